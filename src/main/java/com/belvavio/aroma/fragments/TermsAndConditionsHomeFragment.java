/*
 * Loads the terms-and-conditions text from the CMS request under the key "terms" and shows it in a
 * text view. The request runs once when the view is built and again on each pull-to-refresh.
 */
package com.belvavio.aroma.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.models.CMS;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;

public class TermsAndConditionsHomeFragment extends BaseFragment {

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.txtTerms)
    TextView txtTerms;
    private CMS cms = new CMS();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the privacy-policy layout; only its swipe container and text view are bound.
        View v = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        ButterKnife.bind(this, v);
        // The swipe indicator is stopped as soon as the request is sent; the activity's loader
        // shows progress instead.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCMS();
                swipeContainer.setRefreshing(false);
            }
        });
        getCMS();
        return v;
    }

    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(activityContext);
        titleBar.setTitle(activityContext.getResources().getString(R.string.terms_conditions));
        titleBar.showBackButton(activityContext);
    }

    private void getCMS() {
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        WebApiRequest.getInstance(activityContext, true).getCMS("terms",
                new WebApiRequest.APIRequestDataCallBack() {
                    @Override
                    public void onSuccess(Api_Response response) {
                        // The result replaces the cms field, and its body becomes the text. On
                        // error or no network the text view keeps its previous text.
                        cms = JsonHelpers.convertToModelClass(response.getResult(), CMS.class);
                        txtTerms.setText(cms.getBody());
                        activityContext.hideLoader();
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


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
