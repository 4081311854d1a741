/*
 * Binds the views of a service-item detail screen to fields of a ServiceItemDetailFragment and
 * routes clicks from eight of them to the fragment's onClick(View). The constructor resolves every
 * view by id inside the source view and checks its type. For each clickable view it keeps the
 * uncast view in a private field and installs a debouncing listener that forwards the clicked
 * view. unbind() nulls the fragment's bound fields, detaches and drops the eight listeners, and
 * then clears the fragment reference, so it can succeed only once. Like the constructor, it
 * expects to run on the UI thread.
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
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.ExpandedListView;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Generic over the fragment type, so a subclass of ServiceItemDetailFragment can reuse this
 * binding unchanged.
 */
public class ServiceItemDetailFragment_ViewBinding<T extends ServiceItemDetailFragment> implements Unbinder {
  /**
   * Non-null from construction until the end of unbind(). The null check in unbind() relies on it.
   */
  protected T target;

  /**
   * These eight kept views are the only handles unbind() uses to remove listeners. Each must be
   * set in the constructor together with its listener.
   */
  private View btnMsgView;

  private View btnLikeView;

  private View btnShareView;

  private View mBtnAddToCartView;

  private View btnAddReviewView;

  private View txtOpenCloseTimingView;

  private View llFromDateView;

  private View llToDateView;

  /**
   * All lookups go through source. A missing or wrongly typed view aborts the constructor with
   * IllegalStateException, by which point the fields bound before it have already been assigned.
   */
  @UiThread
  public ServiceItemDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.titles = Utils.findRequiredViewAsType(source, R.id.titles, "field 'titles'", CirclePageIndicator.class);
    target.contPager = Utils.findRequiredViewAsType(source, R.id.contPager, "field 'contPager'", RelativeLayout.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", AppCompatRatingBar.class);
    // findRequiredView fails on a missing id, and castView then fails on a wrong type. Both error
    // messages carry the quoted description.
    view = Utils.findRequiredView(source, R.id.btnMsg, "field 'btnMsg' and method 'onClick'");
    target.btnMsg = Utils.castView(view, R.id.btnMsg, "field 'btnMsg'", ImageButton.class);
    btnMsgView = view;
    // The debouncing listener drops taps that come in before the previous click was handled, then
    // hands the tapped view to the fragment.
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
    // Plain containers are bound only as typed fields. They get no kept view and no listener.
    target.llcontQuantity = Utils.findRequiredViewAsType(source, R.id.llcontQuantity, "field 'llcontQuantity'", LinearLayout.class);
    target.itemDetail = Utils.findRequiredViewAsType(source, R.id.itemDetail, "field 'itemDetail'", LinearLayout.class);
    // Unlike the image buttons around it, this view is cast to Button, so an ImageButton under
    // this id would fail the type check.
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
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvDateFrom = Utils.findRequiredViewAsType(source, R.id.tvDateFrom, "field 'tvDateFrom'", TextView.class);
    target.tvDateTo = Utils.findRequiredViewAsType(source, R.id.tvDateTo, "field 'tvDateTo'", TextView.class);
    // setOnClickListener also marks the view clickable, which is what makes this TextView respond
    // to taps.
    view = Utils.findRequiredView(source, R.id.txtOpenCloseTiming, "field 'txtOpenCloseTiming' and method 'onClick'");
    target.txtOpenCloseTiming = Utils.castView(view, R.id.txtOpenCloseTiming, "field 'txtOpenCloseTiming'", TextView.class);
    txtOpenCloseTimingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mReviewsCount = Utils.findRequiredViewAsType(source, R.id.mReviewsCount, "field 'mReviewsCount'", TextView.class);
    target.mAvailabilityImageView = Utils.findRequiredViewAsType(source, R.id.mAvailabilityImageView, "field 'mAvailabilityImageView'", ImageView.class);
    target.txtAvalable = Utils.findRequiredViewAsType(source, R.id.txtAvalable, "field 'txtAvalable'", TextView.class);
    target.txtServiceItemName = Utils.findRequiredViewAsType(source, R.id.txtServiceItemName, "field 'txtServiceItemName'", TextView.class);
    target.txtServiceItemDesc = Utils.findRequiredViewAsType(source, R.id.txtServiceItemDesc, "field 'txtServiceItemDesc'", TextView.class);
    target.txtFoodPrice = Utils.findRequiredViewAsType(source, R.id.txtFoodPrice, "field 'txtFoodPrice'", TextView.class);
    target.spinnerRatePerTime = Utils.findRequiredViewAsType(source, R.id.spinnerRatePerTime, "field 'spinnerRatePerTime'", Spinner.class);
    // The two date rows are clickable as whole LinearLayouts. A tap on the row reaches onClick
    // with the LinearLayout itself as argument, not tvDateFrom or tvDateTo.
    view = Utils.findRequiredView(source, R.id.llFromDate, "field 'llFromDate' and method 'onClick'");
    target.llFromDate = Utils.castView(view, R.id.llFromDate, "field 'llFromDate'", LinearLayout.class);
    llFromDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llToDate, "field 'llToDate' and method 'onClick'");
    target.llToDate = Utils.castView(view, R.id.llToDate, "field 'llToDate'", LinearLayout.class);
    llToDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException when called a second time, because the first call leaves target
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, every bound field on the fragment reads null. Fragment code that runs later must
    // not rely on them.
    target.viewpager = null;
    target.titles = null;
    target.contPager = null;
    target.ratingBar = null;
    target.btnMsg = null;
    target.btnLike = null;
    target.btnShare = null;
    target.llcontQuantity = null;
    target.itemDetail = null;
    target.mBtnAddToCart = null;
    target.btnAddReview = null;
    target.lvReviews = null;
    target.txtEmpty = null;
    target.scrollView = null;
    target.tvDateFrom = null;
    target.tvDateTo = null;
    target.txtOpenCloseTiming = null;
    target.mReviewsCount = null;
    target.mAvailabilityImageView = null;
    target.txtAvalable = null;
    target.txtServiceItemName = null;
    target.txtServiceItemDesc = null;
    target.txtFoodPrice = null;
    target.spinnerRatePerTime = null;
    target.llFromDate = null;
    target.llToDate = null;

    // Each listener is detached before its kept view is dropped. Reversing that order would make
    // the setOnClickListener call hit a null reference.
    btnMsgView.setOnClickListener(null);
    btnMsgView = null;
    btnLikeView.setOnClickListener(null);
    btnLikeView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    mBtnAddToCartView.setOnClickListener(null);
    mBtnAddToCartView = null;
    btnAddReviewView.setOnClickListener(null);
    btnAddReviewView = null;
    txtOpenCloseTimingView.setOnClickListener(null);
    txtOpenCloseTimingView = null;
    llFromDateView.setOnClickListener(null);
    llFromDateView = null;
    llToDateView.setOnClickListener(null);
    llToDateView = null;

    // The final step, which marks the binding as cleared.
    this.target = null;
  }
}
