/*
 * Binds RestaurentItemDetailFragment's view fields to an inflated layout through ButterKnife's
 * Unbinder contract. The constructor resolves each resource id under the root view into the
 * fragment's typed field. For eight of those views it also keeps the raw View and installs a
 * debouncing listener that calls the fragment's shared onClick(View). unbind() reverses this: it
 * nulls every field, detaches the eight listeners and clears the fragment reference, throwing if
 * it is called again.
 */
package com.belvavio.aroma.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.ExpandedListView;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Bounded by T so the same binding also fills fields that a subclass inherits from the fragment.
 */
public class RestaurentItemDetailFragment_ViewBinding<T extends RestaurentItemDetailFragment> implements Unbinder {
  /**
   * Non-null from construction until the end of unbind(); unbind() treats null as already
   * released.
   */
  protected T target;

  /**
   * This and the seven View fields below keep the click-bound views so their listeners can be
   * removed after the fragment's own fields are nulled.
   */
  private View btnMsgView;

  private View btnLikeView;

  private View btnShareView;

  private View btnSubtractView;

  private View btnAddView;

  private View mBtnSpecialRequestView;

  private View mBtnAddToCartView;

  private View btnAddReviewView;

  /**
   * Must run on the main thread. Each lookup fails with an error naming the field when the id is
   * absent under source or the view is not of the requested class.
   */
  @UiThread
  public RestaurentItemDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.titles = Utils.findRequiredViewAsType(source, R.id.titles, "field 'titles'", CirclePageIndicator.class);
    target.contPager = Utils.findRequiredViewAsType(source, R.id.contPager, "field 'contPager'", RelativeLayout.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", AppCompatRatingBar.class);
    // Fetched as a plain View first so the same object can be cast into the fragment field, stored
    // in btnMsgView and given a listener.
    view = Utils.findRequiredView(source, R.id.btnMsg, "field 'btnMsg' and method 'onClick'");
    target.btnMsg = Utils.castView(view, R.id.btnMsg, "field 'btnMsg'", ImageButton.class);
    btnMsgView = view;
    // The listener ignores clicks until a re-enable posted to the main thread after the previous
    // click has run. All eight listeners call one target.onClick, so the fragment distinguishes
    // them by the View argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLike, "field 'btnLike' and method 'onClick'");
    target.btnLike = Utils.castView(view, R.id.btnLike, "field 'btnLike'", ImageButton.class);
    btnLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'onClick'");
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", ImageButton.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The fields are filled from differently named ids, R.id.txtServiceName and
    // R.id.txtServiceDesc; error text reports the field name.
    target.txtFoodName = Utils.findRequiredViewAsType(source, R.id.txtServiceName, "field 'txtFoodName'", TextView.class);
    target.txtBrandDesc = Utils.findRequiredViewAsType(source, R.id.txtServiceDesc, "field 'txtBrandDesc'", TextView.class);
    target.txtFoodPrice = Utils.findRequiredViewAsType(source, R.id.txtFoodPrice, "field 'txtFoodPrice'", TextView.class);
    // btnSubtract and btnAdd are cast to Button, not ImageButton, so the layout must declare
    // Button or a subclass for these ids. Their clicks only reach onClick; no value in txtQuantity
    // is changed here.
    view = Utils.findRequiredView(source, R.id.btnSubtract, "field 'btnSubtract' and method 'onClick'");
    target.btnSubtract = Utils.castView(view, R.id.btnSubtract, "field 'btnSubtract'", Button.class);
    btnSubtractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtQuantity = Utils.findRequiredViewAsType(source, R.id.txtQuantity, "field 'txtQuantity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = Utils.castView(view, R.id.btnAdd, "field 'btnAdd'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llcontQuantity = Utils.findRequiredViewAsType(source, R.id.llcontQuantity, "field 'llcontQuantity'", LinearLayout.class);
    target.itemDetail = Utils.findRequiredViewAsType(source, R.id.itemDetail, "field 'itemDetail'", LinearLayout.class);
    // mBtnSpecialRequest and mBtnAddToCart follow the same lookup, cast, store and listen steps,
    // also as Button.
    view = Utils.findRequiredView(source, R.id.mBtnSpecialRequest, "field 'mBtnSpecialRequest' and method 'onClick'");
    target.mBtnSpecialRequest = Utils.castView(view, R.id.mBtnSpecialRequest, "field 'mBtnSpecialRequest'", Button.class);
    mBtnSpecialRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mBtnAddToCart, "field 'mBtnAddToCart' and method 'onClick'");
    target.mBtnAddToCart = Utils.castView(view, R.id.mBtnAddToCart, "field 'mBtnAddToCart'", Button.class);
    mBtnAddToCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAddReview, "field 'btnAddReview' and method 'onClick'");
    target.btnAddReview = Utils.castView(view, R.id.btnAddReview, "field 'btnAddReview'", ImageButton.class);
    btnAddReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvReviews = Utils.findRequiredViewAsType(source, R.id.lvReviews, "field 'lvReviews'", ExpandedListView.class);
    target.txtEmpty = Utils.findRequiredViewAsType(source, R.id.txtEmpty, "field 'txtEmpty'", TextView.class);
    target.txtAvalable = Utils.findRequiredViewAsType(source, R.id.txtAvalable, "field 'txtAvalable'", TextView.class);
    target.mReviewsCount = Utils.findRequiredViewAsType(source, R.id.mReviewsCount, "field 'mReviewsCount'", TextView.class);
    target.mAvailabilityImageView = Utils.findRequiredViewAsType(source, R.id.mAvailabilityImageView, "field 'mAvailabilityImageView'", ImageView.class);
    // Last lookup; if any earlier one failed, construction stopped there and no binding object
    // exists to unbind.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds this.target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fragment's fields are nulled so its views can be collected; code in the fragment must
    // not use them after unbinding.
    target.viewpager = null;
    target.titles = null;
    target.contPager = null;
    target.ratingBar = null;
    target.btnMsg = null;
    target.btnLike = null;
    target.btnShare = null;
    target.txtFoodName = null;
    target.txtBrandDesc = null;
    target.txtFoodPrice = null;
    target.btnSubtract = null;
    target.txtQuantity = null;
    target.btnAdd = null;
    target.llcontQuantity = null;
    target.itemDetail = null;
    target.mBtnSpecialRequest = null;
    target.mBtnAddToCart = null;
    target.btnAddReview = null;
    target.lvReviews = null;
    target.txtEmpty = null;
    target.txtAvalable = null;
    target.mReviewsCount = null;
    target.mAvailabilityImageView = null;
    target.scrollView = null;

    // All eight stored views are non-null here because construction either completed or threw.
    // Clearing listeners breaks the path from each view to the captured target.
    btnMsgView.setOnClickListener(null);
    btnMsgView = null;
    btnLikeView.setOnClickListener(null);
    btnLikeView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnSubtractView.setOnClickListener(null);
    btnSubtractView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    mBtnSpecialRequestView.setOnClickListener(null);
    mBtnSpecialRequestView = null;
    mBtnAddToCartView.setOnClickListener(null);
    mBtnAddToCartView = null;
    btnAddReviewView.setOnClickListener(null);
    btnAddReviewView = null;

    // Cleared last, so the guard only reports a release that has run to this point.
    this.target = null;
  }
}
