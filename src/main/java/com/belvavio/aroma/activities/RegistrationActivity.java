/*
 * Shows one registration screen at a time in R.id.main_frame and passes Google and Facebook
 * sign-in results on to their handlers. onCreate reads the "guestLogin" and "user" extras, and for
 * a new user it stores "login" through setLoginVisible. onStart then picks a fragment, but only
 * while the container is still empty. openFragment is the single place that swaps the container's
 * content. The Facebook listener has to be set through setFacebookLoginListener before a result
 * with Constant.FB_REQ_CODE arrives, because onActivityResult calls it without a check.
 */
package com.belvavio.aroma.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvavio.aroma.R;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.fragments.ForgotPasswordFragment;
import com.belvavio.aroma.fragments.PhoneVerificationFragment;
import com.belvavio.aroma.fragments.SignInFragment;
import com.belvavio.aroma.fragments.SignUpFragment;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.GoogleHelper;
import com.belvavio.aroma.interfaces.FacebookLoginListener;

/**
 * Hosts the sign-in, sign-up and forgot-password fragments in R.id.main_frame. Which one is shown
 * first is read from a stored preference when the activity starts with none shown.
 */
public class RegistrationActivity extends BaseActivity {
    private Context mContext;
    private FacebookLoginListener facebookLoginListener;

    @BindView(R.id.mBackIcon)
    ImageView mBackIcon;
    @BindView(R.id.mTileBarContainer)
    RelativeLayout mTileBarContainer;
    @BindView(R.id.textTitle)
    TextView textTitle;
    public BasePreferenceHelper preferenceHelper;
    /**
     * Taken from the "guestLogin" extra in onCreate; false when the extra is absent.
     */
    public boolean isGuest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registartion);
        ButterKnife.bind(this);
        mContext = this;

        preferenceHelper = new BasePreferenceHelper(this);
        setProgresDialog(this);
        Intent intent = getIntent();
        isGuest = intent.getBooleanExtra("guestLogin", false);
        // A missing "user" extra reads as -1, so only an explicit Constant.USER_NEW stores "login"
        // here.
        if (intent.getIntExtra("user", -1) == Constant.USER_NEW) {
            preferenceHelper.setLoginVisible("login");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent mIntent = getIntent();

        // Returning to the activity (from a sign-in screen, the background or a restore) keeps the
        // fragment it shows. Otherwise the preference names the one to open: any value other than
        // "login" or "signup" shows the forgot-password screen. An unverified user (extra "user" 0)
        // gets the verification screen. None of these is added to the back stack.
        if (getSupportFragmentManager().findFragmentById(R.id.main_frame) != null) {
            return;
        }
        if (mIntent.getIntExtra("user", -1) == Constant.PHONE_UNVERIFIED) {
            openFragment(new PhoneVerificationFragment(), false);
        } else if (preferenceHelper.getLoginVisible("login_layout").equals("login")) {
            openFragment(new SignInFragment(), false);

        } else if (preferenceHelper.getLoginVisible("login_layout").equals("signup")) {
            openFragment(new SignUpFragment(), false);

        } else {
            openFragment(new ForgotPasswordFragment(), false);
        }
    }

    @OnClick(R.id.mBackIcon)
    public void onClick() {
        CommonUtils.hideSoftKeyboard(this);
        onBackPressed();
        preferenceHelper.setLoginVisible("login");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than the two handled here only reach super.
        switch (requestCode) {
            case GoogleHelper.RC_SIGN_IN:
                GoogleHelper.getInstance().handleGoogleResult(requestCode, resultCode, data);
                break;
            // Requires setFacebookLoginListener to have been called first, since the listener is
            // used directly.
            case Constant.FB_REQ_CODE:
                facebookLoginListener.onFacebookResponse(requestCode, resultCode, data);
                break;
        }
    }


    @Override
    protected void onPause() {
        // The Google helper is told about the pause only while a Google sign-in is in progress,
        // and before super.onPause runs.
        if (GoogleHelper.getInstance().isGoogleSign()) {
            GoogleHelper.getInstance().onPause();
        }
        super.onPause();
    }

    public RelativeLayout getTitleBar() {
        return mTileBarContainer;
    }

    /**
     * Hides the keyboard, then replaces whatever fragment main_frame holds. The back-stack entry
     * is named after the fragment's simple class name, and with it Back restores the previous
     * fragment. Without it, Back leaves the activity. commit() is scheduled rather than run at
     * once, and calling it after the state is saved throws IllegalStateException.
     */
    public void openFragment(Fragment fragment, boolean isAddToBackStack) {
        CommonUtils.hideSoftKeyboard(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.main_frame, fragment);
        if (isAddToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        transaction.commit();
    }

    public FacebookLoginListener getFacebookLoginListener() {
        return facebookLoginListener;
    }

    public void setFacebookLoginListener(FacebookLoginListener facebookLoginListener) {
        this.facebookLoginListener = facebookLoginListener;
    }
}
