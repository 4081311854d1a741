/*
 * Shows the order's items in a RecyclerView above a comment box inside an AlertDialog, and turns
 * them into a JSON rating post when Submit is pressed. The order info goes from the constructor
 * into an OrderRatingAdapter. At click time the adapter's getOrderRatingInfo is read back and
 * combined with the comment and reviewType into a RatingPost. Gson serialises the RatingPost, and
 * the JSON string goes to the DialogActionListener. activityContext must be set before
 * onCreateDialog runs, because inflation, the adapter, the layout manager and the builder all use
 * it.
 */
package com.belvavio.aroma.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belvavio.aroma.R;
import com.belvavio.aroma.activities.BaseActivity;
import com.belvavio.aroma.adapters.OrderRatingAdapter;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.interfaces.DialogActionListener;
import com.belvavio.aroma.models.OrderRatingOrderInfo;
import com.belvavio.aroma.models.RatingPost;

import java.util.ArrayList;

public class OrderRatingDialog extends DialogFragment {

    /**
     * Set only by the four-argument constructor. It serves as the inflater source, the adapter and
     * layout manager context, and the AlertDialog.Builder context.
     */
    protected BaseActivity activityContext;

    RecyclerView rvOrderItems;
    EditText etReviewComment;
    Button btnSubmitReview;
    protected BasePreferenceHelper preferenceHelper;
    OrderRatingAdapter orderRatingAdapter;
    OrderRatingOrderInfo orderRatingOrderInfo;
    DialogActionListener dialogActionListener;
    LinearLayoutManager linearLayoutManager;
    public View view;
    /**
     * Copied unchanged into the post's review_type on submit.
     */
    String reviewType;

    /**
     * Leaves every field null, so a dialog made this way cannot build its view in onCreateDialog.
     */
    public OrderRatingDialog() {
    }

    public OrderRatingDialog(BaseActivity activityContext, OrderRatingOrderInfo orderRatingOrderInfo, DialogActionListener dialogActionListener,
                             String reviewType) {
        this.activityContext = activityContext;
        this.orderRatingOrderInfo = orderRatingOrderInfo;
        this.dialogActionListener = dialogActionListener;
        this.reviewType = reviewType;
    }

    /**
     * The Bundle attached here is empty; every input travels only through the constructor fields.
     */
    public static OrderRatingDialog newInstance(BaseActivity activityContext, OrderRatingOrderInfo orderRatingOrderInfo, DialogActionListener dialogActionListener,

                                                String reviewType) {
        OrderRatingDialog orderRatingDialog = new OrderRatingDialog(activityContext, orderRatingOrderInfo,
                dialogActionListener, reviewType);
        Bundle args = new Bundle();
        orderRatingDialog.setArguments(args);
        return orderRatingDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because the AlertDialog hosts the view.
        view = activityContext.getLayoutInflater().inflate(R.layout.order_rating_layout, null);
        rvOrderItems = (RecyclerView) view.findViewById(R.id.rvOrderItemsRating);
        etReviewComment = (EditText) view.findViewById(R.id.etReviewComment);

        // The adapter gets the order info, and the submit handler later reads the info back from
        // the adapter rather than from the field, so whatever the adapter holds at click time is
        // what gets sent.
        orderRatingAdapter = new OrderRatingAdapter(activityContext, orderRatingOrderInfo);
        linearLayoutManager = new LinearLayoutManager(activityContext);
        rvOrderItems.setLayoutManager(linearLayoutManager);
        rvOrderItems.setAdapter(orderRatingAdapter);


        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setView(view);

        builder.setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                OrderRatingOrderInfo finalOrderRatingOrderInfo = orderRatingAdapter.getOrderRatingInfo();
                RatingPost ratingPost = new RatingPost();
                // The length test runs on the untrimmed text, so a comment of two spaces passes it
                // and is then trimmed to "".
                if (etReviewComment.getText().toString().length() > 0) {
                    ratingPost.setReview_comments(etReviewComment.getText().toString().trim());
                } else {
                    ratingPost.setReview_comments("");
                }
                // The provider id comes from the first item only, so an order with no items throws
                // IndexOutOfBoundsException here before anything is sent.
                ratingPost.setService_provider_id(finalOrderRatingOrderInfo.getItems().get(0).getItem().getServiceProviderId());
                ArrayList<RatingPost.RatingPostRating> ratingPostRating = new ArrayList<>();
                // Builds one rating entry per item, in list order, pairing the item id with its
                // average rating as the rate.
                for (int position = 0; position < finalOrderRatingOrderInfo.getItems().size(); position++) {
                    // RatingPostRating is an inner class, so each instance has to be created
                    // through the enclosing ratingPost object.
                    RatingPost.RatingPostRating ratingPostRate = ratingPost.new RatingPostRating();
                    ratingPostRate.setId(finalOrderRatingOrderInfo.getItems().get(position).getItem().getId());
                    ratingPostRate.setRate(finalOrderRatingOrderInfo.getItems().get(position).getItem().getAverageRating());
                    ratingPostRating.add(ratingPostRate);
                }
                ratingPost.setRatings(ratingPostRating);
                ratingPost.setReview_type(reviewType);
                Gson gson = new GsonBuilder().create();
                String jsonratingPost = gson.toJson(ratingPost);
                // The listener receives only the JSON text, and the AlertDialog closes itself
                // after a positive-button click.
                dialogActionListener.onDialogPositiveClick(jsonratingPost);

            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Dismissing through the fragment removes the fragment as well as the dialog it
                // hosts.
                OrderRatingDialog.this.dismiss();
            }


        });
        return builder.create();
    }




}
