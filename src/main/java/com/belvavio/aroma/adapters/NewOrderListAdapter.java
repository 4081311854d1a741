/*
 * Shows a list of orders as RecyclerView rows, each with the first item's image, order ID,
 * subtotal, a coloured status, and creation date and time. The adapter keeps its own copy of the
 * orders; clearAllList and addAllList refill that copy. A tap on a row hands that row's order to
 * the InterfaceOrderSummary listener registered through setOrderSummaryListener.
 */
package com.belvavio.aroma.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.dialog.SelectDate;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.Utils;
import com.belvavio.aroma.models.OrderModelInfoObject;

import java.util.ArrayList;

public class NewOrderListAdapter extends RecyclerView.Adapter<NewOrderListAdapter.ViewHolder> {
    private Context context;
    /**
     * Holds the adapter's own copy of the orders; every bind and the item count read from this
     * list.
     */
    ArrayList<OrderModelInfoObject> mNewOrderList;
    private int resource_file;

    /**
     * Copies the given orders into a new list, so later changes to the caller's list do not show
     * here until addAllList is called.
     */
    public NewOrderListAdapter(Context ctx, int resource, ArrayList<OrderModelInfoObject> neworderlist) {
        this.context = ctx;
        mNewOrderList = new ArrayList<>();
        mNewOrderList.addAll(neworderlist);
        this.resource_file = resource;
    }

    /**
     * Only empties the list and does not redraw; calling addAllList afterwards redraws the rows.
     */
    public void clearAllList() {
        mNewOrderList.clear();
    }

    public void addAllList(ArrayList<OrderModelInfoObject> list) {
        mNewOrderList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Inflates the layout passed to the constructor, so the same adapter can serve different row
     * designs if they share the view IDs looked up in ViewHolder.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(resource_file, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        // Only the first item's image is used, and only when the order has at least one item.
        if (mNewOrderList.get(position).getItems().size() > 0) {
            CommonUtils.setImageWithGlide(context, holder.imgDish, null, mNewOrderList.get(position).getItems().get(0).getItem().getImage());
        }

        // The ID text is the localized label, a space, then the ID; for example, order 42 shows
        // the label followed by " 42".
        holder.mIdText.setText(context.getResources().getString(R.string.label_order_id) + " " + mNewOrderList.get(position).getId());
        holder.txtAmount.setText(Constant.CURRENCY + " " + mNewOrderList.get(position).getSubTotal());

        // Only a status equal to the localized "rejected" string is red; every other status,
        // including IN_PROCESS, is green.
        if (mNewOrderList.get(position).getStatus().equals(context.getResources().getString(R.string.rejected))) {
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.c_amaranth));
        } else
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.lightGreen));


        // The raw IN_PROCESS code is swapped for a localized string; any other status is shown
        // exactly as received.
        if (mNewOrderList.get(position).getStatus().equals("IN_PROCESS")) {
            holder.txtStatus.setText(context.getResources().getString(R.string.IN_PROCESS));
        } else
            holder.txtStatus.setText(mNewOrderList.get(position).getStatus());


        holder.mDateText.setText("" + Utils.getServiceFormatedDateOrder(mNewOrderList.get(position).getCreatedAt()));

        // The quantity field is hidden on every row of this list.
        holder.txtQty.setVisibility(View.GONE);

        // createdAt is parsed with the 24-hour "HH" pattern and shown as hours, minutes and an
        // AM/PM marker.
        holder.mTimeText.setText("" + SelectDate.getFormattedDate(mNewOrderList.get(position).getCreatedAt(), "yyyy-MM-dd HH:mm:ss", "hh:mm aaa"));

        // The listener gets the order at the position this row was bound to.
        holder.llNewOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interfaceOrderSummary.listenerOrderSummary(mNewOrderList.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return mNewOrderList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mIdText, txtAmount, mDateText, mTimeText, txtQty, txtStatus;
        ImageView imgDish;
        LinearLayout llNewOrder;
        protected ProgressBar mImageProgressLoader;

        /**
         * Constructor for the order item view holder.
         *
         * @param itemView the view of the item.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            mIdText = (TextView) itemView.findViewById(R.id.mIdText);
            txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
            txtAmount = (TextView) itemView.findViewById(R.id.txtAmount);
            mDateText = (TextView) itemView.findViewById(R.id.mDateText);
            imgDish = (ImageView) itemView.findViewById(R.id.imgDish);
            mTimeText = (TextView) itemView.findViewById(R.id.mTimeText);
            txtQty = (TextView) itemView.findViewById(R.id.txtQty);
            llNewOrder = (LinearLayout) itemView.findViewById(R.id.llNewOrder);
        }
    }

    private InterfaceOrderSummary interfaceOrderSummary;

    /**
     * Must be set before any row is tapped, because the click handler calls it directly.
     */
    public void setOrderSummaryListener(InterfaceOrderSummary interfaceOrderSummary) {
        this.interfaceOrderSummary = interfaceOrderSummary;
    }

    public interface InterfaceOrderSummary {
        void listenerOrderSummary(OrderModelInfoObject order);
    }

}
