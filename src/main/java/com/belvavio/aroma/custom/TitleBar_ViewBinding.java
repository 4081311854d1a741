/*
 * Fills TitleBar's annotated view fields from a source view by id, and later releases them. The
 * constructor looks up each field with Utils.findRequiredViewAsType, which requires the view to
 * exist and be of the expected type. unbind nulls every field it set and then its own target. So
 * the lifetime is one construction followed by at most one unbind. Both are marked for the UI
 * thread.
 */
package com.belvavio.aroma.custom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvavio.aroma.R;

public class TitleBar_ViewBinding<T extends TitleBar> implements Unbinder {
  /**
   * Stays non-null while bindings are live. unbind sets it to null and uses that to detect a
   * second call.
   */
  protected T target;

  /**
   * The source is the view tree searched for the ids. It may be the TitleBar itself or any
   * ancestor that contains the titlebar layout.
   */
  @UiThread
  public TitleBar_ViewBinding(T target, View source) {
    this.target = target;

    // The string argument names the field, so a failed lookup can report which field had a missing
    // or mistyped view.
    target.mMenuIcon = Utils.findRequiredViewAsType(source, R.id.mMenuIcon, "field 'mMenuIcon'", ImageView.class);
    target.mProfileIcon = Utils.findRequiredViewAsType(source, R.id.mProfileIcon, "field 'mProfileIcon'", ImageView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.mTitleText, "field 'mTitleText'", TextView.class);
    target.mSearchIcon = Utils.findRequiredViewAsType(source, R.id.mSearchIcon, "field 'mSearchIcon'", ImageView.class);
    target.mNotificationIcon = Utils.findRequiredViewAsType(source, R.id.mNotificationIcon, "field 'mNotificationIcon'", ImageView.class);
    target.mCartIcon = Utils.findRequiredViewAsType(source, R.id.mCartIcon, "field 'mCartIcon'", ImageView.class);
    target.mBackIcon = Utils.findRequiredViewAsType(source, R.id.mBackIcon, "field 'mBackIcon'", ImageView.class);
    target.mHomeToolbarContainer = Utils.findRequiredViewAsType(source, R.id.mHomeToolbarContainer, "field 'mHomeToolbarContainer'", LinearLayout.class);
    target.mSearchContainer = Utils.findRequiredViewAsType(source, R.id.mSearchContainer, "field 'mSearchContainer'", LinearLayout.class);
    target.mEditIcon = Utils.findRequiredViewAsType(source, R.id.mEditIcon, "field 'mEditIcon'", ImageView.class);
    target.mFilterIcon = Utils.findRequiredViewAsType(source, R.id.mFilterIcon, "field 'mFilterIcon'", ImageView.class);
    target.mTickIcon = Utils.findRequiredViewAsType(source, R.id.mTickIcon, "field 'mTickIcon'", ImageView.class);
    // mCrossIcon, mSearchFilterView and mSearchEditText are set here. TitleBar's own bindViews
    // does not look them up.
    target.mCrossIcon = Utils.findRequiredViewAsType(source, R.id.mCrossIcon, "field 'mCrossIcon'", ImageView.class);
    target.mSearchFilterView = Utils.findRequiredViewAsType(source, R.id.mSearchFilterView, "field 'mSearchFilterView'", RelativeLayout.class);
    target.txtCartCount = Utils.findRequiredViewAsType(source, R.id.txtCartCount, "field 'txtCartCount'", TextView.class);
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.mSearchEditText, "field 'mSearchEditText'", EditText.class);
    target.rlCartMenuItem = Utils.findRequiredViewAsType(source, R.id.rlCartMenuItem, "field 'rlCartMenuItem'", RelativeLayout.class);
    target.txtNotificationCount = Utils.findRequiredViewAsType(source, R.id.txtNotificationCount, "field 'txtNotificationCount'", TextView.class);
    target.tvClearAll = Utils.findRequiredViewAsType(source, R.id.tvClearAll, "field 'tvClearAll'", TextView.class);
    target.ivFavorites = Utils.findRequiredViewAsType(source, R.id.ivFavorites, "field 'ivFavorites'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // Works on a local copy of the target so the null check and the field clearing all act on the
    // same object.
    T target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops this object's references to the child views. Any TitleBar method
    // called afterwards that touches them will hit null.
    target.mMenuIcon = null;
    target.mProfileIcon = null;
    target.mTitleText = null;
    target.mSearchIcon = null;
    target.mNotificationIcon = null;
    target.mCartIcon = null;
    target.mBackIcon = null;
    target.mHomeToolbarContainer = null;
    target.mSearchContainer = null;
    target.mEditIcon = null;
    target.mFilterIcon = null;
    target.mTickIcon = null;
    target.mCrossIcon = null;
    target.mSearchFilterView = null;
    target.txtCartCount = null;
    target.mSearchEditText = null;
    target.rlCartMenuItem = null;
    target.txtNotificationCount = null;
    target.tvClearAll = null;
    target.ivFavorites = null;

    // Clearing the target last is what marks the binding as spent for the guard above.
    this.target = null;
  }
}
