/*
 * Shows food cart rows from local CartFood objects, each with a title, a price after a fixed "AED
 * " prefix, and an image from a drawable resource. Removing works only on the in-memory list: the
 * entry is dropped and the list redrawn. When no rows remain, the list and button views are hidden
 * and the empty view is shown. Edit opens a new RestaurentItemDetailFragment with nothing from the
 * row passed in. The context is cast to MainActivity on edit, so the adapter must be created with
 * one.
 */
package com.belvavio.aroma.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.RestaurentItemDetailFragment;
import com.belvavio.aroma.models.CartFood;

import java.util.ArrayList;

public class CartFoodAdapter extends RecyclerView.Adapter<CartFoodAdapter.CartFoodHolder> {

    private Context context;
    private ArrayList<CartFood> arrayList;
    private View emptyView;
    private View listView;
    private View buttonView;

    public CartFoodAdapter(Context context, ArrayList<CartFood> arrayList, View view, View listView, View buttonView) {
        this.context = context;
        this.arrayList = arrayList;
        this.emptyView = view;
        this.listView = listView;
        this.buttonView = buttonView;
    }

    @Override
    public CartFoodHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_food_item, parent, false);
        CartFoodHolder holder = new CartFoodHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(CartFoodHolder holder, final int position) {

        holder.tvCartItemTitle.setText(arrayList.get(position).getTitle());
        // Float.toString keeps the decimal part: 12.5f shows as "AED 12.5" and 12f as "AED 12.0".
        holder.tvCartItemPrice.setText("AED " + Float.toString(arrayList.get(position).getPrice()));
        // getImage is used as a drawable resource id.
        holder.ivCartItemImage.setImageResource(arrayList.get(position).getImage());

        holder.ibCartEditItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RestaurentItemDetailFragment restaurentItemDetailFragment = new RestaurentItemDetailFragment();
                ((MainActivity) context).openFragment(restaurentItemDetailFragment, true);
            }
        });

        holder.ibCartRemoveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No server call is made. The list is the caller's own object, so the caller sees
                // the removal too.
                arrayList.remove(position);
                // notifyDataSetChanged rebinds every row, so the remaining rows' listeners capture
                // their new positions.
                notifyDataSetChanged();
                if (arrayList.size() == 0) {
                    buttonView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class CartFoodHolder extends RecyclerView.ViewHolder {
        TextView tvCartItemTitle;
        TextView tvCartItemPrice;
        ImageButton ibCartRemoveItem;
        ImageButton ibCartEditItem;
        ImageView ivCartItemImage;

        public CartFoodHolder(View view) {
            super(view);
            tvCartItemTitle = (TextView) view.findViewById(R.id.tv_cart_item_title);
            tvCartItemPrice = (TextView) view.findViewById(R.id.tv_cart_item_price);
            ibCartRemoveItem = (ImageButton) view.findViewById(R.id.ib_cart_remove_item);
            ibCartEditItem = (ImageButton) view.findViewById(R.id.ib_cart_edit_item);
            ivCartItemImage = (ImageView) view.findViewById(R.id.iv_cart_item_image);
        }
    }
}
