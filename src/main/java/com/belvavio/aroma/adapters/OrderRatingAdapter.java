/*
 * Lists the items of one order in a RecyclerView, each with its name, image and a star rating bar,
 * so the user can rate every item. The chosen rating is written back into the item's averageRating
 * on the order object held here, and getOrderRatingInfo returns that same object with the ratings
 * in it. Loading an order through add resets every item to 3 stars before the rows are drawn.
 */
package com.belvavio.aroma.adapters;

import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.activities.BaseActivity;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.models.ItemCart;
import com.belvavio.aroma.models.OrderRatingOrderInfo;

public class OrderRatingAdapter extends RecyclerView.Adapter<OrderRatingAdapter.Holder> {

    BaseActivity activityContext;
    /**
     * Replaced at once by the constructor's call to add, which also sets the default ratings.
     */
    OrderRatingOrderInfo orderRatingOrderInfo = new OrderRatingOrderInfo();

    /**
     * The given order object is used and changed in place, not copied.
     */
    public OrderRatingAdapter(BaseActivity activity, OrderRatingOrderInfo orderRatingOrderInfo) {
        this.activityContext = activity;
        add(orderRatingOrderInfo);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_rating_item, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // Name, image and rating all come from the item at this row's position in the order's
        // items.
        holder.tvItemName.setText(orderRatingOrderInfo.getItems().get(position).getItem().getName());
        CommonUtils.setImageWithGlide(activityContext, holder.ivItemImage, null, orderRatingOrderInfo.getItems().get(position).getItem().getImage());
        // The listener is replaced before the bar is set below, so a recycled bar never writes into
        // the item it showed before.
        holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The rating is rounded to a whole number before the label is chosen; for example,
                // 3.5 rounds to 4, which shows "excellent" and stores 4f. Only 0 to 5 match, so
                // any other value leaves both the label and the stored rating unchanged.
                switch (Math.round(rating)) {
                    case 0:
                        holder.txtRatingBarStatus.setText(activityContext.getResources().getString(R.string.poor));
                        orderRatingOrderInfo.getItems().get(position).getItem().setAverageRating(0f);
                        break;
                    case 1:
                        holder.txtRatingBarStatus.setText(activityContext.getResources().getString(R.string.fair));
                        orderRatingOrderInfo.getItems().get(position).getItem().setAverageRating(1f);
                        break;
                    case 2:
                        holder.txtRatingBarStatus.setText(activityContext.getResources().getString(R.string.avg));
                        orderRatingOrderInfo.getItems().get(position).getItem().setAverageRating(2f);
                        break;
                    case 3:
                        holder.txtRatingBarStatus.setText(activityContext.getResources().getString(R.string.good));
                        orderRatingOrderInfo.getItems().get(position).getItem().setAverageRating(3f);
                        break;
                    case 4:
                        holder.txtRatingBarStatus.setText(activityContext.getResources().getString(R.string.excellent));
                        orderRatingOrderInfo.getItems().get(position).getItem().setAverageRating(4f);
                        break;
                    case 5:
                        holder.txtRatingBarStatus.setText(activityContext.getResources().getString(R.string.superb));
                        orderRatingOrderInfo.getItems().get(position).getItem().setAverageRating(5f);
                        break;

                    default:
                        break;
                }
            }
        });
        // The bar shows the item's stored rating; a change runs the listener, which sets the label.
        holder.ratingBar.setRating(orderRatingOrderInfo.getItems().get(position).getItem().getAverageRating());
    }

    @Override
    public int getItemCount() {
        // One row per item in the order.
        return orderRatingOrderInfo.getItems().size();
    }

    /**
     * Replaces the whole order, not individual items, and redraws every row. Every item starts at
     * 3 stars until the user rates it.
     */
    public void add(OrderRatingOrderInfo orderRatingOrderInfo) {
        this.orderRatingOrderInfo = orderRatingOrderInfo;
        // This writes to the items of the order object passed in, so the caller's object holds 3
        // stars as well.
        for (ItemCart itemCart : orderRatingOrderInfo.getItems()) {
            itemCart.getItem().setAverageRating(3f);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the same order object, whose items now hold the ratings the user chose.
     */
    public OrderRatingOrderInfo getOrderRatingInfo() {
        return orderRatingOrderInfo;
    }

    /**
     * Looks up the row's views once so binds do not search the layout again.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        TextView tvItemName, txtRatingBarStatus;
        ImageView ivItemImage;
        AppCompatRatingBar ratingBar;

        public Holder(View itemView) {
            super(itemView);
            ivItemImage = (ImageView) itemView.findViewById(R.id.ivOrderItemImage);
            tvItemName = (TextView) itemView.findViewById(R.id.tvOrderItemName);
            ratingBar = (AppCompatRatingBar) itemView.findViewById(R.id.ratingBar);
            txtRatingBarStatus = (TextView) itemView.findViewById(R.id.txtRatingBarStatus);
        }
    }

}
