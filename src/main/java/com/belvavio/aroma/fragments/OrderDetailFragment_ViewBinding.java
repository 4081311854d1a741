/*
 * Connects OrderDetailFragment's view fields to the views in its inflated layout, and later
 * releases them. The constructor looks up each id in source with Utils.findRequiredViewAsType,
 * which throws if a view is absent or of another class, so the layout must contain every listed
 * id. unbind sets each of those fields back to null and drops the target reference. The
 * constructor must therefore run once before unbind, and unbind may be called only once.
 */
package com.belvavio.aroma.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.ExpandedListView;

/**
 * The type parameter lets the same binding serve OrderDetailFragment or any subclass of it.
 */
public class OrderDetailFragment_ViewBinding<T extends OrderDetailFragment> implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks bindings that have already been cleared.
   */
  protected T target;

  @UiThread
  public OrderDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted description is used in the error raised when a view is missing; for example,
    // without R.id.llOrderDetails in the layout the message names field 'llOrderDetails'.
    target.llOrderDetails = Utils.findRequiredViewAsType(source, R.id.llOrderDetails, "field 'llOrderDetails'", LinearLayout.class);
    target.mBtnProceed = Utils.findRequiredViewAsType(source, R.id.mBtnProceed, "field 'mBtnProceed'", Button.class);
    target.mBtnReject = Utils.findRequiredViewAsType(source, R.id.mBtnReject, "field 'mBtnReject'", Button.class);
    target.txtStattusMsg = Utils.findRequiredViewAsType(source, R.id.txtStattusMsg, "field 'txtStattusMsg'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tvOrderId, "field 'tvOrderId'", TextView.class);
    target.tvOrderDate = Utils.findRequiredViewAsType(source, R.id.tvOrderDate, "field 'tvOrderDate'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tvCustomerName, "field 'tvCustomerName'", TextView.class);
    target.tvCustomerNumber = Utils.findRequiredViewAsType(source, R.id.tvCustomerNumber, "field 'tvCustomerNumber'", TextView.class);
    target.tvPaymentMethod = Utils.findRequiredViewAsType(source, R.id.tvPaymentMethod, "field 'tvPaymentMethod'", TextView.class);
    target.tvDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.tvDeliveryAddress, "field 'tvDeliveryAddress'", TextView.class);
    target.mSubTotal = Utils.findRequiredViewAsType(source, R.id.mSubTotal, "field 'mSubTotal'", TextView.class);
    target.mServiceFee = Utils.findRequiredViewAsType(source, R.id.mServiceFee, "field 'mServiceFee'", TextView.class);
    target.mDeliveryFee = Utils.findRequiredViewAsType(source, R.id.mDeliveryFee, "field 'mDeliveryFee'", TextView.class);
    target.mDiscount = Utils.findRequiredViewAsType(source, R.id.mDiscount, "field 'mDiscount'", TextView.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.mTotal, "field 'mTotal'", TextView.class);
    // Looked up as the custom ExpandedListView class, so a plain ListView with this id would fail
    // the type check.
    target.mSummaryListView = Utils.findRequiredViewAsType(source, R.id.mSummaryListView, "field 'mSummaryListView'", ExpandedListView.class);
    target.textView7 = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'textView7'", TextView.class);
    target.tvSubTotalCurrency = Utils.findRequiredViewAsType(source, R.id.tvSubTotalCurrency, "field 'tvSubTotalCurrency'", TextView.class);
    target.tvDeliveryCurrency = Utils.findRequiredViewAsType(source, R.id.tvDeliveryCurrency, "field 'tvDeliveryCurrency'", TextView.class);
    target.tvTotalCurrency = Utils.findRequiredViewAsType(source, R.id.tvTotalCurrency, "field 'tvTotalCurrency'", TextView.class);
    target.tvAllergens = Utils.findRequiredViewAsType(source, R.id.tvAllergens, "field 'tvAllergens'", TextView.class);
    target.llAllergens = Utils.findRequiredViewAsType(source, R.id.llAllergens, "field 'llAllergens'", LinearLayout.class);
    target.tvSpecialRequest = Utils.findRequiredViewAsType(source, R.id.tvSpecialRequest, "field 'tvSpecialRequest'", TextView.class);
    target.llSpecialRequest = Utils.findRequiredViewAsType(source, R.id.llSpecialRequest, "field 'llSpecialRequest'", LinearLayout.class);
    target.tvRejectionReason = Utils.findRequiredViewAsType(source, R.id.tvRejectionReason, "field 'tvRejectionReason'", TextView.class);
    target.llRejectionReason = Utils.findRequiredViewAsType(source, R.id.llRejectionReason, "field 'llRejectionReason'", LinearLayout.class);
    target.tvVariationName = Utils.findRequiredViewAsType(source, R.id.tvVariationName, "field 'tvVariationName'", TextView.class);
    target.tvVariationPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvVariationPhoneNumber, "field 'tvVariationPhoneNumber'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind hits this guard, because the last step below sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the fragment stop holding views that belong to a destroyed layout.
    target.llOrderDetails = null;
    target.mBtnProceed = null;
    target.mBtnReject = null;
    target.txtStattusMsg = null;
    target.tvOrderId = null;
    target.tvOrderDate = null;
    target.tvCustomerName = null;
    target.tvCustomerNumber = null;
    target.tvPaymentMethod = null;
    target.tvDeliveryAddress = null;
    target.mSubTotal = null;
    target.mServiceFee = null;
    target.mDeliveryFee = null;
    target.mDiscount = null;
    target.mTotal = null;
    target.mSummaryListView = null;
    target.textView7 = null;
    target.tvSubTotalCurrency = null;
    target.tvDeliveryCurrency = null;
    target.tvTotalCurrency = null;
    target.tvAllergens = null;
    target.llAllergens = null;
    target.tvSpecialRequest = null;
    target.llSpecialRequest = null;
    target.tvRejectionReason = null;
    target.llRejectionReason = null;
    target.tvVariationName = null;
    target.tvVariationPhoneNumber = null;

    // Clearing the reference both releases the fragment and arms the guard against a repeated
    // unbind.
    this.target = null;
  }
}
