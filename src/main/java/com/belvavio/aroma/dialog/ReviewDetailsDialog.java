/*
 * Builds a read-only AlertDialog showing a provider's name, description and image, a review's text
 * and rating, and the reviewer's name, all taken from one ReviewDetail. When the detail also
 * carries a provider item, that item's name, description and image overwrite the provider's values
 * in the same views. The only button is Close, which dismisses the dialog.
 */
package com.belvavio.aroma.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.activities.BaseActivity;
import com.belvavio.aroma.custom.RoundedCornerImageView;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.models.ReviewDetail;

public class ReviewDetailsDialog extends DialogFragment {

    /**
     * Used for inflation, the Glide image load and the AlertDialog.Builder, so it must be a live
     * activity when onCreateDialog runs.
     */
    protected BaseActivity activityContext;
    TextView tvProviderName,tvProviderAboutMe,tvReview,tvReviewBy;
    RoundedCornerImageView rivProviderPic;
    FrameLayout progressBarContainer;
    ReviewDetail reviewDetail;
    protected BasePreferenceHelper preferenceHelper;
    AppCompatRatingBar ratingBar;
    public View view;
    LinearLayout llReviewDetails;

    /**
     * Everything shown comes from the fields stored here; no Bundle is used.
     */
    public ReviewDetailsDialog(BaseActivity activityContext,ReviewDetail reviewDetail) {
        this.activityContext = activityContext;
		preferenceHelper = new BasePreferenceHelper(activityContext);
        this.reviewDetail = reviewDetail;
    }

    public static ReviewDetailsDialog newInstance(BaseActivity activityContext,ReviewDetail reviewDetail) {

        return new ReviewDetailsDialog(activityContext,reviewDetail);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        view = activityContext.getLayoutInflater().inflate(R.layout.layout_review_detail, null);
        tvProviderName = (TextView) view.findViewById(R.id.tvProviderName);
        tvProviderAboutMe = (TextView) view.findViewById(R.id.tvProviderAboutMe);
        tvReview = (TextView) view.findViewById(R.id.tvReview);
        tvReviewBy = (TextView) view.findViewById(R.id.tvReviewBy);
        rivProviderPic = (RoundedCornerImageView) view.findViewById(R.id.rivProviderPic);
        ratingBar = (AppCompatRatingBar) view.findViewById(R.id.ratingBar);

        // With a null detail the views keep whatever the layout defines. Inside this block,
        // provider, review and reviewedBy are all dereferenced without checks.
        if(reviewDetail!=null) {
            tvProviderName.setText(reviewDetail.getProvider().getName());
            tvProviderAboutMe.setText(reviewDetail.getProvider().getDescription());
            // Every ".0" in the comment text is removed, so "4.0" is shown as "4".
            tvReview.setText(reviewDetail.getReview().getReviewComments().replace(".0", ""));
            CommonUtils.setImageWithGlide(activityContext, rivProviderPic, reviewDetail.getProvider().getImage());
            ratingBar.setRating(reviewDetail.getReview().getRating());
            tvReviewBy.setText(reviewDetail.getReviewedBy().getUserName().trim());
        }
        // Runs after the block above, so the item's name, description and image replace the
        // provider's. The review text, rating and reviewer name set above stay as they are.
        if(reviewDetail != null && reviewDetail.getProviderItem() != null){
            tvProviderName.setText(reviewDetail.getProviderItem().getName());
            tvProviderAboutMe.setText(reviewDetail.getProviderItem().getDescription());
            CommonUtils.setImageWithGlide(activityContext,rivProviderPic,reviewDetail.getProviderItem().getImage());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setView(view);
        builder.setNegativeButton(activityContext.getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Dismisses the AlertDialog directly through the DialogInterface passed to the
                // click handler.
                dialog.dismiss();
            }

        });
        return builder.create();
    }




}
