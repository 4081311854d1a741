/*
 * Shows a pager with two pages and a tab strip. Position 0 builds a NewOrderFragment and position
 * 1 an OrderHistoryFragment. Each page gets the isUserAccount value held when that page is
 * created. setTitle and setUserAccount are therefore meant to run before the view is built, since
 * the adapter and setTitlebar read the fields later.
 */
package com.belvavio.aroma.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.doubledrawers.BaseFragment;

/**
 * "My orders": pending orders and order history as two tabs. isUserAccount is handed to both
 * lists, which read the provider flag from MainActivity.
 */
public class MyOrderFragment extends BaseFragment {

    /**
     * Shown by setTitlebar, and null when setTitle was never called.
     */
    private String title;
    private boolean isUserAccount;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserAccount(boolean userAccount) {
        isUserAccount = userAccount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_order, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // The child fragment manager owns the pages, so they live inside this fragment.
        // FragmentPagerAdapter keeps each page it has created, so a later setUserAccount call does
        // not reach pages already built.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    NewOrderFragment newOrderFragment = new NewOrderFragment();
                    newOrderFragment.setUserAccount(isUserAccount);
                    return newOrderFragment;
                }
                OrderHistoryFragment orderHistoryFragment = new OrderHistoryFragment();
                orderHistoryFragment.setUserAccount(isUserAccount);
                return orderHistoryFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // setupWithViewPager builds the tabs from these page titles, so this method
                // supplies the tab labels.
                return getString(position == 0 ? R.string.pending_orders : R.string.order_history);
            }
        });
        ((TabLayout) view.findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        return view;
    }

    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(getMainActivity());
        titleBar.showBackButton(getMainActivity());
        titleBar.setTitle(title);
    }
}
