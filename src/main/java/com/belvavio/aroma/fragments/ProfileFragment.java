/*
 * Shows the signed-in user's profile from the user cached in preferences and refills every field
 * on each onStart. For service providers, an availability toggle sends the chosen value to the
 * server with a profile update. It then has the activity reload the profile, and re-syncs the
 * toggle from the refreshed cached user. For users whose service-provider flag is 0, the
 * availability row and its divider are hidden. The title bar gets the menu button and an edit
 * button that opens EditProfileFragment.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.RoundImageView;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.helpers.Utils;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.models.User;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;

public class ProfileFragment extends BaseFragment {

    @BindView(R.id.userImg)
    RoundImageView userImg;
    @BindView(R.id.mUserName)
    TextView mUserName;
    @BindView(R.id.mCountry)
    TextView mCountry;
    @BindView(R.id.mNationality)
    TextView mNationality;
    Unbinder unbinder;
    @BindView(R.id.mPhoneNumber)
    TextView mPhoneNumber;
    @BindView(R.id.mAddress)
    TextView mAddress;
    @BindView(R.id.mGender)
    TextView mGender;
    @BindView(R.id.userImgLoader)
    ProgressBar userImgLoader;
    @BindView(R.id.mBirthDate)
    TextView mBirthDate;
    @BindView(R.id.mAvailablity)
    TextView mAvailablity;
    @BindView(R.id.toggleAvailability)
    ToggleButton toggleAvailability;
    @BindView(R.id.mAvailablityLayout)
    LinearLayout mAvailablityLayout;
    @BindView(R.id.viewAvailablity)
    View viewAvailablity;
    /**
     * Holds "0" or "1", the last value the toggle chose; it is passed as the availability field of
     * the update.
     */
    private String isAvailable = "0";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);
        // Only a flag of exactly 0 hides the availability row; any other value keeps it visible.
        if (preferenceHelper.getUser().getIsServiceProvider() == 0) {
            mAvailablityLayout.setVisibility(View.GONE);
            viewAvailablity.setVisibility(View.GONE);
        }

        // A TextView must be in the selected state for marquee ellipsizing to scroll, which lets a
        // long address scroll if the layout enables it.
        mAddress.setSelected(true);
        return view;
    }

    /**
     * Sends the status as an int, so the string must be numeric: "1" becomes 1, and non-numeric
     * text throws NumberFormatException before any request. On success the profile is reloaded
     * before the toast shows.
     */
    void updateStatus(String isAvailable) {
        activityContext.showLoader(activityContext.getResources().getString(R.string.please_wait));
        WebApiRequest.getInstance(activityContext, false).profileStatusUpdate(Integer.parseInt(isAvailable), new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                activityContext.getUserProfileFromServer(new CallListener() {
                    @Override
                    public void onSuccess() {
                        CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.services_updated));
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

    @Override
    public void onStart() {
        super.onStart();
        // The user is re-read on every start, so values saved to preferences while another screen
        // was on top appear on return.
        user = preferenceHelper.getUser();

        // setValues runs before the listener below is set. On the first start, its setChecked call
        // therefore cannot trigger a server update.
        setValues(user);
        // CompoundButton calls this only when the checked state actually changes, so calling
        // setChecked with the current state sends nothing.
        toggleAvailability.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isAvailable = "1";
                    setAvailability(isAvailable);
                } else {
                    isAvailable = "0";
                    setAvailability(isAvailable);
                }
            }
        });
        setTitlebar(activityContext.getTitleBar());
    }

    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(activityContext);
        titleBar.showMenuButton(getMainActivity());
        titleBar.showEditButton(activityContext);
        titleBar.setTitle(activityContext.getResources().getString(R.string.profile));
        // The edit icon is looked up after showEditButton, and its click listener is re-set every
        // time the title bar is configured.
        titleBar.findViewById(R.id.mEditIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityContext.openFragment(new EditProfileFragment(), true);
            }
        });
    }

    /**
     * Country, nationality, address, gender and age show "--" when Utils.isNull reports them null;
     * name and phone are set as they are.
     */
    private void setValues(User user) {
        mUserName.setText(user.getUserName());
        if (Utils.isNull(user.getCountry())) {
            mCountry.setText("--");
        } else {
            mCountry.setText(user.getCountry());
        }
        if (Utils.isNull(user.getNationality())) {
            mNationality.setText("--");
        } else {
            mNationality.setText(user.getNationality());
        }
        mPhoneNumber.setText(user.getMobileNumber());
        if (Utils.isNull(user.getAddress())) {
            mAddress.setText("--");
        } else {
            mAddress.setText(user.getAddress());
        }
        if (Utils.isNull(user.getGender())) {
            mGender.setText("--");
        } else {
            mGender.setText(user.getGender());
        }
        if (Utils.isNull(user.getAge())) {
            mBirthDate.setText("--");
        } else {
            // Age is parsed as a float and truncated toward zero, so "27.9" shows as 27;
            // non-numeric text throws NumberFormatException.
            mBirthDate.setText("" + (int) Float.parseFloat(user.getAge()));
        }
        // An empty image path skips the Glide load and leaves the view's default image.
        if (!user.getImage().equals("")) {
            CommonUtils.setImageWithGlide(activityContext, userImg, userImgLoader, user.getImage());
        }

        // 0 unchecks and 1 checks the toggle; any other value leaves it as it was.
        if (preferenceHelper.getUser().getIs_available() == 0)

        {
            toggleAvailability.setChecked(false);
        } else if (preferenceHelper.getUser().getIs_available() == 1) {
            toggleAvailability.setChecked(true);
        }
    }

    /**
     * Fetches the user and stores it in preferences only; the views change only when setValues
     * next runs. Errors and no-network are ignored.
     */
    private void userProfile() {
        WebApiRequest.getInstance(activityContext, true).userProfile(new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                User user = JsonHelpers.convertToModelClass(response.getResult(), User.class);
                preferenceHelper.putUser(user);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onNoNetwork() {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast requires the host to be a MainActivity; any other activity type throws
        // ClassCastException here.
        activityContext = (MainActivity) context;
    }

    /**
     * Passes only the device token, the availability value and "android", with null for every
     * other argument. On success it reloads the profile through the activity, shows a toast and
     * re-syncs the toggle.
     */
    void setAvailability(String isAvailable) {
        activityContext.showLoader(activityContext.getResources().getString(R.string.please_wait));
        WebApiRequest.getInstance(activityContext, false).profileUpdate(null, null, null, null, null, null, null, null,
                null, null, null, preferenceHelper.getDeviceToken(), null, null, null, null, null, null,
                isAvailable, null, "android", new WebApiRequest.APIRequestDataCallBack() {
                    @Override
                    public void onSuccess(Api_Response response) {
                        activityContext.getUserProfileFromServer(new CallListener() {
                            @Override
                            public void onSuccess() {
                                CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.services_updated));
                                // The toggle follows the value the server returned. If that
                                // differs from the current state, setChecked fires the change
                                // listener again.
                                if (preferenceHelper.getUser().getIs_available() == 0) {
                                    toggleAvailability.setChecked(false);
                                } else if (preferenceHelper.getUser().getIs_available() == 1) {
                                    toggleAvailability.setChecked(true);
                                }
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
}
