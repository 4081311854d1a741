/*
 * Binds ChatListFragment's views by id and routes taps on the send, location and map images to
 * onClick, onViewClicked and onClickMap through ButterKnife's DebouncingOnClickListener. The
 * constructor runs against the inflated layout and fills the fragment's fields directly. unbind
 * later nulls those fields, detaches the three listeners and can run only once.
 */
package com.belvavio.aroma.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvavio.aroma.R;

public class ChatListFragment_ViewBinding<T extends ChatListFragment> implements Unbinder {
  protected T target;

  private View imgSendView;

  private View imgLocationView;

  private View imgMapView;

  @UiThread
  public ChatListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.chatRecyclerView = Utils.findRequiredViewAsType(source, R.id.chatRecyclerView, "field 'chatRecyclerView'", RecyclerView.class);
    target.edtChat = Utils.findRequiredViewAsType(source, R.id.edtChat, "field 'edtChat'", EditText.class);
    // The description string names both the field and the handler and appears only in the error
    // thrown when the view is missing.
    view = Utils.findRequiredView(source, R.id.imgSend, "field 'imgSend' and method 'onClick'");
    target.imgSend = Utils.castView(view, R.id.imgSend, "field 'imgSend'", ImageView.class);
    imgSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgLocation, "field 'imgLocation' and method 'onViewClicked'");
    target.imgLocation = Utils.castView(view, R.id.imgLocation, "field 'imgLocation'", ImageView.class);
    imgLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imgMap, "field 'imgMap' and method 'onClickMap'");
    target.imgMap = Utils.castView(view, R.id.imgMap, "field 'imgMap'", ImageView.class);
    imgMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMap();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chatRecyclerView = null;
    target.edtChat = null;
    target.imgSend = null;
    target.imgLocation = null;
    target.bottomLayout = null;
    target.imgMap = null;

    // Removing the listeners stops the views from reaching the fragment through them after
    // unbinding.
    imgSendView.setOnClickListener(null);
    imgSendView = null;
    imgLocationView.setOnClickListener(null);
    imgLocationView = null;
    imgMapView.setOnClickListener(null);
    imgMapView = null;

    this.target = null;
  }
}
