/*
 * Connects an OrderSummaryFragment's view fields to views in an inflated layout, and releases them
 * again. The constructor looks up each required view by id under source, casts it to the declared
 * type and stores it on the target. It also routes taps on the proceed button to the target's
 * onClick through a debouncing listener. unbind reverses all of this, and it may run only once per
 * binding.
 */
package com.belvavio.aroma.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.ExpandedListView;

public class OrderSummaryFragment_ViewBinding<T extends OrderSummaryFragment> implements Unbinder {
  /**
   * Holds the fragment whose fields are filled. It is set to null by unbind, and unbind uses that
   * null to detect a second call.
   */
  protected T target;

  /**
   * Keeps the button as a plain View, apart from target.mBtnProceed. This lets unbind remove its
   * click listener after the target's field has already been cleared.
   */
  private View mBtnProceedView;

  /**
   * Must run on the UI thread. Every lookup here is required, so a missing id or a view of the
   * wrong class throws at once, and the quoted description names the failing field in the message.
   */
  @UiThread
  public OrderSummaryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The button is fetched once as a View because it serves two uses, the field and the click
    // method. It is cast to Button only for the field.
    view = Utils.findRequiredView(source, R.id.mBtnProceed, "field 'mBtnProceed' and method 'onClick'");
    target.mBtnProceed = Utils.castView(view, R.id.mBtnProceed, "field 'mBtnProceed'", Button.class);
    mBtnProceedView = view;
    // DebouncingOnClickListener lets a quick burst of taps reach doClick only once, until it
    // re-enables itself. This keeps onClick from running twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are only looked up and cast, with no listeners attached. unbind
    // therefore only has to null these fields.
    target.mSummaryListView = Utils.findRequiredViewAsType(source, R.id.mSummaryListView, "field 'mSummaryListView'", ExpandedListView.class);
    target.mSubTotal = Utils.findRequiredViewAsType(source, R.id.mSubTotal, "field 'mSubTotal'", TextView.class);
    target.mServiceFee = Utils.findRequiredViewAsType(source, R.id.mServiceFee, "field 'mServiceFee'", TextView.class);
    target.mDeliveryFee = Utils.findRequiredViewAsType(source, R.id.mDeliveryFee, "field 'mDeliveryFee'", TextView.class);
    target.mDiscount = Utils.findRequiredViewAsType(source, R.id.mDiscount, "field 'mDiscount'", TextView.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.mTotal, "field 'mTotal'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.mAddress, "field 'mAddress'", TextView.class);
    target.tvOrderDate = Utils.findRequiredViewAsType(source, R.id.tvOrderDate, "field 'tvOrderDate'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tvOrderTime, "field 'tvOrderTime'", TextView.class);
    target.tvCurrencySubTotal = Utils.findRequiredViewAsType(source, R.id.tvCurrencySubTotal, "field 'tvCurrencySubTotal'", TextView.class);
    target.tvCurrencyDelivery = Utils.findRequiredViewAsType(source, R.id.tvCurrencyDelivery, "field 'tvCurrencyDelivery'", TextView.class);
    target.tvCurrencyTotal = Utils.findRequiredViewAsType(source, R.id.tvCurrencyTotal, "field 'tvCurrencyTotal'", TextView.class);
    target.tvAllergensLabel = Utils.findRequiredViewAsType(source, R.id.tvAllergensLabel, "field 'tvAllergensLabel'", TextView.class);
    target.tvAllergensValue = Utils.findRequiredViewAsType(source, R.id.tvAllergensValue, "field 'tvAllergensValue'", TextView.class);
    target.llAllergens = Utils.findRequiredViewAsType(source, R.id.llAllergens, "field 'llAllergens'", LinearLayout.class);
    target.userAddressHeadline = Utils.findRequiredViewAsType(source, R.id.userAddressHeadline, "field 'userAddressHeadline'", TextView.class);
    target.tvProviderAddressHeadline = Utils.findRequiredViewAsType(source, R.id.tvProviderAddressHeadline, "field 'tvProviderAddressHeadline'", TextView.class);
    target.tvProviderAddressDetails = Utils.findRequiredViewAsType(source, R.id.tvProviderAddressDetails, "field 'tvProviderAddressDetails'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local first. If unbind has already run, this is null and the call
    // fails with IllegalStateException instead of clearing twice.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnProceed = null;
    target.mSummaryListView = null;
    target.mSubTotal = null;
    target.mServiceFee = null;
    target.mDeliveryFee = null;
    target.mDiscount = null;
    target.mTotal = null;
    target.mAddress = null;
    target.tvOrderDate = null;
    target.tvOrderTime = null;
    target.tvCurrencySubTotal = null;
    target.tvCurrencyDelivery = null;
    target.tvCurrencyTotal = null;
    target.tvAllergensLabel = null;
    target.tvAllergensValue = null;
    target.llAllergens = null;
    target.userAddressHeadline = null;
    target.tvProviderAddressHeadline = null;
    target.tvProviderAddressDetails = null;

    // Detaches the listener, because its anonymous class captures the fragment. Without this the
    // button would keep the fragment reachable after unbind.
    mBtnProceedView.setOnClickListener(null);
    mBtnProceedView = null;

    // Marks the binding as cleared. Any later unbind call throws.
    this.target = null;
  }
}
