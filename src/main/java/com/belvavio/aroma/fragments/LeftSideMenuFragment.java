/*
 * Builds the left navigation drawer. onCreateView picks one of two static nine-entry label arrays
 * based on the stored "user_type", wraps it in a NavItemBinderLeft adapter kept in a static field,
 * and sends each tapped position to a screen through the hosting MainActivity. Positions map
 * one-to-one onto the label and icon arrays, so index 0 is Home and index 8 is log out for
 * registered users or sign in for guests. Most entries check the user type read at click time, and
 * guests get a permission dialog instead of the screen. Two static factory helpers turn a service
 * type string into a submit-item fragment in create mode.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvavio.aroma.R;
import com.belvavio.aroma.adapters.NavItemBinderLeft;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.dialog.SubmitItemAlertDialog;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.Utils;
import com.belvavio.aroma.models.ServiceProviderObject;

/**
 * Fragment That Shows Menu
 */

public class LeftSideMenuFragment extends BaseFragment {

    /**
     * Static, so every instance of this fragment shares it and it outlives each one; each
     * onCreateView replaces it only when the stored user type matches one of the two known
     * constants.
     */
    public static NavItemBinderLeft adapter;
    ListView expandedListView;
    ImageView imgClose;
    /**
     * Labels for registered users. The click handler depends on this order: position 1 is submit
     * item, 2 is manage service account, and so on up to 8.
     */
    public static int[] arrayNavOptions = new int[]{
            R.string.home, R.string.submit_new_item,
            R.string.manage_service_account, R.string.profile, R.string.favorites,
            R.string.about_app,
            R.string.my_chats, R.string.settings, R.string.logout};

    /**
     * Guest labels, identical to the registered list except the last entry, which offers sign in
     * instead of log out at position 8.
     */
    public static int[] arrayNavGuestOptions = new int[]{
            R.string.home, R.string.submit_new_item,
            R.string.manage_service_account, R.string.profile, R.string.favorites,
            R.string.about_app,
            R.string.my_chats, R.string.settings, R.string.signin};

    /**
     * Icons that line up with the label arrays by index, nine entries each. arrImagesSelected
     * holds the highlighted variant at the same index, so all four arrays must keep the same
     * length and order.
     */
    public static int[] arrImages = new int[]{
            R.drawable.home, R.drawable.subititem, R.drawable.service_account,
            R.drawable.profile_icon, R.drawable.favorite, R.drawable.about,
            R.drawable.chat, R.drawable.settings, R.drawable.logout};

    public static int[] arrImagesSelected = new int[]{
            R.drawable.home_s, R.drawable.subititem_s, R.drawable.service_account_s,
            R.drawable.profile_icon_s, R.drawable.favorite_s, R.drawable.about_s,
            R.drawable.chat_s, R.drawable.settings_s, R.drawable.logout_s};
    MainActivity mainActivity;
    private Context context;
    @BindView(R.id.profile_image)
    ImageView profileImage;
    Unbinder unbinder;

    SubmitItemAlertDialog submitItemAlertDialog;

    /**
     * When true, onCreateView marks Home (index 0) as the selected row.
     */
    Boolean boolCalliingFromHome = false;

    public Boolean getBoolCalliingFromHome() {
        return boolCalliingFromHome;
    }

    public void setBoolCalliingFromHome(Boolean boolCalliingFromHome) {
        this.boolCalliingFromHome = boolCalliingFromHome;
    }

    /**
     * Factory that stores the activity, the context and the home flag on a new instance. These are
     * kept in plain fields, not in an arguments bundle.
     */
    public static LeftSideMenuFragment newInstance(MainActivity mainActivity,
                                                   Context c,
                                                   boolean callingFromHome) {
        LeftSideMenuFragment fragment = new LeftSideMenuFragment();
        fragment.setContext(c);
        fragment.setActivityRefrence(mainActivity);
        fragment.setBoolCalliingFromHome(callingFromHome);
        return fragment;
    }

    private void setActivityRefrence(MainActivity activityRefrence) {
        this.mainActivity = activityRefrence;
    }

    private void setContext(Context c) {
        this.context = c;
    }

    /**
     * Left empty because the drawer sets no title bar of its own.
     */
    @Override
    public void setTitlebar(TitleBar titleBar) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity or this cast throws ClassCastException; every navigation
        // call below goes through this reference.
        activityContext = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_left_menu, container, false);
        // ButterKnife binds profileImage here, while the list and the close button are looked up
        // by hand just below.
        unbinder = ButterKnife.bind(this, view);

        expandedListView = view.findViewById(R.id.left_drawer);
        imgClose = view.findViewById(R.id.imgClose);

        // guests (0) and registered users (1) get different menu entries
        if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_GUEST) {
            adapter = new NavItemBinderLeft(activityContext, arrayNavGuestOptions);
        } else if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH) {
            adapter = new NavItemBinderLeft(activityContext, arrayNavOptions);
        }

        expandedListView.setAdapter(adapter);
        if (getBoolCalliingFromHome()) {
            adapter.setSelectedIndex(0);
        }
        // The clicked position picks the destination, and openFragment is called with two true
        // flags for every entry.
        expandedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int option,
                                    long id) {
                BaseFragment fragment;
                // Read on every tap instead of cached, so a login or logout between taps changes
                // which branch runs.
                int userType = preferenceHelper.getIntegerPrefrence("user_type");
                // The drawer closes before any option is handled, so it also closes when a guest
                // only gets the permission dialog.
                closeDrawer();
                switch (option) {
                    case 0:
                        fragment = new HomeFragment();
                        activityContext.openFragment(fragment, true, true);
                        break;
                    case 1:
                        // A registered user whose profile is complete (profile_update 1) goes to
                        // the provider list in submit-item mode if they are a provider, or to
                        // service selection if not. profile_update 0 shows the
                        // complete-your-profile alert, and any other value does nothing.
                        if (userType == Constant.USER_AUTH) {
                            if (preferenceHelper.getUser().getProfile_update() == 1) {
                                if (preferenceHelper.getUser().getIsServiceProvider() == Constant.IS_PROVIDER) {
                                    ServiceProvidersListFragment serviceProvidersListFragment = new ServiceProvidersListFragment();
                                    serviceProvidersListFragment.setMenuItem(Constant.ServiceProvidersMenuItems.SUBMIT_ITEM);
                                    activityContext.openFragment(serviceProvidersListFragment, true, true);
                                } else {
                                    activityContext.openFragment(new SelectServiceFragment(), true, true);
                                }
                            } else if (preferenceHelper.getUser().getProfile_update() == 0) {
                                // This overload takes the activity as an extra first argument and
                                // no trailing flag, unlike the guest permission dialog below.
                                activityContext.commonAlertDialog(activityContext, getFragmentManager(), activityContext.getResources().getString(R.string.cannot_proceed), activityContext.getResources().getString(R.string.kindly_complete_profile));
                            }
                        } else {
                            activityContext.commonAlertDialog(getFragmentManager(), activityContext.getResources().getString(R.string.permission),
                                    activityContext.getResources().getString(R.string.guest_prevent_message), true);
                        }

                        break;
                    case 2:
                        if (userType == Constant.USER_AUTH) {
                            activityContext.openFragment(new MyAccountFragment(), true, true);

                        } else {
                            activityContext.commonAlertDialog(getFragmentManager(), activityContext.getResources().getString(R.string.permission),
                                    activityContext.getResources().getString(R.string.guest_prevent_message), true);
                        }
                        break;
                    case 3:
                        if (userType == Constant.USER_AUTH)
                            activityContext.openFragment(new ProfileFragment(), true, true);
                        else {
                            activityContext.commonAlertDialog(getFragmentManager(), activityContext.getResources().getString(R.string.permission),
                                    activityContext.getResources().getString(R.string.guest_prevent_message), true);
                        }
                        break;
                    case 4:
                        if (userType == Constant.USER_AUTH) {

                            activityContext.openFragment(new SelectFavoriteCategoryFragment(), true, true);
                        } else {
                            activityContext.commonAlertDialog(getFragmentManager(), activityContext.getResources().getString(R.string.permission),
                                    activityContext.getResources().getString(R.string.guest_prevent_message), true);
                        }
                        break;
                    case 5:
                        fragment = new AboutFragment();
                        activityContext.openFragment(fragment, true, true);
                        break;
                    case 6:
                        if (userType == Constant.USER_AUTH) {
                            fragment = new MyChatChoiceFragment();
                            activityContext.openFragment(fragment, true, true);
                        } else {
                            activityContext.commonAlertDialog(getFragmentManager(), activityContext.getResources().getString(R.string.permission),
                                    activityContext.getResources().getString(R.string.guest_prevent_message), true);
                        }
                        break;
                    case 7:
                        if (userType == Constant.USER_AUTH) {

                            fragment = new SettingsFragment();
                            activityContext.openFragment(fragment, true, true);
                        } else {
                            activityContext.commonAlertDialog(getFragmentManager(), activityContext.getResources().getString(R.string.permission),
                                    activityContext.getResources().getString(R.string.guest_prevent_message), true);
                        }
                        break;
                    case 8:
                        // Both branches reset "key_is_done" to false. A registered user then
                        // confirms logout in the exit pop-up, while a guest is sent straight to
                        // registration.
                        if (userType == Constant.USER_AUTH) {
                            preferenceHelper.setBooleanPrefrence("key_is_done", false);
                            activityContext.openExitPopUp(activityContext, activityContext.getResources().getString(R.string.are_you_sure_logout), true);

                        } else {
                            preferenceHelper.setBooleanPrefrence("key_is_done", false);
                            activityContext.redirectToRegistartionActivity();
                        }


                        break;


                    case 101:
                        if (userType == Constant.USER_AUTH) {

                            activityContext.openFragment(new MyAccountUserFragment(), true, true);
                        } else {
                            activityContext.commonAlertDialog(getFragmentManager(), activityContext.getResources().getString(R.string.permission),
                                    activityContext.getResources().getString(R.string.guest_prevent_message), true);
                        }
                        break;
                }
                // Redraws the rows after every tap so they reflect the adapter's current selection
                // state.
                adapter.notifyDataSetChanged();
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
            }
        });


        return view;
    }

    /**
     * Shows a dialog telling the user to become a service provider first. The btnSubmit case falls
     * through to iconCancel, so either button only dismisses it.
     */
    private void openSubmitItemAlertDialog() {
        FragmentManager f = getFragmentManager();
        submitItemAlertDialog = SubmitItemAlertDialog.newInstance(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnSubmit:

                    case R.id.iconCancel:
                        submitItemAlertDialog.dismiss();
                        break;
                }
            }
        }, activityContext.getResources().getString(R.string.please_out_service_priovider_first));
        submitItemAlertDialog.show(f, "SubmitItemAlertDialog");
    }

    //create object of fragment according to type
    public static Fragment getCurrentServiceProviderItemFragment(String type) {
        if (!Utils.isEmptyOrNull(type)) {
            //for food
            if (type.equals("FOOD")) {
                SubmitFoodFragment submitItemFragment = new SubmitFoodFragment();
                submitItemFragment.setMode(Constant.Modes.CREATE);
                return submitItemFragment;
            }
            //for BABY SITTING
            if (type.equals("BABY_SITTING")) {
                SubmitBabySittingFragment submitItemFragment = new SubmitBabySittingFragment();
                submitItemFragment.setMode(Constant.Modes.CREATE);
                return submitItemFragment;
            }
            //for HANDY_CRAFT
            if (type.equals("HANDY_CRAFT")) {
                SubmitHandcraftFragment submitItemFragment = new SubmitHandcraftFragment();
                submitItemFragment.setMode(Constant.Modes.CREATE);
                return submitItemFragment;
            }

            //for PET
            if (type.equals("PET")) {
                SubmitPetItemFragment submitItemFragment = new SubmitPetItemFragment();
                submitItemFragment.setMode(Constant.Modes.CREATE);
                return submitItemFragment;
            }

            //for OTHER
            if (type.equals("OTHER")) {
                SubmitOtherFragment submitItemFragment = new SubmitOtherFragment();
                submitItemFragment.setMode(Constant.Modes.CREATE);
                return submitItemFragment;
            }

        }
        return null;
    }
    //create object of fragment according to type
    public static Fragment getCurrentServiceProviderItemFragment(ServiceProviderObject serviceProviderObject, String type) {
        if (!Utils.isEmptyOrNull(type)) {
            //for food
            if (type.equals("FOOD")) {
                SubmitFoodFragment submitItemFragment = new SubmitFoodFragment();
                submitItemFragment.setServiceProvider(serviceProviderObject);
                submitItemFragment.setMode(Constant.Modes.CREATE);
                return submitItemFragment;
            }
            //for BABY SITTING
            if (type.equals("BABY_SITTING")) {
                SubmitBabySittingFragment submitItemFragment = new SubmitBabySittingFragment();
                submitItemFragment.setServiceProvider(serviceProviderObject);
                submitItemFragment.setMode(Constant.Modes.CREATE);
                return submitItemFragment;
            }
            //for HANDY_CRAFT
            if (type.equals("HANDY_CRAFT")) {
                SubmitHandcraftFragment submitItemFragment = new SubmitHandcraftFragment();
                submitItemFragment.setServiceProvider(serviceProviderObject);
                submitItemFragment.setMode(Constant.Modes.CREATE);
                return submitItemFragment;
            }

            //for PET
            if (type.equals("PET")) {
                SubmitPetItemFragment submitItemFragment = new SubmitPetItemFragment();
                submitItemFragment.setServiceProvider(serviceProviderObject);
                submitItemFragment.setMode(Constant.Modes.CREATE);
                return submitItemFragment;
            }

            //for OTHER
            if (type.equals("OTHER")) {
                SubmitOtherFragment submitItemFragment = new SubmitOtherFragment();
                submitItemFragment.setServiceProvider(serviceProviderObject);
                submitItemFragment.setMode(Constant.Modes.CREATE);
                return submitItemFragment;
            }
        }
        return null;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }


}
