/*
 * Shows four service categories and routes a tap according to whether the stored user is a
 * provider who already holds that category. onCreateView binds the views and records in
 * preferences whether the screen was reached from the choice flow. setTitlebar runs on each resume
 * and uses the same flag to pick a back or menu button. onViewClicked checks the provider flag and
 * asks getCategoryKey whether the category is in the user's item-count list. It then opens either
 * LeftSideMenuFragment's current item screen, the chat list for food, or a MyServiceFragment set
 * to a category id. setFromChoiceActivity must be called before the view is created for the flag
 * to reach preferences and the title bar.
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

public class SelectChatOptionFragment extends BaseFragment {
    @BindView(R.id.tvHandCrafts)
    TextView tvHandCrafts;
    @BindView(R.id.tvBabySitting)
    TextView tvBabySitting;
    @BindView(R.id.tvPetCare)
    TextView tvPetCare;
    @BindView(R.id.tvFoodItems)
    TextView tvFoodItems;
    Unbinder unbinder;

    /**
     * Set by the caller before the fragment is shown; it is read when the view is created and
     * again whenever the title bar is rebuilt.
     */
    private boolean fromChoiceActivity = false;
    private int comingFrom;
    public SelectChatOptionFragment() {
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
        // The preference is written on every view creation, so a visit reached the other way
        // replaces any earlier true instead of leaving it in place.
        if (isFromChoiceActivity()) {
            preferenceHelper.setBooleanPrefrence("key_is_adding_service", true);

        }else{
            preferenceHelper.setBooleanPrefrence("key_is_adding_service", false);
        }
        return v;
    }

    @Override
    public void setTitlebar(TitleBar titlebar) {
        titlebar.setVisibility(View.VISIBLE);
        titlebar.resetViews();
        titlebar.showHomeToolbar(getMainActivity());
        // Reached from the choice flow, the user gets a back button; otherwise the drawer menu
        // button is shown.
        if (fromChoiceActivity) {
            titlebar.showBackButton(getMainActivity());
        }else {
            titlebar.showMenuButton(getMainActivity());
        }
        titlebar.setTitle(activityContext.getResources().getString(R.string.select_service));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Configuring the title bar here rather than in onCreateView reapplies it each time the
        // fragment returns to the foreground.
        setTitlebar(activityContext.getTitleBar());

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that is not MainActivity throws ClassCastException here, and every
        // navigation call below goes through activityContext.
        activityContext = (MainActivity) context;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.tvBabySitting, R.id.tvHandCrafts, R.id.tvPetCare, R.id.tvFoodItems})
    public void onViewClicked(View view) {
        // A fresh MyServiceFragment is built on every click, but it is opened only on the branches
        // that fall back to a category id.
        MyServiceFragment myServiceFragment = new MyServiceFragment();

        switch (view.getId()) {
            case R.id.tvBabySitting:
                // A provider whose item-count list holds BABY_SITTING opens the current item
                // screen, and a null fragment from LeftSideMenuFragment makes the tap do nothing.
                // A provider without the key and any non-provider get MyServiceFragment with id 2.
                if (preferenceHelper.getUser().getIsServiceProvider() == Constant.IS_PROVIDER) {
                    if (getCategoryKey("BABY_SITTING").equals("BABY_SITTING")) {
                        Fragment frag = LeftSideMenuFragment.getCurrentServiceProviderItemFragment("BABY_SITTING");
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
                // Same routing as baby sitting, for HANDY_CRAFT with fallback id 3.
                if (preferenceHelper.getUser().getIsServiceProvider() == Constant.IS_PROVIDER) {
                    if (getCategoryKey("HANDY_CRAFT").equals("HANDY_CRAFT")) {
                        Fragment frag = LeftSideMenuFragment.getCurrentServiceProviderItemFragment("HANDY_CRAFT");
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
                // Same routing for PET with fallback id 4.
                if (preferenceHelper.getUser().getIsServiceProvider() == Constant.IS_PROVIDER) {
                    if (getCategoryKey("PET").equals("PET")) {
                        Fragment frag = LeftSideMenuFragment.getCurrentServiceProviderItemFragment("PET");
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
                if (preferenceHelper.getUser().getIsServiceProvider() == Constant.IS_PROVIDER) {

                    // Food opens the chat list instead of an item screen for a provider holding the
                    // FOOD key; everyone else gets the food category, id 1.
                    if (getCategoryKey("FOOD").equals("FOOD")) {
                    Fragment frag= new MyChatsFragment();
                        activityContext.openFragment(frag, true);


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
    }

    private void proceed(String key, int id) {
    }

    /**
     * Returns key itself when the category key list from the stored item count contains it,
     * otherwise an empty string, so the callers' equals(key) acts as a membership test. The list
     * is fetched again from preferenceHelper on each pass. Example: with [PET, FOOD], key PET
     * matches at i = 0 and the loop stops; HANDY_CRAFT matches nothing and fails the caller's
     * check.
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
}
