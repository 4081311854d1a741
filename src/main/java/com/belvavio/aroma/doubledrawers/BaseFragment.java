/*
 * Base for the fragments hosted by MainActivity: onAttach stores the host and a preference helper,
 * and onResume uses the host to lock the menu and filter, hide the soft keyboard and let each
 * subclass fill the shared title bar through setTitlebar.
 */
package com.belvavio.aroma.doubledrawers;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.models.User;

public abstract class BaseFragment extends Fragment {


    protected User user;

    public boolean isVisible = true;
    public MainActivity activityContext;
    public int code;
    public BasePreferenceHelper preferenceHelper;

    protected String BABY_SITTING = "babySitting";
    protected String FOOD_ITEMS = "foodItems";
    protected String ALL_ITEMS = "allItems";

    @Override
    public void onResume() {
        super.onResume();
        if (activityContext != null) {
            activityContext.lockMenu();
            activityContext.lockFilter();
            setTitlebar(activityContext.getTitleBar());
            activityContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity;
        // onAttach runs before onResume, so the host is normally set when onResume reads it.
        activityContext = (MainActivity) context;
        preferenceHelper = new BasePreferenceHelper(context);
    }


    public abstract void setTitlebar(TitleBar titleBar);

    public MainActivity getMainActivity(){
        return activityContext;
    }

    public void closeDrawer(){
        activityContext.closeDrawers();
    }

}
