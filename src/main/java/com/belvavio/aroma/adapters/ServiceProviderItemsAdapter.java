/*
 * Shows service provider items in a RecyclerView with a name, a price line, an image and, when
 * enabled, a star rating. Each bind also gives the row a click handler that passes the bound item
 * to the supplied listener. The constructor chosen sets the row layout and whether ratings show.
 * clearAllList and addAllList change the backing list without notifying the RecyclerView, so
 * callers must call a notify method afterwards.
 */
package com.belvavio.aroma.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.RoundedCornerImageView;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.interfaces.OnItemClickListener;
import com.belvavio.aroma.models.ServiceProviderItemWrapper;

import java.util.ArrayList;

public class ServiceProviderItemsAdapter extends RecyclerView.Adapter<ServiceProviderItemsAdapter.ItemHolder> {

    private Context context;
    private final OnItemClickListener mListener;

    private ArrayList<ServiceProviderItemWrapper> itemList;
    /**
     * Layout inflated for every row. The three-argument constructor uses gallery_list_item.
     */
    private int resourceType;

    /**
     * This stays false with the three-argument constructor. The five-argument constructor unboxes
     * a Boolean into it, so passing null there throws a NullPointerException.
     */
    private boolean boolAllItem;

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(resourceType, parent, false);


        ItemHolder itemsHolder = new ItemHolder(view);
        return itemsHolder;

    }

    /**
     * The list is kept by reference, so clearAllList and addAllList also change the caller's list.
     */
    public ServiceProviderItemsAdapter(Context ctx, ArrayList<ServiceProviderItemWrapper> itemList, OnItemClickListener listener) {

        this.context = ctx;
        this.itemList = itemList;
        this.resourceType = R.layout.gallery_list_item;
        this.mListener = listener;
    }

    public ServiceProviderItemsAdapter(Context ctx, ArrayList<ServiceProviderItemWrapper> itemList, int type, OnItemClickListener listener, Boolean boolAllItem) {

        this.context = ctx;
        this.itemList = itemList;
        this.resourceType = type;
        this.mListener = listener;
        this.boolAllItem=boolAllItem;
    }

    public void clearAllList() {

        // Clearing does not notify the RecyclerView; the caller has to do so before the next
        // layout.
        itemList.clear();
    }

    public void addAllList(ArrayList<ServiceProviderItemWrapper> list) {

        itemList.addAll(list);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {

        // The click handler is replaced on every bind, so a recycled row always reports the item
        // it currently shows.
        holder.bind(itemList.get(position), mListener);

        holder.itemName.setText(itemList.get(position).getServiceProviderItemInfo().getName());

        // The typeface is reset to the default on each bind, so a recycled row keeps no style set
        // elsewhere.
        holder.itemPrice.setTypeface(Typeface.DEFAULT);
        // The last price of type "PER ITEM" or "PER HOUR" wins. A price of 20 per hour reads as
        // the currency, then "20 / PER HOUR". If none match, the text is empty.
        holder.itemPrice.setText("");
        for(int i=0;i < itemList.get(position).getServiceProviderItemInfo().getPrice().size();i++) {
            if (itemList.get(position).getServiceProviderItemInfo().getPrice().get(i).getType().equals("PER ITEM") || itemList.get(position).getServiceProviderItemInfo().getPrice().get(i).getType().equals("PER HOUR") ) {
                holder.itemPrice.setText(Constant.CURRENCY + " "
                        + itemList.get(position).getServiceProviderItemInfo().getPrice().get(i).getPrice()
                        + " / " + itemList.get(position).getServiceProviderItemInfo().getPrice().get(i).getType());
            }
        }

        // When this is true, the rating bar is made visible and shows the item's average rating.
        if (boolAllItem) {
            holder.rbItem.setVisibility(View.VISIBLE);
            holder.rbItem.setRating(itemList.get(position).getServiceProviderItemInfo().getAverageRating());
        }
        // No progress view is passed, so the image loads without a loading indicator.
        CommonUtils.setImageWithGlide(context, holder.imgItem, null, itemList.get(position).getServiceProviderItemInfo().getImage());


    }


    @Override
    public int getItemCount() {

        return itemList.size();
    }


    /**
     * Finds the row's views once; a layout used with this adapter needs the mitemName, itemPrice,
     * imgItem and mItemRatingBar ids.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {

        TextView itemName;
        TextView itemPrice;
        RoundedCornerImageView imgItem;
        AppCompatRatingBar rbItem;

        public ItemHolder(View item) {
            super(item);

            itemName = (TextView) item.findViewById(R.id.mitemName);
            itemPrice = (TextView) item.findViewById(R.id.itemPrice);
            imgItem = (RoundedCornerImageView) item.findViewById(R.id.imgItem);
            rbItem = (AppCompatRatingBar) item.findViewById(R.id.mItemRatingBar);

        }

        /**
         * The listener receives the whole wrapper, not its position, so a click still gets the
         * right item if positions shift later.
         */
        public void bind(final ServiceProviderItemWrapper item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
