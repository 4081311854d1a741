/*
 * Shows an "about us" text loaded from the server. onCreateView binds the views and calls getCMS.
 * getCMS requests the "aboutus" content, parses the result into a CMS model and puts its body into
 * the text view. Pull-to-refresh sends the same request again. onAttach stores the host activity,
 * which both getCMS and setTitlebar need.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.models.CMS;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class AboutFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.txtTerms)
    TextView txtTerms;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    /**
     * Starts as an empty CMS and is replaced by the model parsed from each successful response.
     */
    private CMS cms=new CMS();

    public AboutFragment() {
        
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_about, container, false);
         // Binding has to happen before getCMS, because onSuccess writes into txtTerms.
         unbinder = ButterKnife.bind(this,view);
        getCMS();
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCMS();
                // The refresh spinner stops straight away, not when the response arrives. The
                // loader started in getCMS shows progress instead.
                swipeContainer.setRefreshing(false);
            }
        });
        return view;
    }

    private void getCMS() {
        // Each of the three callbacks hides this loader, so every request pairs one show with one
        // hide.
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        // The "aboutus" key picks which content record the server returns.
        WebApiRequest.getInstance(activityContext, true).getCMS("aboutus", new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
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
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(getMainActivity());
        titleBar.setTitle(activityContext.getResources().getString(R.string.about));
        titleBar.showMenuButton(getMainActivity());
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is a MainActivity.
        activityContext = (MainActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
