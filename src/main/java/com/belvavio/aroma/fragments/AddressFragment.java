/*
 * Shows the addresses of the user stored in preferenceHelper and lets the user pick a default.
 * onCreateView records the id of the default address. onStart finds that address's position, sets
 * up the update button and builds a NewAddressAdapter. The adapter calls back through the
 * InterfaceAddress methods: editing opens UpdateAddressFragment, selections record addressId, and
 * setDefaultAddressInter starts the server request. setDefaultAddress sets the default on the
 * server, then reloads the profile through the activity. When the screen was opened from checkout,
 * it then returns to the previous screen. Adding is capped at four stored addresses.
 */
package com.belvavio.aroma.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvavio.aroma.R;
import com.belvavio.aroma.adapters.AddressAdapter;
import com.belvavio.aroma.adapters.NewAddressAdapter;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.models.Address;
import com.belvavio.aroma.models.User;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;

import java.util.ArrayList;

public class AddressFragment extends BaseFragment implements AddressAdapter.InterfaceAddress {


    /**
     * Index of the first stored address whose isDefault is 1. It stays 0 when none is marked.
     */
    private int activeAddressPosition;
    @BindView(R.id.rvAddress)
    RecyclerView rvAddress;
    @BindView(R.id.btnAdd)
    Button btnAdd;
    @BindView(R.id.btnUpdate)
    Button btnUpdate;
    @BindView(R.id.tvEmptyMessage)
    TextView tvEmptyMessage;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    /**
     * Refilled from each profile response in getAddress.
     */
    ArrayList<Address> alAddress = new ArrayList<>();
    boolean boolSwipe = false;
    LinearLayoutManager linearManager;
    private NewAddressAdapter addressAdapter;
    private int addressId;
    boolean radioButtonStatus;
    /**
     * Set by the caller before the fragment is shown. When true, the update button is relabelled
     * and a successful default change navigates back.
     */
    boolean comingFromCheckOut = false;
    /**
     * Id of the first default address, or 0 when no address has isDefault 1.
     */
    private int defaultId;

    public AddressFragment() {

    }

    public boolean isComingFromCheckOut() {
        return comingFromCheckOut;
    }

    public void setComingFromCheckOut(boolean comingFromCheckOut) {
        this.comingFromCheckOut = comingFromCheckOut;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address, container, false);
        ButterKnife.bind(this, view);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only stops the spinner; the list is not reloaded.
                swipeContainer.setRefreshing(false);
            }
        });
        // Only the first address marked default counts; break skips any later ones.
        for (int i = 0; i < preferenceHelper.getUser().getAddresses().size(); i++) {

            if (preferenceHelper.getUser().getAddresses().get(i).getIsDefault() == 1) {
                defaultId = preferenceHelper.getUser().getAddresses().get(i).getId();
                break;
            }

        }

        return view;

    }

    @Override
    public void onStart() {
        super.onStart();
        // With no stored addresses nothing here runs, so the empty message and list keep the
        // visibility set in the layout.
        if (preferenceHelper.getUser().getAddresses().size() > 0) {
            tvEmptyMessage.setVisibility(View.GONE);
            rvAddress.setVisibility(View.VISIBLE);
            for (int position = 0; position < preferenceHelper.getUser().getAddresses().size(); position++) {
                if (preferenceHelper.getUser().getAddresses().get(position).getIsDefault() == 1) {
                    activeAddressPosition = position;
                    break;
                }
            }

            // Example: two addresses always show the button. A single address shows it only when
            // coming from checkout, and then with the select-address label.
            if (preferenceHelper.getUser().getAddresses().size() > 1)
                btnUpdate.setVisibility(View.VISIBLE);
            if (comingFromCheckOut)
                if (preferenceHelper.getUser().getAddresses().size() > 0) {
                    btnUpdate.setVisibility(View.VISIBLE);
                    btnUpdate.setText(activityContext.getResources().getString(R.string.select_address));
                }
            setAdapter();
        }


    }


    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(activityContext);
        titleBar.setTitle(activityContext.getResources().getString(R.string.address));
        titleBar.showBackButton(activityContext);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builds a new layout manager and adapter on each call. Registering this fragment as the
     * listener routes the adapter's events to the InterfaceAddress methods below.
     */
    private void setAdapter() {

        linearManager = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);
        rvAddress.setLayoutManager(linearManager);
        this.addressAdapter = new NewAddressAdapter(activityContext, R.layout.item_address, activeAddressPosition, btnUpdate, comingFromCheckOut,defaultId);
        addressAdapter.setInterfaceAddressListener(this);
        rvAddress.setAdapter(addressAdapter);

    }

    /**
     * Fetches the profile and replaces the stored user. An address list rebuilds the adapter. An
     * empty list, an error or no network all show the empty state.
     */
    public void getAddress() {
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        WebApiRequest.getInstance(activityContext, false).userProfile(new WebApiRequest.APIRequestDataCallBack() {

            @Override
            public void onSuccess(Api_Response response) {
                User user = JsonHelpers.convertToModelClass(response.getResult(), User.class);
                preferenceHelper.putUser(user);
                alAddress.clear();
                alAddress.addAll(user.getAddresses());
                if (user.getAddresses().size() > 0) {
                    setAdapter();
                } else {
                    showTitle();
                }
                activityContext.hideLoader();

            }

            @Override
            public void onError() {
                showTitle();
                activityContext.hideLoader();

            }

            @Override
            public void onNoNetwork() {
                showTitle();
                activityContext.hideLoader();

            }
        });
    }

    @OnClick({R.id.btnUpdate, R.id.btnAdd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnAdd:
                // Example: with three stored addresses the add form opens. With four, a snackbar
                // refuses.
                if (preferenceHelper.getUser().getAddresses().size() < 4) {
                    UpdateAddressFragment addressFragment = new UpdateAddressFragment();
                    activityContext.openFragment(addressFragment, true);
                } else {
                    CommonUtils.showSnackBar(activityContext, activityContext.findViewById(R.id.main_frame), activityContext.getResources().getString(R.string.check_you_cannot_add), activityContext.getResources().getColor(android.R.color.holo_red_light));

                }
                break;
            default:
                break;
        }
    }


    /**
     * Runs a chain of calls: set the default on the server, reload the profile through the
     * activity, then show the server's message. The loader is hidden on every path.
     */
    public void setDefaultAddress() {
        activityContext.showLoader("");
        // The id sent is read from the "key_default_address" preference, not from the addressId
        // field.
        WebApiRequest.getInstance(activityContext, false).setDefaultAddress(preferenceHelper.getIntegerPrefrence("key_default_address"), new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                activityContext.getUserProfileFromServer(new CallListener() {
                    @Override
                    public void onSuccess() {
                        CommonUtils.showSnackBar(activityContext, activityContext.findViewById(R.id.main_frame), response.getMessage(), activityContext.getResources().getColor(android.R.color.holo_red_light));
                        if (isComingFromCheckOut()) {
                            // Navigation back happens only after the profile reload succeeds, so
                            // the previous screen can read the updated stored user.
                            activityContext.onBackPressed();
                            activityContext.hideLoader();
                        } else {
                            activityContext.hideLoader();
                        }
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

    /**
     * Opens the edit form filled with the address chosen in the adapter.
     */
    @Override
    public void sendObject(Address address) {
        UpdateAddressFragment updateAddressFragment = new UpdateAddressFragment();
        updateAddressFragment.setAddressObject(address);
        activityContext.openFragment(updateAddressFragment, true);
    }

    /**
     * Empty state: hides the list and the update button, and shows the message.
     */
    @Override
    public void showTitle() {
        rvAddress.setVisibility(View.GONE);
        tvEmptyMessage.setVisibility(View.VISIBLE);
        btnUpdate.setVisibility(View.GONE);
    }

    /**
     * Records the chosen id and reveals the update button. No request is sent.
     */
    @Override
    public void sendIdofRadioButton(int id) {
        btnUpdate.setVisibility(View.VISIBLE);

        addressId = id;
        radioButtonStatus = true;
    }

    /**
     * Parses the response into a User and replaces the stored user.
     */
    @Override
    public void saveInPreference(Api_Response response) {
        User user = JsonHelpers.convertToModelClass(response.getResult(), User.class);
        preferenceHelper.putUser(user);
    }

    @Override
    public void setDefaultAddressInter(int addressId, Boolean showLoader) {
        this.addressId = addressId;
        radioButtonStatus = true;
        setDefaultAddress();

    }

    @Override
    public void radioButtonSelected(int addressId) {
        radioButtonStatus = true;
        this.addressId = addressId;
    }
}
