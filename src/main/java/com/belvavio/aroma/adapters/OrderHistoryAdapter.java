/*
 * Shows past orders in a ListView through an ArrayAdapter, with the ID, subtotal, dish name, date,
 * time and quantity. Count and items come from a private copy of the list taken in the
 * constructor. Row views are reused through a ViewHolder stored in each view's tag, so the view
 * lookups run only when a new row is inflated.
 */
package com.belvavio.aroma.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.helpers.Utils;
import com.belvavio.aroma.models.OrderHistory;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class OrderHistoryAdapter extends ArrayAdapter<OrderHistory> {
    private Context context;
    private int resource_file;
    /**
     * getCount and getItem read this copy, not the list passed to the ArrayAdapter superclass.
     */
    List<OrderHistory> mNewOrderList;

    public OrderHistoryAdapter(Context ctx, int resource, List<OrderHistory> neworderlist) {
        super(ctx, resource, neworderlist);
        this.context = ctx;
        this.resource_file = resource;
        // Copies the list, so changes the caller makes to its own list later do not show here.
        mNewOrderList = new ArrayList<>();
        mNewOrderList.addAll(neworderlist);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderHistory newOrder = getItem(position);
        final ViewHolder viewHolder;
        // A new row is inflated and its views looked up once; the holder is stored as the tag and
        // read back when Android passes the row in again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(resource_file, parent, false);
            viewHolder.mIdText = (TextView) convertView.findViewById(R.id.mIdText);
            viewHolder.txtAmount = (TextView) convertView.findViewById(R.id.txtAmount);
            viewHolder.mDateText = (TextView) convertView.findViewById(R.id.mDateText);
            viewHolder.mTimeText = (TextView) convertView.findViewById(R.id.mTimeText);
            viewHolder.txtQty = (TextView) convertView.findViewById(R.id.txtQty);
            viewHolder.txtDishName = (TextView) convertView.findViewById(R.id.txtDishName);
            viewHolder.mImageProgressLoader = (ProgressBar) convertView.findViewById(R.id.mImageProgressLoader);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // If setContents throws a ParseException, the trace is printed and the row is returned
        // with whatever fields were set before the failure.
        try {
            viewHolder.setContents(viewHolder, newOrder);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return convertView;
    }

    @Override
    public int getCount() {
        return mNewOrderList.size();
    }

    @Override
    public OrderHistory getItem(int position) {
        return mNewOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs are not stable if the list order changes.
        return position;
    }

    private class ViewHolder {
        TextView mIdText, txtAmount, mDateText, mTimeText, txtDishName, txtQty;
        protected ProgressBar mImageProgressLoader;


        /**
         * The date and time both come from updatedAt, not from the creation time.
         */
        public void setContents(ViewHolder holder, OrderHistory newOrder) throws ParseException {

            holder.mIdText.setText("Order ID: " + newOrder.getId());
            holder.txtAmount.setText(Constant.CURRENCY + " " + newOrder.getSubTotal());
            holder.txtDishName.setText(newOrder.getName());
            holder.mDateText.setText("" + Utils.getServiceFormatedDateOrder(newOrder.getUpdatedAt()));
            holder.mTimeText.setText("" + Utils.convertTimeTo12HrFormat(newOrder.getUpdatedAt()));
            // A quantity of 2 shows as "(Qty 2 )".
            holder.txtQty.setText("(Qty " + newOrder.getQuantity() + " )");

        }
    }
}
