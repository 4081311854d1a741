/*
 * Binds the views of a service-detail screen to fields of a ServiceDetailFragment and sends clicks
 * on seven of those views to the fragment's single onClick(View) method. The constructor looks up
 * each view by resource id inside the given source view and casts it to the field's type. For a
 * clickable view it also keeps the raw view in a private field and attaches a debouncing listener
 * to it. unbind() reverses all of this: it nulls every bound field on the fragment, detaches the
 * listeners through the kept views, and drops the fragment reference. The constructor runs on the
 * UI thread before the fragment reads any bound field, and unbind() may run only once per binding.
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
 * The type parameter lets one binding serve ServiceDetailFragment and any subclass, since only the
 * fields and the onClick method declared on that type are touched.
 */
public class ServiceDetailFragment_ViewBinding<T extends ServiceDetailFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared at the very end of unbind(). A null here is how unbind()
   * detects that it has already run.
   */
  protected T target;

  /**
   * Each of these private fields keeps the exact view a listener was attached to. This lets
   * unbind() detach it even after the fragment's own field for that view has been nulled.
   */
  private View btnMsgView;

  private View btnLikeView;

  private View btnShareView;

  private View btnAddReviewView;

  private View ibSeeAllServiceDetailView;

  private View txtSeeAllView;

  private View tvReadMoreView;

  @UiThread
  public ServiceDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch variable reused for every clickable view. It holds the uncast view long enough both
    // to cast it into the fragment field and to attach a listener to it.
    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent from source or the view has another type. A layout missing any of these views
    // therefore fails here, not later with a NullPointerException.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.titles = Utils.findRequiredViewAsType(source, R.id.titles, "field 'titles'", CirclePageIndicator.class);
    target.contPager = Utils.findRequiredViewAsType(source, R.id.contPager, "field 'contPager'", RelativeLayout.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", AppCompatRatingBar.class);
    // Clickable views are first found uncast, and castView then checks the type. The description
    // names both the field and the onClick method, so an error points at either binding.
    view = Utils.findRequiredView(source, R.id.btnMsg, "field 'btnMsg' and method 'onClick'");
    target.btnMsg = Utils.castView(view, R.id.btnMsg, "field 'btnMsg'", ImageButton.class);
    btnMsgView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the previous click has
    // been handled, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view here calls the same handler. p0 is the view that was tapped; for
        // example, a tap on btnLike passes the btnLike view, so the fragment must tell the seven
        // sources apart by it.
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
    target.txtOpeningTime = Utils.findRequiredViewAsType(source, R.id.txtOpeningTime, "field 'txtOpeningTime'", TextView.class);
    target.txtServiceDesc = Utils.findRequiredViewAsType(source, R.id.txtServiceDesc, "field 'txtServiceDesc'", TextView.class);
    target.txtBrandCollection = Utils.findRequiredViewAsType(source, R.id.txtBrandCollection, "field 'txtBrandCollection'", TextView.class);
    target.mFoodItemsRecyclerView = Utils.findRequiredViewAsType(source, R.id.mFoodItemsRecyclerView, "field 'mFoodItemsRecyclerView'", RecyclerView.class);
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
    target.mReviewsCount = Utils.findRequiredViewAsType(source, R.id.mReviewsCount, "field 'mReviewsCount'", TextView.class);
    target.mAvailabilityImageView = Utils.findRequiredViewAsType(source, R.id.mAvailabilityImageView, "field 'mAvailabilityImageView'", ImageView.class);
    target.txtServiceName = Utils.findRequiredViewAsType(source, R.id.txtServiceName, "field 'txtServiceName'", TextView.class);
    target.txtAvalable = Utils.findRequiredViewAsType(source, R.id.txtAvalable, "field 'txtAvalable'", TextView.class);
    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.mEmptyTextView, "field 'mEmptyTextView'", TextView.class);
    target.rciProviderImage = Utils.findRequiredViewAsType(source, R.id.rciProviderImage, "field 'rciProviderImage'", RoundedCornerImageView.class);
    target.txtProviderLocation = Utils.findRequiredViewAsType(source, R.id.txtProviderLocation, "field 'txtProviderLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvReadMore, "field 'tvReadMore' and method 'onClick'");
    target.tvReadMore = Utils.castView(view, R.id.tvReadMore, "field 'tvReadMore'", TextView.class);
    tvReadMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The ids ending in _o go to a second set of fields with an O suffix. Both sets are required,
    // so the layout must provide both the plain ids and the _o ids.
    target.ratingBarO = Utils.findRequiredViewAsType(source, R.id.ratingBar_o, "field 'ratingBarO'", AppCompatRatingBar.class);
    target.mReviewsCountO = Utils.findRequiredViewAsType(source, R.id.mReviewsCount_o, "field 'mReviewsCountO'", TextView.class);
    target.mAvailabilityImageViewO = Utils.findRequiredViewAsType(source, R.id.mAvailabilityImageView_o, "field 'mAvailabilityImageViewO'", ImageView.class);
    target.txtAvalableO = Utils.findRequiredViewAsType(source, R.id.txtAvalable_o, "field 'txtAvalableO'", TextView.class);
  }

  /**
   * Call this at most once. A second call finds target null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Local copy, so the fields can be cleared through it while this.target stays set until the
    // last step.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every view field stops the fragment from holding views of a destroyed layout. Any
    // fragment code that reads these fields after unbind() sees null.
    target.viewpager = null;
    target.titles = null;
    target.contPager = null;
    target.ratingBar = null;
    target.btnMsg = null;
    target.btnLike = null;
    target.btnShare = null;
    target.txtOpeningTime = null;
    target.txtServiceDesc = null;
    target.txtBrandCollection = null;
    target.mFoodItemsRecyclerView = null;
    target.btnAddReview = null;
    target.lvReviews = null;
    target.txtEmpty = null;
    target.scrollView = null;
    target.ibSeeAllServiceDetail = null;
    target.txtSeeAll = null;
    target.mReviewsCount = null;
    target.mAvailabilityImageView = null;
    target.txtServiceName = null;
    target.txtAvalable = null;
    target.mEmptyTextView = null;
    target.rciProviderImage = null;
    target.txtProviderLocation = null;
    target.tvReadMore = null;
    target.ratingBarO = null;
    target.mReviewsCountO = null;
    target.mAvailabilityImageViewO = null;
    target.txtAvalableO = null;

    // Listeners are removed through the kept views, because the fragment fields were nulled above.
    // This releases the anonymous listeners, each of which holds the fragment as target.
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

    // Cleared last. This null is what makes a later unbind() call throw instead of clearing
    // everything twice.
    this.target = null;
  }
}
