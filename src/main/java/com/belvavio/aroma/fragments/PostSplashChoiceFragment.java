/*
 * After the splash, shows two image buttons and loads shared data in the background. On creation
 * it fetches all categories and caches them in preferences. For authenticated users it then
 * fetches item counts, stores them on the activity, and updates the cart counter, title bar and
 * drawers. The menu is locked and a loader shown before the first request, and every ending of the
 * request chain unlocks the menu and hides the loader. "Add service" opens service selection for
 * authenticated users and shows a permission alert otherwise. "Place order" resets navigation to
 * the home screen.
 */
package com.belvavio.aroma.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.models.Category;
import com.belvavio.aroma.models.UserItemsCount;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Array_Response;
import com.belvavio.aroma.webhelpers.models.Api_Response;

import java.util.ArrayList;

public class PostSplashChoiceFragment extends BaseFragment {
    @BindView(R.id.ibAddService)
    ImageButton ibAddService;
    @BindView(R.id.ibPlaceOrder)
    ImageButton ibPlaceOrder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choice, container, false);
        ButterKnife.bind(this, view);
        // The request starts as soon as the view is built, so the menu stays locked until one of
        // the callbacks below ends the chain.
        getAllCategories();
        return view;

    }

    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(activityContext);
        titleBar.setTitle(activityContext.getString(R.string.app_name));
        titleBar.showMenuButton(activityContext);
    }

    /**
     * One handler serves both buttons and dispatches on the clicked view's id; other ids fall
     * through and do nothing.
     */
    @OnClick({R.id.ibAddService, R.id.ibPlaceOrder})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibAddService:
                addServiceItem();
                break;
            case R.id.ibPlaceOrder:
                placeOrder();
                break;
        }
    }

    private void placeOrder() {
        // The back stack is cleared before opening HomeFragment, so this choice screen is not left
        // beneath it.
        activityContext.clearFullBackStack();
        activityContext.openFragment(new HomeFragment(), true, true);
    }

    private void addServiceItem() {
        // The user type is read from preferences under "user_type". Only a value equal to
        // Constant.USER_AUTH may add services; any other value gets the permission alert.
        int userType = preferenceHelper.getIntegerPrefrence("user_type");
        if (userType == Constant.USER_AUTH) {
            SelectServiceFragment selectServiceFragment = new SelectServiceFragment();
            // The flag is set before the fragment is opened, so it is in place when the selection
            // screen starts.
            selectServiceFragment.setFromChoiceActivity(true);
            activityContext.openFragment(selectServiceFragment, true);
        } else {
            activityContext.commonAlertDialog(getFragmentManager(), activityContext.getResources().getString(R.string.permission), activityContext.getResources().getString(R.string.guest_prevent_message), true);
        }
    }

    private void getAllCategories() {
        // Each lockMenu/showLoader here must be matched by unlockMenu/hideLoader. All six end
        // points of the callbacks below do both.
        activityContext.lockMenu();
        activityContext.showLoader("");
        WebApiRequest.getInstance(activityContext, false).getAllCategory("0", "0", new WebApiRequest.APIArrayRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Array_Response response) {
                ArrayList<Category> arrayList = JsonHelpers.convertToArrayModelClass(response.getResult(), Category.class);
                // Categories are cached before the count request, so they stay stored even if that
                // second request fails.
                preferenceHelper.setAllCategories(arrayList);
                int userType = preferenceHelper.getIntegerPrefrence("user_type");
                // Only authenticated users trigger the count request; for any other user type the
                // chain ends in the else branch.
                if (userType == Constant.USER_AUTH) {
                    WebApiRequest.getInstance(activityContext, false).GetAllItemsCount(new WebApiRequest.APIRequestDataCallBack() {
                        @Override
                        public void onSuccess(Api_Response response) {
                            UserItemsCount userItemsCount = JsonHelpers.convertToModelClass(response.getResult(), UserItemsCount.class);
                            activityContext.setUserItemsCount(userItemsCount);
                            // The counter is read back from the activity right after it is set, so
                            // it shows the count just stored.
                            activityContext.getTitleBar().updateCartCounter(activityContext.getUserItemsCount().getCartCount());
                            // The title bar is rebuilt only when the back stack holds exactly one
                            // entry; with deeper stacks the current title bar is left untouched.
                            if (activityContext.getSupportFragmentManager().getBackStackEntryCount() == 1) {
                                setTitlebar(activityContext.getTitleBar());
                            }
                            // Drawers are refreshed after the new counts are on the activity, so
                            // they render with the updated values.
                            activityContext.refreshDrawers();
                            activityContext.unlockMenu();
                            activityContext.hideLoader();
                        }

                        @Override
                        public void onError() {
                            activityContext.unlockMenu();
                            activityContext.hideLoader();
                        }

                        @Override
                        public void onNoNetwork() {
                            activityContext.unlockMenu();
                            activityContext.hideLoader();
                        }
                    });
                } else {
                    activityContext.unlockMenu();
                    activityContext.hideLoader();
                }
            }

            @Override
            public void onError() {
                activityContext.unlockMenu();
                activityContext.hideLoader();
            }

            @Override
            public void onNoNetwork() {
                activityContext.unlockMenu();
                activityContext.hideLoader();
            }
        });
    }
}
