/*
 * Base class for fragments hosted by RegistrationActivity. It keeps the activity and a preference
 * helper from onAttach, pushes the title bar into each subclass on resume, and forwards loader
 * calls to the activity.
 */
package com.belvavio.aroma.fragments.abstarct;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.belvavio.aroma.activities.RegistrationActivity;
import com.belvavio.aroma.helpers.BasePreferenceHelper;

public abstract class RegistrationBaseFragment extends Fragment {
    protected RegistrationActivity activityContext;
    protected BasePreferenceHelper preferenceHelper;

    public abstract void setTitleBar(RelativeLayout titleBar);

    /**
     * getActivity returns null once the fragment is detached, so the title bar is set only while a
     * host exists.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(getMainActivity()!=null) {
            setTitleBar(getMainActivity().getTitleBar());
        }
    }

    public RegistrationActivity getMainActivity() {
        return (RegistrationActivity) getActivity();
    }

    public void showLoader(String message){
        getMainActivity().showLoader(message);
    }

    public void hideLoader(){
        getMainActivity().hideLoader();
    }

    /**
     * The cast throws ClassCastException if the host is not a RegistrationActivity, so subclasses
     * can only be attached there.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activityContext = (RegistrationActivity)context;
        preferenceHelper=new BasePreferenceHelper(activityContext);
    }

    /**
     * Blocks repeat taps: the view is disabled and dimmed to 75% opacity, then restored after 5000
     * ms on the current thread's looper.
     */
    public void disableViewsForSomeSeconds(final View view) {
        view.setEnabled(false);
        view.setAlpha(0.75f);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                view.setEnabled(true);
                view.setAlpha(1f);
            }
        }, 5000);
    }



}
