/*
 * Binds the views of the baby-sitting submission layout to the fields of a
 * SubmitBabySittingFragment and routes clicks on four of them to the fragment's onClick handlers.
 * The constructor finds each view by its resource id inside the given root view, assigns it to the
 * matching target field, and, for clickable views, keeps its own reference. unbind reverses this:
 * it nulls every target field, removes the four listeners, then drops the target, so it can
 * succeed only once per binding.
 */
package com.belvavio.aroma.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvavio.aroma.R;

public class SubmitBabySittingFragment_ViewBinding<T extends SubmitBabySittingFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared at the very end of unbind; unbind checks for null here to
   * reject a second call.
   */
  protected T target;

  /**
   * Held apart from the target's field so unbind can still reach the view to remove its listener;
   * the three fields below serve the same purpose.
   */
  private View view2131296316;

  private View view2131296915;

  private View view2131296893;

  private View view2131296855;

  @UiThread
  public SubmitBabySittingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view. The view is found once as a plain View, cast for the typed
    // field, stored in its own field, and then given a listener.
    View view;
    target.etPriceBabySitting = Utils.findRequiredViewAsType(source, R.id.etPriceBabySitting, "field 'etPriceBabySitting'", EditText.class);
    target.checkboxTermsConditions = Utils.findRequiredViewAsType(source, R.id.checkboxTermsConditions, "field 'checkboxTermsConditions'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btnSubmitBabySitting, "field 'btnSubmitBabySitting' and method 'onClick'");
    target.btnSubmitBabySitting = Utils.castView(view, R.id.btnSubmitBabySitting, "field 'btnSubmitBabySitting'", Button.class);
    view2131296316 = view;
    // DebouncingOnClickListener drops clicks that follow an accepted click too quickly, until the
    // main thread re-enables it, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etAdTitle = Utils.findRequiredViewAsType(source, R.id.etAdTitle, "field 'etAdTitle'", EditText.class);
    target.recyclerviewImage = Utils.findRequiredViewAsType(source, R.id.recyclerviewImage, "field 'recyclerviewImage'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txtUploadImg, "field 'txtUploadImg' and method 'onClick'");
    target.txtUploadImg = Utils.castView(view, R.id.txtUploadImg, "field 'txtUploadImg'", TextView.class);
    view2131296915 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtOpenCloseTiming, "field 'txtOpenCloseTiming' and method 'onClick'");
    target.txtOpenCloseTiming = Utils.castView(view, R.id.txtOpenCloseTiming, "field 'txtOpenCloseTiming'", TextView.class);
    view2131296893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other three listeners, this one calls the fragment's onClick overload that
        // takes no view argument.
        target.onClick();
      }
    });
    target.spnrAge = Utils.findRequiredViewAsType(source, R.id.spnrAge, "field 'spnrAge'", Spinner.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", EditText.class);
    target.etPricePerDayBabySitting = Utils.findRequiredViewAsType(source, R.id.etPricePerDayBabySitting, "field 'etPricePerDayBabySitting'", EditText.class);
    target.etPricePerWeekBabySitting = Utils.findRequiredViewAsType(source, R.id.etPricePerWeekBabySitting, "field 'etPricePerWeekBabySitting'", EditText.class);
    target.etPricePerMonthBabySitting = Utils.findRequiredViewAsType(source, R.id.etPricePerMonthBabySitting, "field 'etPricePerMonthBabySitting'", EditText.class);
    target.mGender = Utils.findRequiredViewAsType(source, R.id.mGender, "field 'mGender'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvTermsCond, "field 'tvTermsCond' and method 'onClick'");
    target.tvTermsCond = Utils.castView(view, R.id.tvTermsCond, "field 'tvTermsCond'", TextView.class);
    view2131296855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.spinnerCategory = Utils.findRequiredViewAsType(source, R.id.spinnerCategory, "field 'spinnerCategory'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null from the last step and throws here instead of
    // clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPriceBabySitting = null;
    target.checkboxTermsConditions = null;
    target.btnSubmitBabySitting = null;
    target.etAdTitle = null;
    target.recyclerviewImage = null;
    target.txtUploadImg = null;
    target.txtOpenCloseTiming = null;
    target.spnrAge = null;
    target.txtDesc = null;
    target.etPricePerDayBabySitting = null;
    target.etPricePerWeekBabySitting = null;
    target.etPricePerMonthBabySitting = null;
    target.mGender = null;
    target.tvTermsCond = null;
    target.spinnerCategory = null;

    // Removing each listener releases the anonymous class's captured reference to the fragment, so
    // views that outlive the binding no longer hold it.
    view2131296316.setOnClickListener(null);
    view2131296316 = null;
    view2131296915.setOnClickListener(null);
    view2131296915 = null;
    view2131296893.setOnClickListener(null);
    view2131296893 = null;
    view2131296855.setOnClickListener(null);
    view2131296855 = null;

    // Cleared last, so the null check above trips only after a full earlier unbind has completed.
    this.target = null;
  }
}
