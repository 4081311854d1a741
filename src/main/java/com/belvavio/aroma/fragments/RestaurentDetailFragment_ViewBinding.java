/*
 * Connects a RestaurentDetailFragment's view fields and click handling to an inflated layout
 * through ButterKnife's Unbinder contract. The constructor looks up each view by resource id under
 * the given root and stores it in the fragment's matching field. For seven of those views it also
 * installs a debouncing click listener that forwards to the fragment's single onClick(View), and
 * keeps the view here. unbind() later uses these kept views to detach the listeners, nulls every
 * bound field on the fragment and drops the fragment reference, so a second call throws.
 */
package com.belvavio.aroma.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.belvavio.aroma.custom.RoundedCornerImageView;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * The type bound is T rather than the fragment class itself, so this binding also serves
 * subclasses that inherit the fragment's bound fields.
 */
public class RestaurentDetailFragment_ViewBinding<T extends RestaurentDetailFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared as the final step of unbind(); null here marks the binding
   * as already released.
   */
  protected T target;

  /**
   * This and the six View fields below hold each click-bound view apart from the fragment's typed
   * fields, so unbind() can still reach them to remove listeners after those fields are nulled.
   */
  private View btnMsgView;

  private View btnLikeView;

  private View btnShareView;

  private View btnAddReviewView;

  private View ibSeeAllServiceDetailView;

  private View txtSeeAllView;

  private View tvReadMoreView;

  /**
   * Must run on the main thread because it touches views and sets listeners. A missing id or a
   * view of the wrong class makes a lookup fail with an error naming the field, so the layout and
   * the fragment's field types must agree.
   */
  @UiThread
  public RestaurentDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.titles = Utils.findRequiredViewAsType(source, R.id.titles, "field 'titles'", CirclePageIndicator.class);
    target.contPager = Utils.findRequiredViewAsType(source, R.id.contPager, "field 'contPager'", RelativeLayout.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", AppCompatRatingBar.class);
    // For click-bound views the lookup and the cast are split, so the uncast View can be stored in
    // btnMsgView and given the listener; the description names both the field and onClick for the
    // error text.
    view = Utils.findRequiredView(source, R.id.btnMsg, "field 'btnMsg' and method 'onClick'");
    target.btnMsg = Utils.castView(view, R.id.btnMsg, "field 'btnMsg'", ImageButton.class);
    btnMsgView = view;
    // The debouncing listener ignores clicks that arrive before a re-enable, which is posted to
    // the main thread after the previous click. All seven listeners call the same target.onClick,
    // so the fragment must tell the views apart by the View passed in, for example by its id.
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
    // Field and id names differ: txtFoodName is filled from R.id.txtServiceName and txtBrandDesc
    // from R.id.txtServiceDesc, while error text reports the field name.
    target.txtFoodName = Utils.findRequiredViewAsType(source, R.id.txtServiceName, "field 'txtFoodName'", TextView.class);
    target.txtBrandDesc = Utils.findRequiredViewAsType(source, R.id.txtServiceDesc, "field 'txtBrandDesc'", TextView.class);
    target.txtBrandCollection = Utils.findRequiredViewAsType(source, R.id.txtBrandCollection, "field 'txtBrandCollection'", TextView.class);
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
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.mFoodItemsRecyclerView = Utils.findRequiredViewAsType(source, R.id.mFoodItemsRecyclerView, "field 'mFoodItemsRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ibSeeAllServiceDetail, "field 'ibSeeAllServiceDetail' and method 'onClick'");
    target.ibSeeAllServiceDetail = Utils.castView(view, R.id.ibSeeAllServiceDetail, "field 'ibSeeAllServiceDetail'", ImageButton.class);
    ibSeeAllServiceDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSeeAll, "field 'txtSeeAll' and method 'onClick'");
    target.txtSeeAll = Utils.castView(view, R.id.txtSeeAll, "field 'txtSeeAll'", TextView.class);
    txtSeeAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.mEmptyTextView, "field 'mEmptyTextView'", TextView.class);
    target.rciProviderImage = Utils.findRequiredViewAsType(source, R.id.rciProviderImage, "field 'rciProviderImage'", RoundedCornerImageView.class);
    // The _o ids are views separate from ratingBar, mReviewsCount, mAvailabilityImageView and
    // txtAvalable; both sets are required, so the layout must contain every one of them.
    target.ratingBarO = Utils.findRequiredViewAsType(source, R.id.ratingBar_o, "field 'ratingBarO'", AppCompatRatingBar.class);
    target.mReviewsCountO = Utils.findRequiredViewAsType(source, R.id.mReviewsCount_o, "field 'mReviewsCountO'", TextView.class);
    target.mAvailabilityImageViewO = Utils.findRequiredViewAsType(source, R.id.mAvailabilityImageView_o, "field 'mAvailabilityImageViewO'", ImageView.class);
    target.txtAvalableO = Utils.findRequiredViewAsType(source, R.id.txtAvalable_o, "field 'txtAvalableO'", TextView.class);
    target.txtProviderLocation = Utils.findRequiredViewAsType(source, R.id.txtProviderLocation, "field 'txtProviderLocation'", TextView.class);
    target.txtOpeningTime = Utils.findRequiredViewAsType(source, R.id.txtOpeningTime, "field 'txtOpeningTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvReadMore, "field 'tvReadMore' and method 'onClick'");
    target.tvReadMore = Utils.castView(view, R.id.tvReadMore, "field 'tvReadMore'", TextView.class);
    tvReadMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llProviderdDtail = Utils.findRequiredViewAsType(source, R.id.llProviderdDtail, "field 'llProviderdDtail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first call ends by nulling this.target, so a repeated unbind() throws here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields lets the view tree be collected while the fragment object
    // lives on; the fragment must not read these fields after unbind().
    target.viewpager = null;
    target.titles = null;
    target.contPager = null;
    target.ratingBar = null;
    target.btnMsg = null;
    target.btnLike = null;
    target.btnShare = null;
    target.txtFoodName = null;
    target.txtBrandDesc = null;
    target.txtBrandCollection = null;
    target.btnAddReview = null;
    target.lvReviews = null;
    target.txtEmpty = null;
    target.txtAvalable = null;
    target.mReviewsCount = null;
    target.mAvailabilityImageView = null;
    target.scrollView = null;
    target.mFoodItemsRecyclerView = null;
    target.ibSeeAllServiceDetail = null;
    target.txtSeeAll = null;
    target.mEmptyTextView = null;
    target.rciProviderImage = null;
    target.ratingBarO = null;
    target.mReviewsCountO = null;
    target.mAvailabilityImageViewO = null;
    target.txtAvalableO = null;
    target.txtProviderLocation = null;
    target.txtOpeningTime = null;
    target.tvReadMore = null;
    target.llProviderdDtail = null;

    // Each stored view is non-null here because the constructor either assigned all seven or threw
    // before returning. Removing the listeners stops the anonymous classes, which capture target,
    // from keeping the fragment reachable through the views.
    btnMsgView.setOnClickListener(null);
    btnMsgView = null;
    btnLikeView.setOnClickListener(null);
    btnLikeView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnAddReviewView.setOnClickListener(null);
    btnAddReviewView = null;
    ibSeeAllServiceDetailView.setOnClickListener(null);
    ibSeeAllServiceDetailView = null;
    txtSeeAllView.setOnClickListener(null);
    txtSeeAllView = null;
    tvReadMoreView.setOnClickListener(null);
    tvReadMoreView = null;

    // Cleared last, so the guard above trips only after a release has run to this point.
    this.target = null;
  }
}
