/*
 * Feeds a spinner with one row per Price, inflating the layout id given to the constructor and
 * filling its txtPrice and txtType views. getView inflates a new row on every call and ignores the
 * recycled view.
 */
package com.belvavio.aroma.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.models.Price;

import java.util.ArrayList;

public class PriceSpinnerAdapter extends BaseAdapter {
    ArrayList<Price> arrayListPrice = new ArrayList<Price>();
    Context context;
    public int mResourceId;

    public PriceSpinnerAdapter(@NonNull Context context, int resource, ArrayList<Price> arraylist) {
        this.context = context;
        this.arrayListPrice = arraylist;

        mResourceId = resource;
    }


    @Override
    public int getCount() {
        return arrayListPrice.size();
    }

    @Override
    public Price getItem(int i) {
        return arrayListPrice.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final View row;
        // A new row is inflated on each call, so the layout must contain the txtPrice and txtType
        // ids.
        row = LayoutInflater.from(viewGroup.getContext()).inflate(mResourceId, viewGroup, false);
        TextView txtPrice = (TextView) row.findViewById(R.id.txtPrice);
        TextView txtType = (TextView) row.findViewById(R.id.txtType);

        // A price with label type 1 is a prompt entry: it shows the choose_your_package string
        // instead of an amount, but its type text is still set.
        if (arrayListPrice.get(i).getLabelType() == 1) {
            txtPrice.setText(context.getResources().getString(R.string.choose_your_package));
        } else {
            // A normal entry shows the currency, a space, the price and a trailing space.
            txtPrice.setText(Constant.CURRENCY + " " + arrayListPrice.get(i).getPrice() + " ");
        }
        txtType.setText(arrayListPrice.get(i).getType());
        return row;
    }
}
