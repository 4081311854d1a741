/*
 * Binds PaymentDetailsFragment's six view fields and sends taps on the save button, terms checkbox
 * and terms text to its handlers, each through a debouncing listener. unbind nulls the fields,
 * removes the three listeners and clears the target. A second unbind call throws.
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

public class PaymentDetailsFragment_ViewBinding<T extends PaymentDetailsFragment> implements Unbinder {
  protected T target;

  /**
   * The three click-bound views are kept here so unbind can remove their listeners after the
   * target's fields are nulled.
   */
  private View btnSavePaymentDetailsView;

  private View checkboxPaymentDetailsTermsView;

  private View txtTermsView;

  @UiThread
  public PaymentDetailsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Every lookup is required, so a missing id or a view of the wrong type stops the binding with
    // an exception that names the field.
    target.etCardNumber = Utils.findRequiredViewAsType(source, R.id.etAccountNumber, "field 'etCardNumber'", EditText.class);
    target.etCardName = Utils.findRequiredViewAsType(source, R.id.etMyAccountTitle, "field 'etCardName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSavePaymentDetails, "field 'btnSavePaymentDetails' and method 'onViewClicked'");
    target.btnSavePaymentDetails = Utils.castView(view, R.id.btnSavePaymentDetails, "field 'btnSavePaymentDetails'", Button.class);
    btnSavePaymentDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llCardDetails = Utils.findRequiredViewAsType(source, R.id.ll_card_details, "field 'llCardDetails'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.checkboxPaymentDetailsTerms, "field 'checkboxPaymentDetailsTerms' and method 'onViewClicked'");
    target.checkboxPaymentDetailsTerms = Utils.castView(view, R.id.checkboxPaymentDetailsTerms, "field 'checkboxPaymentDetailsTerms'", CheckBox.class);
    checkboxPaymentDetailsTermsView = view;
    // The checkbox also calls onViewClicked(View). That switch has no case for the checkbox's id,
    // so the tap only toggles the box.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // txtTerms is bound to two handler methods. Its single listener calls the View overload first,
    // then the no-argument one.
    view = Utils.findRequiredView(source, R.id.txtTerms, "field 'txtTerms', method 'onViewClicked', and method 'onViewClicked'");
    target.txtTerms = Utils.castView(view, R.id.txtTerms, "field 'txtTerms'", TextView.class);
    txtTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so it fails instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etCardNumber = null;
    target.etCardName = null;
    target.btnSavePaymentDetails = null;
    target.llCardDetails = null;
    target.checkboxPaymentDetailsTerms = null;
    target.txtTerms = null;

    // Each listener is removed before its reference is dropped, so the views stop holding the
    // fragment through the anonymous classes.
    btnSavePaymentDetailsView.setOnClickListener(null);
    btnSavePaymentDetailsView = null;
    checkboxPaymentDetailsTermsView.setOnClickListener(null);
    checkboxPaymentDetailsTermsView = null;
    txtTermsView.setOnClickListener(null);
    txtTermsView = null;

    this.target = null;
  }
}
