/*
 * ArrayAdapter that shows Review objects in item_review rows: getView reuses a recycled row when
 * one is given, otherwise inflates a new one, then fills the reviewer's name, the rating, the
 * comment and the creation date.
 */
package com.belvavio.aroma.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.models.Review;

import java.util.ArrayList;

/**
 * One row per review: reviewer, rating, comment and date.
 */
public class ReviewAdapter extends ArrayAdapter<Review> {

    public ReviewAdapter(Context context, ArrayList<Review> reviews) {
        super(context, R.layout.item_review, reviews);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled; every field is set on each call, so no text from a previous review
        // remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_review, parent, false);
        }
        // Each review needs a non-null user, since the reviewer's name is read from it.
        Review review = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvReviewBy)).setText(review.getUser().getUserName());
        ((AppCompatRatingBar) convertView.findViewById(R.id.ratingBar)).setRating(review.getRating());
        ((TextView) convertView.findViewById(R.id.tvReview)).setText(review.getReviewComments());
        ((TextView) convertView.findViewById(R.id.tvReviewDate)).setText(review.getCreatedAt());
        return convertView;
    }
}
