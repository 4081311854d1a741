/*
 * Connects SelectFavoriteCategoryFragment's annotated fields and click handler to a view tree, and
 * undoes that on unbind. The constructor looks up each id, stores the view on the target and, for
 * the four category views, installs a debouncing listener that forwards to onViewClicked. unbind
 * clears those fields and listeners and can succeed only once.
 */
package com.belvavio.aroma.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvavio.aroma.R;

public class SelectFavoriteCategoryFragment_ViewBinding<T extends SelectFavoriteCategoryFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listeners; the two views without a handler are not
   * stored here.
   */
  private View tvFoodItemsView;
  private View tvBabySittingView;
  private View tvPetCareView;
  private View tvHandCraftsView;

  @UiThread
  public SelectFavoriteCategoryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field and method if the id is absent from
    // the layout, so every bound id must exist in it.
    view = Utils.findRequiredView(source, R.id.tvFoodItems, "field 'tvFoodItems' and method 'onViewClicked'");
    target.tvFoodItems = Utils.castView(view, R.id.tvFoodItems, "field 'tvFoodItems'", TextView.class);
    tvFoodItemsView = view;
    // DebouncingOnClickListener ignores further clicks that arrive before it re-enables itself
    // after the first, so a rapid double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBabySitting, "field 'tvBabySitting' and method 'onViewClicked'");
    target.tvBabySitting = Utils.castView(view, R.id.tvBabySitting, "field 'tvBabySitting'", TextView.class);
    tvBabySittingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view has no click handler, so it is only looked up, cast and assigned.
    target.activeItemsView = Utils.findRequiredViewAsType(source, R.id.activeItemsView, "field 'activeItemsView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvPetCare, "field 'tvPetCare' and method 'onViewClicked'");
    target.tvPetCare = Utils.castView(view, R.id.tvPetCare, "field 'tvPetCare'", TextView.class);
    tvPetCareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAcceptedOrder = Utils.findRequiredViewAsType(source, R.id.mAcceptedOrder, "field 'mAcceptedOrder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvHandCrafts, "field 'tvHandCrafts' and method 'onViewClicked'");
    target.tvHandCrafts = Utils.castView(view, R.id.tvHandCrafts, "field 'tvHandCrafts'", TextView.class);
    tvHandCraftsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so the owner must call unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvFoodItems = null;
    target.tvBabySitting = null;
    target.activeItemsView = null;
    target.tvPetCare = null;
    target.mAcceptedOrder = null;
    target.tvHandCrafts = null;

    // Clearing the listeners stops the views from keeping a reference to the target fragment
    // through the anonymous listeners.
    tvFoodItemsView.setOnClickListener(null);
    tvFoodItemsView = null;
    tvBabySittingView.setOnClickListener(null);
    tvBabySittingView = null;
    tvPetCareView.setOnClickListener(null);
    tvPetCareView = null;
    tvHandCraftsView.setOnClickListener(null);
    tvHandCraftsView = null;

    this.target = null;
  }
}
