/*
 * Shows a text body fetched from the server under the key "terms", labelled with the
 * terms_conditions string in the registration title bar. The text loads once when the view is
 * created and again on every pull-to-refresh. Each load shows a loader that is hidden in all three
 * callback outcomes. Only a successful load replaces the displayed text.
 */
package com.belvavio.aroma.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvavio.aroma.R;
import com.belvavio.aroma.fragments.abstarct.RegistrationBaseFragment;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.models.CMS;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;

public class PrivacyPolicyFragment extends RegistrationBaseFragment{

    Unbinder unbinder;
    @BindView(R.id.txtTerms)
    TextView txtTerms;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    /**
     * Starts as an empty instance and is replaced by the parsed result on each successful load.
     */
    private CMS cms = new CMS();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        unbinder = ButterKnife.bind(this, view);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped right away, not when the request returns; the
                // loader shown by getCMS covers the wait instead.
                getCMS();
                swipeContainer.setRefreshing(false);
            }
        });
        getCMS();
        return view;
    }

    @Override
    public void setTitleBar(RelativeLayout titleBar) {
        titleBar.findViewById(R.id.textTitle).setVisibility(View.VISIBLE);
        ((TextView) titleBar.findViewById(R.id.textTitle)).setText(activityContext.getResources().getString(R.string.terms_conditions));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void getCMS() {
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        // Every callback hides the loader shown above, so the overlay clears on success, error and
        // no network alike.
        WebApiRequest.getInstance(activityContext, true).getCMS("terms", new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                cms = JsonHelpers.convertToModelClass(response.getResult(), CMS.class);
                // The whole body replaces the previous text, so a refresh never appends to it.
                txtTerms.setText(cms.getBody());
                activityContext.hideLoader();
            }

            @Override
            public void onError()
            {
                activityContext.hideLoader();
            }

            @Override
            public void onNoNetwork()
            {
                activityContext.hideLoader();
            }
        });
    }
}
