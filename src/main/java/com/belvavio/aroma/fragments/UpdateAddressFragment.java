/*
 * Edits a given Address or adds a new one through a form, depending on whether setAddressObject
 * was called before the view is created. Submitting runs the Saripaar validator over the annotated
 * fields. On success the form values are read and sent through WebApiRequest, and each successful
 * request is followed by a profile refresh through the activity before the screen closes. A new
 * address is then made the default by a second request and a second refresh. Tapping etHouseNo
 * opens a place picker through GooglePlaceHelper, whose result fills that field and the
 * coordinates sent with the address.
 */
package com.belvavio.aroma.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.GooglePlaceHelper;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.interfaces.GooglePlaceDataInterface;
import com.belvavio.aroma.interfaces.OnActivityResultInterface;
import com.belvavio.aroma.models.Address;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

public class UpdateAddressFragment extends BaseFragment implements Validator.ValidationListener, OnActivityResultInterface, GooglePlaceDataInterface {


    @NotEmpty(trim = true)
    @BindView(R.id.etArea)
    EditText etArea;
    @NotEmpty(trim = true)
    @BindView(R.id.etStreet)
    EditText etStreet;
    /**
     * etHouseNo is a TextView filled from the place picker rather than typed. Because it is not an
     * EditText, a validation error on it is shown as a toast.
     */
    @NotEmpty(trim = true)
    @BindView(R.id.etHouseNo)
    TextView etHouseNo;
    @BindView(R.id.btnUpdate)
    Button btnUpdate;

    /**
     * area, street and houseNo hold the trimmed form values that getValues copies out just before
     * a request is sent.
     */
    String area;
    String street;
    String houseNo;
    Address address;
    private Validator validator;
    /**
     * addressObject is the address being edited. It is null in add mode, and both setData and
     * onValidationSucceeded branch on it.
     */
    private Address addressObject;
    private GooglePlaceHelper googlePlaceHelper;
    /**
     * longitude and latitude start null. They are set from addressObject in edit mode, or from the
     * place picker in either mode, and are sent as strings with every add or edit.
     */
    private Double longitude ;
    private Double latitude ;

    public Address getAddressObject() {
        return addressObject;
    }

    public void setAddressObject(Address addressObject) {
        this.addressObject = addressObject;
    }

    /**
     * Binding must come before the validator is created and before setData, since both use the
     * bound views. Registering with the activity routes later activity results to
     * googlePlaceHelper through onActivityResultInterface.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_address, container, false);
        ButterKnife.bind(this, view);
        validator = new Validator(this);
        validator.setValidationListener(this);
        googlePlaceHelper = new GooglePlaceHelper(activityContext, 0, this, this);
        activityContext.setOnActivityResultInterfaceChat(this);
        setData();
        return view;
    }

    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(activityContext);
        titleBar.setTitle(activityContext.getResources().getString(R.string.address));
        titleBar.showBackButton(getMainActivity());
    }


    /**
     * In add mode the number of addresses on the stored user caps additions. With 3 saved
     * addresses addAddress runs; with 4 the snackbar is shown and nothing is sent.
     */
    @Override
    public void onValidationSucceeded() {
        getValues();
        if (addressObject != null) {
            editAddress();
        } else {
            if (preferenceHelper.getUser().getAddresses().size() < 4) {
                addAddress();
            } else {
                CommonUtils.showSnackBar(activityContext, activityContext.findViewById(R.id.main_frame), activityContext.getResources().getString(R.string.check_you_cannot_add), activityContext.getResources().getColor(android.R.color.holo_red_light));
            }
        }

    }

    /**
     * Each failed rule is reported on its own view. EditTexts get an inline error, and any other
     * view gets a toast with the same collated message.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(activityContext);

            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(activityContext, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the edited values under the id of addressObject. Each text value gets one trailing
     * space appended, so "Main" goes out as "Main ".
     */
    private void editAddress() {
        activityContext.showLoader(activityContext.getResources().getString(R.string.please_wait));
        WebApiRequest.getInstance(activityContext, false).editAddress(addressObject.getId(), houseNo + " ", area + " ", street + " ", String.valueOf(longitude),String.valueOf(latitude), new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                CommonUtils.showToast(activityContext, response.getMessage());
                // The screen closes only after the profile refresh succeeds, so the previous
                // screen reads the updated address list. If the refresh fails only the loader
                // goes.
                activityContext.getUserProfileFromServer(new CallListener() {
                    @Override
                    public void onSuccess() {
                        activityContext.onBackPressed();
                        activityContext.hideLoader();
                    }

                    @Override
                    public void onError() {
                        activityContext.hideLoader();
                    }
                });
            }
            // A failed or offline request only hides the loader. The form stays open with its
            // values, so the user can submit again.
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
     * This is the add path, used when no addressObject is set. It sends the same values as
     * editAddress but without an id, so the new address's id is only learned from the refreshed
     * profile.
     */
    public void addAddress() {
        activityContext.showLoader(activityContext.getResources().getString(R.string.please_wait));
        WebApiRequest.getInstance(activityContext, false).addAddress(houseNo + " ", area + " ", street + " ", String.valueOf(longitude),String.valueOf(latitude), new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                // The loader stays up through the add, the profile refresh and setDefaultAddress.
                // It is hidden when setDefaultAddress finishes, or here when the add request or
                // the profile refresh fails.
                activityContext.getUserProfileFromServer(new CallListener() {
                    @Override
                    public void onSuccess() {
                        // The newly added address is the last one in the refreshed profile
                        setDefaultAddress(preferenceHelper.getUser().getAddresses().get(preferenceHelper.getUser().getAddresses().size() - 1).getId());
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
     * Marks the given address as default and refreshes the profile again. Only after that does it
     * leave the screen and hide the loader.
     */
    private void setDefaultAddress(int addressId) {
        WebApiRequest.getInstance(activityContext, false).setDefaultAddress(addressId, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                activityContext.getUserProfileFromServer(new CallListener() {
                    @Override
                    public void onSuccess() {
                        activityContext.onBackPressed();
                        activityContext.hideLoader();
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
     * Edit mode prefills the form crosswise: the address's area goes into etHouseNo and its house
     * number into etArea. getValues reads them back the same way, so each value returns to its own
     * field on save. Add mode only relabels the button.
     */
    private void setData() {
        if (addressObject != null) {
            etHouseNo.setText(addressObject.getArea());
            etStreet.setText(addressObject.getStreet());
            etArea.setText(addressObject.getHouseNo());
            longitude = addressObject.getLongitude();
            latitude = addressObject.getLatitude();
        }else {
            btnUpdate.setText(activityContext.getResources().getString(R.string.add));
        }
    }

    /**
     * Copies trimmed text out of the fields. For example, etArea holding "  12 " yields houseNo
     * "12", and the text of etHouseNo becomes area.
     */
    private void getValues() {
        houseNo = etArea.getText().toString().trim();
        street = etStreet.getText().toString().trim();
        area = etHouseNo.getText().toString().trim();

    }

    /**
     * Picker callback: stores the chosen coordinates and shows the trimmed place text in
     * etHouseNo, replacing what was there. That text becomes the area on the next save.
     */
    @Override
    public void onPlaceActivityResult(double longitude, double latitude, final String address) {

        this.longitude = longitude;
        this.latitude = latitude;

        etHouseNo.setText(address.trim());

    }

    /**
     * Errors from the place helper are only shown as a toast, and the coordinates keep their
     * previous values.
     */
    @Override
    public void onError(String error) {
        CommonUtils.showToast(activityContext, error);

    }
    @Override
    public void onActivityResultInterface(int requestCode, int resultCode, Intent data) {
        googlePlaceHelper.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * One click handler serves both views. The button starts validation, whose listener methods
     * above do the rest, and a tap on etHouseNo opens the place picker once the helper exists.
     */
    @OnClick({R.id.btnUpdate, R.id.etHouseNo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnUpdate:
                validator.validate();
                break;
            case R.id.etHouseNo:
                if (googlePlaceHelper!=null){
                    googlePlaceHelper.openAutocompleteActivity(4);
                }
                break;
        }
    }

    /**
     * These getters unbox the Double fields, so the coordinates must first have been set by
     * setData, the picker or the setters.
     */
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
