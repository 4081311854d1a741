/*
 * Looks up the fragment's empty-text view and RecyclerView in the given layout and writes them
 * into its fields, failing if either id is missing; unbind clears both fields and drops the
 * target.
 */
package com.belvavio.aroma.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvavio.aroma.R;

public class AllItemsFragment_ViewBinding<T extends AllItemsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AllItemsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.mEmptyTextView, "field 'mEmptyTextView'", TextView.class);
    target.rvAllItems = Utils.findRequiredViewAsType(source, R.id.rvAllItems, "field 'rvAllItems'", RecyclerView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEmptyTextView = null;
    target.rvAllItems = null;

    this.target = null;
  }
}
