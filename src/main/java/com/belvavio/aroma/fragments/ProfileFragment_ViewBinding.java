/*
 * Binds ProfileFragment's thirteen annotated view fields to views in an inflated layout, in the
 * form ButterKnife uses. The constructor looks up each field's view by id and checks its type.
 * unbind sets the same fields back to null and drops the target reference. unbind may run only
 * once per instance; a second call throws IllegalStateException.
 */
package com.belvavio.aroma.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.RoundImageView;

public class ProfileFragment_ViewBinding<T extends ProfileFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ProfileFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted field name goes into the error message.
    target.userImg = Utils.findRequiredViewAsType(source, R.id.userImg, "field 'userImg'", RoundImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.mUserName, "field 'mUserName'", TextView.class);
    target.mAvailablity = Utils.findRequiredViewAsType(source, R.id.mAvailablity, "field 'mAvailablity'", TextView.class);
    target.toggleAvailability = Utils.findRequiredViewAsType(source, R.id.toggleAvailability, "field 'toggleAvailability'", ToggleButton.class);
    target.mCountry = Utils.findRequiredViewAsType(source, R.id.mCountry, "field 'mCountry'", TextView.class);
    target.mNationality = Utils.findRequiredViewAsType(source, R.id.mNationality, "field 'mNationality'", TextView.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.mPhoneNumber, "field 'mPhoneNumber'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.mAddress, "field 'mAddress'", TextView.class);
    target.mGender = Utils.findRequiredViewAsType(source, R.id.mGender, "field 'mGender'", TextView.class);
    target.userImgLoader = Utils.findRequiredViewAsType(source, R.id.userImgLoader, "field 'userImgLoader'", ProgressBar.class);
    target.mBirthDate = Utils.findRequiredViewAsType(source, R.id.mBirthDate, "field 'mBirthDate'", TextView.class);
    target.mAvailablityLayout = Utils.findRequiredViewAsType(source, R.id.mAvailablityLayout, "field 'mAvailablityLayout'", LinearLayout.class);
    // Bound as a plain View, so no type check or cast applies to this field.
    target.viewAvailablity = Utils.findRequiredView(source, R.id.viewAvailablity, "field 'viewAvailablity'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call fails fast instead of clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userImg = null;
    target.mUserName = null;
    target.mAvailablity = null;
    target.toggleAvailability = null;
    target.mCountry = null;
    target.mNationality = null;
    target.mPhoneNumber = null;
    target.mAddress = null;
    target.mGender = null;
    target.userImgLoader = null;
    target.mBirthDate = null;
    target.mAvailablityLayout = null;
    target.viewAvailablity = null;

    // Clearing the target lets the binding stop referencing the fragment, and it arms the
    // repeat-call check above.
    this.target = null;
  }
}
