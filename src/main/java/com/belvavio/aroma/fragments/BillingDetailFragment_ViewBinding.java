/*
 * Connects BillingDetailFragment's annotated fields to views in its inflated layout and routes
 * save-button clicks to onViewClicked. The constructor finds each view by id and fails if a view
 * is missing or has the wrong type. unbind reverses this by nulling every field and removing the
 * click listener, and it throws if called a second time.
 */
package com.belvavio.aroma.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvavio.aroma.R;

@SuppressWarnings("ALL")
public class BillingDetailFragment_ViewBinding<T extends BillingDetailFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the save button.
   */
  private View view2131296594;

  @UiThread
  public BillingDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mCashOnDeliveryCheckBox = Utils.findRequiredViewAsType(source, R.id.mCashOnDeliveryCheckBox, "field 'mCashOnDeliveryCheckBox'", CheckBox.class);
    target.mPayOnlineCheckBox = Utils.findRequiredViewAsType(source, R.id.mPayOnlineCheckBox, "field 'mPayOnlineCheckBox'", CheckBox.class);
    target.mFreeOnDeliveryCheckBox = Utils.findRequiredViewAsType(source, R.id.mFreeOnDeliveryCheckBox, "field 'mFreeOnDeliveryCheckBox'", CheckBox.class);
    target.mDeliveryChargesEditText = Utils.findRequiredViewAsType(source, R.id.mDeliveryChargesEditText, "field 'mDeliveryChargesEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mSaveBtn, "field 'mSaveBtn' and method 'onViewClicked'");
    target.mSaveBtn = Utils.castView(view, R.id.mSaveBtn, "field 'mSaveBtn'", Button.class);
    view2131296594 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap starts one
    // validation, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.viewDeliveryCharges = Utils.findRequiredView(source, R.id.viewDeliveryCharges, "field 'viewDeliveryCharges'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCashOnDeliveryCheckBox = null;
    target.mPayOnlineCheckBox = null;
    target.mFreeOnDeliveryCheckBox = null;
    target.mDeliveryChargesEditText = null;
    target.mSaveBtn = null;
    target.viewDeliveryCharges = null;

    view2131296594.setOnClickListener(null);
    view2131296594 = null;

    this.target = null;
  }
}
