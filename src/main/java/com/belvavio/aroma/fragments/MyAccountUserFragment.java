/*
 * Shows the user-account menu, where each of three rows opens another screen through the hosting
 * activity. onCreateView inflates and binds the view. setTitlebar sets up the shared title bar and
 * picks a back or a menu button from the showBackButton flag, which a caller sets beforehand.
 * Before opening the orders screen, the click handler copies the stored user's service-provider
 * flag onto the activity.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.belvavio.aroma.doubledrawers.BaseFragment;

public class MyAccountUserFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.mMyOrders)
    TextView mMyOrders;
    @BindView(R.id.mSavedAddress)
    TextView mSavedAddress;
    @BindView(R.id.mTermsCondtition)
    TextView mTermsCondtition;

    /**
     * Defaults to false, which gives the menu button; setTitlebar reads it each time it runs, so a
     * change takes effect the next time the title bar is set up.
     */
    private boolean showBackButton = false;

    public boolean isShowBackButton() {
        return showBackButton;
    }

    public void setShowBackButton(boolean showBackButton) {
        this.showBackButton = showBackButton;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_account, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(getMainActivity());
        if (showBackButton) {
            titleBar.showBackButton(activityContext);
        } else {
            titleBar.showMenuButton(getMainActivity());
        }
        titleBar.setTitle(activityContext.getResources().getString(R.string.user_account));
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.mMyOrders, R.id.mSavedAddress, R.id.mTermsCondtition})
    public void onViewClicked(View view) {
        // One handler serves all three rows: the clicked view's id picks the screen to open, and
        // any other id does nothing.
        switch (view.getId()) {
            case R.id.mMyOrders:
                // The flag is stored on the activity as a string so later screens can read it
                // through getIs_provider, as NewOrderFragment does when its view is created.
                activityContext.setIs_provider(String.valueOf(preferenceHelper.getUser().getIsServiceProvider()));
                MyOrderFragment myOrderFragment = new MyOrderFragment();
                // Marks the orders screen as opened from the user account and gives it its title
                // before it is shown, since both are set on the new instance ahead of
                // openFragment.
                myOrderFragment.setUserAccount(true);
                myOrderFragment.setTitle(activityContext.getResources().getString(R.string.my_orders));
                activityContext.openFragment(myOrderFragment, true);
                break;
            case R.id.mSavedAddress:

                AddressFragment fragment = new AddressFragment();
                activityContext.openFragment(fragment, true);
                break;
            case R.id.mTermsCondtition:
                TermsAndConditionsHomeFragment termsAndConditionsHomeFragment = new TermsAndConditionsHomeFragment();
                activityContext.openFragment(termsAndConditionsHomeFragment, true);
                break;
            default:
                break;
        }
    }
}
