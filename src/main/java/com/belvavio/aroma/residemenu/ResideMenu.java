package com.belvavio.aroma.residemenu;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Side menu placed behind the activity's content. Opening it shrinks the content by the scale
 * value and slides it aside (direction 0 = left menu, 1 = right menu); each menu is a fragment.
 */
public class ResideMenu extends FrameLayout {
    private Activity activity;
    private View viewActivity;
    private float scaleValue = 0.5f;
    private boolean opened;
    private boolean dispatching;

    public ResideMenu(Context context) {
        super(context);
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup viewDecor = (ViewGroup) activity.getWindow().getDecorView();
        viewActivity = viewDecor.getChildAt(0);
        viewDecor.addView(this, 0);
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public void setShadowVisible(boolean isVisible) {
        ViewCompat.setElevation(viewActivity, isVisible ? 16 * getResources().getDisplayMetrics().density : 0);
    }

    public void addMenuItem(Fragment fragment, String tag, int direction) {
        FrameLayout holder = new FrameLayout(getContext());
        holder.setId(View.generateViewId());
        addView(holder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, direction == 0 ? Gravity.START : Gravity.END));
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().replace(holder.getId(), fragment, tag).commit();
    }

    public void openMenu(int direction) {
        opened = true;
        float shift = getWidth() / 2f;
        viewActivity.animate().scaleX(scaleValue).scaleY(scaleValue).translationX(direction == 0 ? shift : -shift);
    }

    public void closeMenu() {
        opened = false;
        viewActivity.animate().scaleX(1).scaleY(1).translationX(0);
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * The activity hands its touches here; they go to the window as usual, and reach this view
     * again only through the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatching) {
            return super.dispatchTouchEvent(ev);
        }
        dispatching = true;
        try {
            return activity.getWindow().superDispatchTouchEvent(ev);
        } finally {
            dispatching = false;
        }
    }

    public interface OnMenuListener {
        void openMenu();

        void closeMenu();
    }
}
