/*
 * Abstract base for fragments hosted by MainActivityo. onAttach stores the activity and builds a
 * preference helper, and the other methods forward loader, back-stack and drawer calls to that
 * activity. Each onResume hands the activity's title bar to the subclass's setTitlebar, so the bar
 * is reconfigured whenever the fragment becomes active again.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.belvavio.aroma.activities.MainActivityo;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.models.User;

public abstract class BaseFragmento extends Fragment {


    int code;
    protected MainActivityo activityContext;
    protected BasePreferenceHelper preferenceHelper;
    protected String BABY_SITTING = "babySitting";
    protected String FOOD_ITEMS = "foodItems";
    protected String ALL_ITEMS = "allItems";
    protected User user;

    @Override
    public void onResume() {
        super.onResume();
        // The null check skips the title bar setup when no activity has been stored.
        if (activityContext != null)
            setTitlebar(activityContext.getTitleBar());
    }

    public void clearBackStack() {
        activityContext.clearBackStack();
    }

    public MainActivityo getMainActivity() {
        return activityContext;

    }

    public MainActivityo activityContext() {
        return activityContext;

    }

    public abstract void setTitlebar(TitleBar titleBar);

    public void showLoader(String loading) {
        activityContext.showLoader(loading);
    }

    public void hideLoader() {
        activityContext.hideLoader();
    }

    void closeDrawer() {
        activityContext.getResideMenu().closeMenu();
    }

    public boolean isGuest() {
        // Compares the stored user_type with Constant.USER_GUEST; preferenceHelper exists only
        // after onAttach.
        return preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_GUEST;
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivityo, or this cast throws ClassCastException.
        activityContext = (MainActivityo) context;

        preferenceHelper = new BasePreferenceHelper(activityContext);
    }
}
