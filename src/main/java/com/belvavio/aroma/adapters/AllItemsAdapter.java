/*
 * Shows a list of CategoryItem entries in a RecyclerView, one row per item, using the row layout
 * passed to the constructor. onCreateViewHolder inflates that layout, and Holder looks up the
 * row's views once. onBindViewHolder then fills in the name in a bold typeface from FontUtils and
 * the description, and hides the rating bar on every row. The list is kept by reference, so
 * getItemCount follows whatever the caller's list holds.
 */
package com.belvavio.aroma.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.RoundedCornerImageView;
import com.belvavio.aroma.helpers.FontUtils;
import com.belvavio.aroma.models.CategoryItem;

import java.util.ArrayList;

public class AllItemsAdapter extends RecyclerView.Adapter<AllItemsAdapter.Holder> {

    private ArrayList<CategoryItem> arrayList;
    private Context context;
    private int resource;

    public AllItemsAdapter(Context context, ArrayList<CategoryItem> arrayList, int resource) {
        this.context = context;
        this.arrayList = arrayList;
        this.resource = resource;
    }


    @Override
    public AllItemsAdapter.Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout's root params apply.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(resource, viewGroup, false);
        AllItemsAdapter.Holder holder = new AllItemsAdapter.Holder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final AllItemsAdapter.Holder holder, final int position) {

        holder.mItemName.setText(arrayList.get(position).getName());
        holder.mItemName.setTypeface(FontUtils.setRailwayBold(context));

        // Visibility is set on every bind so a reused row can't keep another state.
        holder.mItemDesc.setVisibility(View.VISIBLE);
        holder.mItemDesc.setText(arrayList.get(position).getDescription());
        holder.mItemRatingBar.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Keeps the row's views so binding doesn't search the layout each time.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        RoundedCornerImageView mItemImage;
        RatingBar mItemRatingBar;
        TextView mItemName;
        TextView mItemDesc;

        public Holder(View view) {
            super(view);
            mItemImage = (RoundedCornerImageView) view.findViewById(R.id.mItemImage);
            mItemRatingBar = (RatingBar) view.findViewById(R.id.mItemRatingBar);
            mItemName = (TextView) view.findViewById(R.id.mItemName);
            mItemDesc = (TextView) view.findViewById(R.id.mItemDesc);
        }
    }
}
