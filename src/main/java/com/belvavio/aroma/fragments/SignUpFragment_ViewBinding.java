/*
 * Connects SignUpFragment's fields and click handling to the inflated layout, and later undoes it.
 * The constructor looks up each id in the source view, requires it to exist with the declared
 * type, and assigns it to the target's field. The three clickable views get debounced listeners
 * that forward to target.onClick. unbind clears the fields and listeners and drops the target, so
 * a second call throws IllegalStateException.
 */
package com.belvavio.aroma.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvavio.aroma.R;

public class SignUpFragment_ViewBinding<T extends SignUpFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the three clickable views so unbind can detach their listeners after the fields are
   * cleared.
   */
  private View mobileCodeViewClick, btnSignUpClick, termsAndConditionTextClick;

  @UiThread
  public SignUpFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the description string names the
    // field in that error.
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.mUserName, "field 'mUserName'", EditText.class);
    target.mUserEmail = Utils.findRequiredViewAsType(source, R.id.mUserEmail, "field 'mUserEmail'", EditText.class);
    // Looked up once as a plain View and then cast, so the same reference serves the field and the
    // listener.
    mobileCodeViewClick = Utils.findRequiredView(source, R.id.mMobileCodeView, "field 'mMobileCodeView' and method 'onClick'");
    target.mMobileCodeView = Utils.castView(mobileCodeViewClick, R.id.mMobileCodeView, "field 'mMobileCodeView'", LinearLayout.class);
    // Debouncing ignores a quick repeated click, so one tap runs onClick only once.
    mobileCodeViewClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUserMobile = Utils.findRequiredViewAsType(source, R.id.mUserMobile, "field 'mUserMobile'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.mPassword, "field 'mPassword'", EditText.class);
    target.mConfirmPassword = Utils.findRequiredViewAsType(source, R.id.mConfirmPassword, "field 'mConfirmPassword'", EditText.class);
    btnSignUpClick = Utils.findRequiredView(source, R.id.mBtnSignUp, "field 'mBtnSignUp' and method 'onClick'");
    target.mBtnSignUp = Utils.castView(btnSignUpClick, R.id.mBtnSignUp, "field 'mBtnSignUp'", Button.class);
    btnSignUpClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.chkboxtermcond = Utils.findRequiredViewAsType(source, R.id.chkboxtermcond, "field 'chkboxtermcond'", CheckBox.class);
    termsAndConditionTextClick = Utils.findRequiredView(source, R.id.termsAndConditionText, "field 'termsAndConditionText' and method 'onClick'");
    target.termsAndConditionText = Utils.castView(termsAndConditionTextClick, R.id.termsAndConditionText, "field 'termsAndConditionText'", TextView.class);
    termsAndConditionTextClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtDialCode = Utils.findRequiredViewAsType(source, R.id.txtDialCode, "field 'txtDialCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserName = null;
    target.mUserEmail = null;
    target.mMobileCodeView = null;
    target.mUserMobile = null;
    target.mPassword = null;
    target.mConfirmPassword = null;
    target.mBtnSignUp = null;
    target.chkboxtermcond = null;
    target.termsAndConditionText = null;
    target.txtDialCode = null;

    // Removing the listeners stops these views from calling into the fragment after unbinding.
    mobileCodeViewClick.setOnClickListener(null);
    mobileCodeViewClick = null;
    btnSignUpClick.setOnClickListener(null);
    btnSignUpClick = null;
    termsAndConditionTextClick.setOnClickListener(null);
    termsAndConditionTextClick = null;

    // Clearing the target makes any later unbind call fail instead of nulling fields twice.
    this.target = null;
  }
}
