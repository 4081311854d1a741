/*
 * Connects CheckoutCartFragment's @BindView fields to views inside a given root, and routes clicks
 * on four of them to its onClick. The constructor looks up each view by id and casts it to the
 * field's type. Each clickable view is kept in a private field and given a
 * DebouncingOnClickListener. unbind clears the fields and detaches the listeners. Fields without
 * @BindView, such as rgPaymentSelector or spinnerDeliveryType, are not touched.
 */
package com.belvavio.aroma.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvavio.aroma.R;

public class CheckoutCartFragment_ViewBinding<T extends CheckoutCartFragment> implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * This field and the three that follow keep the clickable views so unbind can remove their
   * listeners after the fragment's fields are cleared.
   */
  private View view2131296286;

  private View view2131296890;

  private View view2131296305;

  private View view2131296519;

  @UiThread
  public CheckoutCartFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error the library raises if the id is missing
    // or the view has the wrong type.
    target.radioCards = Utils.findRequiredViewAsType(source, R.id.radio_cards, "field 'radioCards'", RadioButton.class);
    target.radioCod = Utils.findRequiredViewAsType(source, R.id.radio_cod, "field 'radioCod'", RadioButton.class);
    // The view is looked up once and used for both the field and the click handler, which is why
    // the description mentions the field and the method.
    view = Utils.findRequiredView(source, R.id.adressTextView, "field 'adressTextView' and method 'onClick'");
    target.adressTextView = Utils.castView(view, R.id.adressTextView, "field 'adressTextView'", TextView.class);
    view2131296286 = view;
    // The debouncing listener ignores repeat taps in quick succession, so a double tap on the
    // address runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtMobileNumberCode, "field 'txtMobileNumberCode' and method 'onClick'");
    target.txtMobileNumberCode = Utils.castView(view, R.id.txtMobileNumberCode, "field 'txtMobileNumberCode'", TextView.class);
    view2131296890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound without a click listener, so it needs no view field here.
    target.txtMobileNumber = Utils.findRequiredViewAsType(source, R.id.txtMobileNumber, "field 'txtMobileNumber'", TextView.class);
    target.llCheckoutCart = Utils.findRequiredViewAsType(source, R.id.ll_checkout_cart, "field 'llCheckoutCart'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnContinueCheckout, "field 'btnContinueCheckout' and method 'onClick'");
    target.btnContinueCheckout = Utils.castView(view, R.id.btnContinueCheckout, "field 'btnContinueCheckout'", Button.class);
    view2131296305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lletContainer, "field 'lletContainer' and method 'onClick'");
    target.lletContainer = Utils.castView(view, R.id.lletContainer, "field 'lletContainer'", LinearLayout.class);
    view2131296519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtAllergens = Utils.findRequiredViewAsType(source, R.id.txtAllergens, "field 'txtAllergens'", EditText.class);
    target.txtqAllergens = Utils.findRequiredViewAsType(source, R.id.txtqAllergens, "field 'txtqAllergens'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice without a new bind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radioCards = null;
    target.radioCod = null;
    target.adressTextView = null;
    target.txtMobileNumberCode = null;
    target.txtMobileNumber = null;
    target.llCheckoutCart = null;
    target.btnContinueCheckout = null;
    target.lletContainer = null;
    target.txtAllergens = null;
    target.txtqAllergens = null;

    // Detaching each listener drops the anonymous class's reference to target, so the view no
    // longer holds the fragment.
    view2131296286.setOnClickListener(null);
    view2131296286 = null;
    view2131296890.setOnClickListener(null);
    view2131296890 = null;
    view2131296305.setOnClickListener(null);
    view2131296305 = null;
    view2131296519.setOnClickListener(null);
    view2131296519 = null;

    // Cleared last, because the earlier steps read target through the local copy.
    this.target = null;
  }
}
