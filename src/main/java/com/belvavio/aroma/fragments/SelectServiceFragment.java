/*
 * Lets the user pick one of four service categories and sends them to the matching provider or
 * service screen, but only once the stored profile is marked complete. onCreateView binds the
 * views and stores the choice-flow flag in preferences. onResume rebuilds the title bar from that
 * flag and showBackButton. onViewClicked checks profile_update, then sends a provider who already
 * holds the category to LeftSideMenuFragment's item screen for the matching ServiceProviderObject,
 * and everyone else to MyServiceFragment with a category id. getCategoryKey and
 * getServiceProviderByKey both scan lists from preferenceHelper by category key.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.models.ServiceProviderObject;

public class SelectServiceFragment extends BaseFragment {
    @BindView(R.id.tvHandCrafts)
    TextView tvHandCrafts;
    @BindView(R.id.tvBabySitting)
    TextView tvBabySitting;
    @BindView(R.id.tvPetCare)
    TextView tvPetCare;
    @BindView(R.id.tvFoodItems)
    TextView tvFoodItems;
    Unbinder unbinder;

    private int comingFrom;

    /**
     * Both flags are set by the caller before the view is created, and either one turns the menu
     * button into a back button.
     */
    private boolean fromChoiceActivity = false, showBackButton = false;

    public SelectServiceFragment() {
        // Required empty public constructor
    }

    public boolean isFromChoiceActivity() {
        return fromChoiceActivity;
    }

    public void setFromChoiceActivity(boolean fromChoiceActivity) {
        this.fromChoiceActivity = fromChoiceActivity;
    }

    public int getComingFrom() {
        return comingFrom;
    }

    public void setComingFrom(int comingFrom) {
        this.comingFrom = comingFrom;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_select_service, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Writes the flag directly, so each view creation replaces the preference with this
        // instance's value.
        preferenceHelper.setBooleanPrefrence("key_is_adding_service", isFromChoiceActivity());
        return v;
    }

    @Override
    public void setTitlebar(TitleBar titlebar) {
        titlebar.setVisibility(View.VISIBLE);
        titlebar.resetViews();
        titlebar.showHomeToolbar(getMainActivity());
        // Example: fromChoiceActivity false with showBackButton true still shows the back button;
        // only both false shows the menu button.
        if (fromChoiceActivity || showBackButton) {
            titlebar.showBackButton(getMainActivity());
        } else {
            titlebar.showMenuButton(getMainActivity());
        }
        titlebar.setTitle(activityContext.getResources().getString(R.string.select_category));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume so the title bar matches this screen each time the fragment
        // returns to the foreground.
        setTitlebar(activityContext.getTitleBar());

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity; any other activity throws ClassCastException.
        activityContext = (MainActivity) context;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.tvBabySitting, R.id.tvHandCrafts, R.id.tvPetCare, R.id.tvFoodItems})
    public void onViewClicked(View view) {
        MyServiceFragment myServiceFragment = new MyServiceFragment();
        // Only profile_update 1 lets a tap proceed, and 0 shows the complete-profile alert. Any
        // other value makes the tap do nothing.
        if (preferenceHelper.getUser().getProfile_update() == 1) {
            switch (view.getId()) {
                case R.id.tvBabySitting:
                    // A provider whose item-count list holds BABY_SITTING opens the item screen
                    // built from the matching ServiceProviderObject, and a null fragment makes the
                    // tap do nothing. Everyone else gets MyServiceFragment with id 2.
                    if (preferenceHelper.getUser().getIsServiceProvider() == Constant.IS_PROVIDER) {
                        if (getCategoryKey("BABY_SITTING").equals("BABY_SITTING")) {
                            Fragment frag = LeftSideMenuFragment.getCurrentServiceProviderItemFragment(getServiceProviderByKey("BABY_SITTING"), "BABY_SITTING");
                            if (frag != null) {
                                activityContext.openFragment(frag, true);
                            }
                        } else {
                            myServiceFragment.setCategoryID(2);
                            activityContext.openFragment(myServiceFragment, true);
                        }
                    } else {
                        myServiceFragment.setCategoryID(2);
                        activityContext.openFragment(myServiceFragment, true);
                    }
                    break;
                case R.id.tvHandCrafts:
                    // Same routing for HANDY_CRAFT, with fallback id 3.
                    if (preferenceHelper.getUser().getIsServiceProvider() == Constant.IS_PROVIDER) {
                        if (getCategoryKey("HANDY_CRAFT").equals("HANDY_CRAFT")) {
                            Fragment frag = LeftSideMenuFragment.getCurrentServiceProviderItemFragment(getServiceProviderByKey("HANDY_CRAFT"), "HANDY_CRAFT");
                            if (frag != null) {
                                activityContext.openFragment(frag, true);
                            }
                        } else {
                            myServiceFragment.setCategoryID(3);
                            activityContext.openFragment(myServiceFragment, true);
                        }
                    } else {
                        myServiceFragment.setCategoryID(3);
                        activityContext.openFragment(myServiceFragment, true);
                    }
                    break;
                case R.id.tvPetCare:
                    // Same routing for PET, with fallback id 4.
                    if (preferenceHelper.getUser().getIsServiceProvider() == Constant.IS_PROVIDER) {
                        if (getCategoryKey("PET").equals("PET")) {
                            Fragment frag = LeftSideMenuFragment.getCurrentServiceProviderItemFragment(getServiceProviderByKey("PET"), "PET");
                            if (frag != null) {
                                activityContext.openFragment(frag, true);
                            }
                        } else {
                            myServiceFragment.setCategoryID(4);
                            activityContext.openFragment(myServiceFragment, true);
                        }
                    } else {
                        myServiceFragment.setCategoryID(4);
                        activityContext.openFragment(myServiceFragment, true);
                    }
                    break;
                case R.id.tvFoodItems:
                    // Same routing for FOOD, with fallback id 1.
                    if (preferenceHelper.getUser().getIsServiceProvider() == Constant.IS_PROVIDER) {

                        if (getCategoryKey("FOOD").equals("FOOD")) {
                            Fragment frag = LeftSideMenuFragment.getCurrentServiceProviderItemFragment(getServiceProviderByKey("FOOD"), "FOOD");
                            if (frag != null) {
                                activityContext.openFragment(frag, true);
                            }

                        } else {
                            myServiceFragment.setCategoryID(1);
                            activityContext.openFragment(myServiceFragment, true);
                        }
                    } else {
                        myServiceFragment.setCategoryID(1);
                        activityContext.openFragment(myServiceFragment, true);
                    }
                    break;
            }
        } else if (preferenceHelper.getUser().getProfile_update() == 0) {
            activityContext.commonAlertDialog(activityContext, getFragmentManager(), activityContext.getResources().getString(R.string.cannot_proceed), activityContext.getResources().getString(R.string.kindly_complete_profile));
        }
    }

    private void proceed(String key, int id) {
    }

    /**
     * Returns key when the stored item-count category list contains it, else an empty string, and
     * callers compare the result with the same key. Example: with [FOOD], key FOOD returns FOOD at
     * i = 0, while key PET scans to the end and returns empty.
     */
    private String getCategoryKey(String key) {
        String matchedKey = "";
        for (int i = 0; i < preferenceHelper.getUserItemCount().getCategory_key().size(); i++) {
            if (preferenceHelper.getUserItemCount().getCategory_key().get(i).equals(key)) {
                matchedKey = preferenceHelper.getUserItemCount().getCategory_key().get(i);
                break;
            }
        }
        return matchedKey;
    }

    /**
     * Returns the first provider in the stored user's list whose category key equals key. When
     * none matches it returns a new empty ServiceProviderObject, so LeftSideMenuFragment never
     * receives null from here. Example: providers keyed [PET, FOOD] with key FOOD stop at i = 1. A
     * provider whose category key is null throws NullPointerException when the loop reaches it.
     */
    ServiceProviderObject getServiceProviderByKey(String key) {
        ServiceProviderObject serviceProviderObject = new ServiceProviderObject();
        for (int i = 0; i < preferenceHelper.getUser().getServiceProviders().size(); i++) {
            if (preferenceHelper.getUser().getServiceProviders().get(i).getCategoryKey().equals(key)) {
                serviceProviderObject = preferenceHelper.getUser().getServiceProviders().get(i);
                break;
            }
        }
        return serviceProviderObject;
    }

    public boolean isShowBackButton() {
        return showBackButton;
    }

    public void setShowBackButton(boolean showBackButton) {
        this.showBackButton = showBackButton;
    }
}
