/*
 * Shows the settings screen inside MainActivity and turns its taps into preference changes and
 * server calls. On view creation it highlights the stored language, sets the notification checkbox
 * from the cached user, and hides the change-password row when the "isSocialLogin" flag is set.
 * Toggling the checkbox sends a profile update and then re-fetches the user profile before hiding
 * the loader. The change-password row opens a dialog whose submit button is checked locally before
 * changePassword calls the API. The language labels store the chosen locale and reload the
 * activity.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.dialog.ChangePasswordDialog;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;

public class SettingsFragment extends BaseFragment {
    @BindView(R.id.notificationCheckBox)
    CheckBox notificationCheckBox;
    Unbinder unbinder;
    /**
     * Kept as a field so the dialog's own click listener and the changePassword callback can both
     * read and dismiss the same dialog instance.
     */
    ChangePasswordDialog changePasswordDialog;
    FragmentManager fm;
    @BindView(R.id.txtArabic)
    TextView txtArabic;
    @BindView(R.id.txtEnglish)
    TextView txtEnglish;
    String language;
    @BindView(R.id.languageView)
    LinearLayout languageView;
    @BindView(R.id.myAccountView)
    LinearLayout myAccountView;
    @BindView(R.id.changePasswordView)
    LinearLayout changePasswordView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binding happens before the view is returned, so every @BindView field is set by the time
        // onViewCreated reads it.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only an exact "ar" highlights the Arabic label; any other stored value, such as "en",
        // highlights the English one.
        if (preferenceHelper.getLanguageStatus("key_locale").equals("ar")) {
            txtArabic.setTextColor(activityContext.getResources().getColor(R.color.appcolor));
            txtArabic.setTypeface(txtEnglish.getTypeface(), Typeface.BOLD);
        } else {
            txtEnglish.setTextColor(activityContext.getResources().getColor(R.color.appcolor));
            txtEnglish.setTypeface(txtEnglish.getTypeface(), Typeface.BOLD);
        }

        // The null check comes before the comparison with 0, so a missing value is never unboxed.
        // A null value or 1 gives a checked box; only 0 gives an unchecked one.
        if (preferenceHelper.getUser().getNotificationReceive()!=null && preferenceHelper.getUser().getNotificationReceive() == 0) {
            notificationCheckBox.setChecked(false);
        } else {
            notificationCheckBox.setChecked(true);
        }

        // SignInFragment.socialLogin sets this flag after a Google or Facebook login, so those
        // users never see the change-password row.
        if(preferenceHelper.getBooleanPrefrence("isSocialLogin")){
            changePasswordView.setVisibility(View.GONE);
        }
        // The listener is attached after the initial setChecked call, so showing the stored state
        // does not fire updateNotification.
        notificationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // A checked box sends "1" and an unchecked one sends "0".
                if (isChecked) {
                    updateNotification(String.valueOf(1));
                } else {
                    updateNotification(String.valueOf(0));
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        activityContext = (MainActivity) context;
    }

    @Override
    public void setTitlebar(TitleBar titleBar) {
        // The title bar is shown and reset, then set up with the home toolbar, the settings title
        // and the menu button.
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(getMainActivity());
        titleBar.setTitle(activityContext.getResources().getString(R.string.settings));
        titleBar.showMenuButton(getMainActivity());
    }

    @OnClick({R.id.languageView, R.id.changePasswordView, R.id.myAccountView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changePasswordView:
                // The fragment manager is read when the row is tapped and is used only to show the
                // dialog.
                fm = getFragmentManager();
                // One listener handles both dialog buttons, told apart by view id: btnSubmit
                // validates and submits, iconCancel closes.
                changePasswordDialog = ChangePasswordDialog.newInstance((new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btnSubmit:
                                // All three fields must be non-empty as typed, before any
                                // trimming; otherwise only the fill-all-fields toast is shown.
                                if (changePasswordDialog.getEdtOldPassword().getText().toString().length() > 0 &&
                                        changePasswordDialog.getEdtNewPassword().getText().toString().length() > 0 &&
                                        changePasswordDialog.getEdtConfirmPassword().getText().toString().length() > 0) {
                                    // The new and confirm fields are compared untrimmed, so "abc "
                                    // and "abc" do not match.
                                    if (changePasswordDialog.getEdtConfirmPassword().getText().toString().equals(changePasswordDialog.getEdtNewPassword().getText().toString())) {
                                        // Input such as "   " in both new fields passes the length
                                        // and match checks but trims to empty, so it ends with the
                                        // white-spaces toast and no request.
                                        if(changePasswordDialog.getEdtNewPassword().getText().toString().trim().length()>0){
                                            // Trimmed old and new passwords are sent. The dialog's
                                            // static view is passed so the keyboard can be hidden
                                            // from it.
                                            changePassword(ChangePasswordDialog.view, changePasswordDialog.getProgressBarContainer(),changePasswordDialog.getEdtOldPassword().getText().toString().trim(), changePasswordDialog.getEdtNewPassword().getText().toString().trim());
                                        }else{
                                            CommonUtils.hideSoftKeyboardDialog(activityContext, ChangePasswordDialog.view);
                                            CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.cannot_enter_white_spaces));
                                        }
                                    } else {
                                        CommonUtils.hideSoftKeyboardDialog(activityContext, ChangePasswordDialog.view);
                                        CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.passwords_do_not_match));
                                    }
                                } else {
                                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.please_fill_all_fields));
                                }
                                break;
                            case R.id.iconCancel:
                                // The keyboard is hidden before the dialog closes.
                                CommonUtils.hideSoftKeyboardDialog(activityContext, ChangePasswordDialog.view);
                                changePasswordDialog.dismiss();
                                break;
                        }

                    }
                }));
                changePasswordDialog.show(fm, "changePasswordDialog");
                break;
            case R.id.myAccountView:
                // The account screen is opened with its back button enabled.
                MyAccountUserFragment myAccountUserFragment = new MyAccountUserFragment();
                myAccountUserFragment.setShowBackButton(true);
                activityContext.openFragment(myAccountUserFragment, true);
                break;
        }
    }


    /**
     * Shows the dialog's progress container and hides the keyboard, then calls the API. On success
     * it toasts, dismisses the dialog and hides the progress view. On error or no network it only
     * hides the progress view, so the dialog stays open with its input.
     */
    private void changePassword(final View dialogView, final ViewGroup loader, final String oldPassword, final String newPassword) {
        loader.setVisibility(View.VISIBLE);
        CommonUtils.hideSoftKeyboardDialog(activityContext, dialogView);

        WebApiRequest.getInstance(activityContext, true).changePassword(oldPassword, newPassword, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.passwords_change_success));
                changePasswordDialog.dismiss();
                loader.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                loader.setVisibility(View.GONE);

            }

            @Override
            public void onNoNetwork() {
                loader.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Shows the activity loader and sends a profile update in which every field is null except the
     * notification flag, the device token and the two trailing literals. Each failure path only
     * hides the loader, and the checkbox keeps the state the user just set.
     */
    public void updateNotification(final String toggleNotification){
        activityContext.showLoader(activityContext.getResources().getString(R.string.please_wait));
        WebApiRequest.getInstance(activityContext, true).profileUpdate(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                toggleNotification,
                preferenceHelper.getDeviceToken(),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                "1",
                "android",
                new WebApiRequest.APIRequestDataCallBack() {
                    @Override
                    public void onSuccess(Api_Response response) {
                        // After the update succeeds, the profile is fetched again. The
                        // confirmation toast appears only once that fetch succeeds; either outcome
                        // hides the loader.
                        activityContext.getUserProfileFromServer(new CallListener() {
                            @Override
                            public void onSuccess() {
                                CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.notification_settings_updated));
                                activityContext.hideLoader();
                            }

                            @Override
                            public void onError() {
                                activityContext.hideLoader();
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        activityContext.hideLoader();
                    }

                    @Override
                    public void onNoNetwork() {
                        activityContext.hideLoader();
                    }
                });
    }

    @OnClick({R.id.txtEnglish, R.id.txtArabic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txtEnglish:
                preferenceHelper.setLanguageStatus("en");
                activityContext.setLanguage("en");
                activityContext.reload();
                break;
            case R.id.txtArabic:
                preferenceHelper.setLanguageStatus("ar");
                activityContext.setLanguage("ar");
                activityContext.reload();
                break;
        }
    }
}
