/*
 * Offers two choices after the splash screen, placing an order or adding a service item, and
 * routes to the main or registration screen based on the stored user, token and login state. Each
 * start rebuilds the preference helper, clears the stored login when the saved auth key equals
 * either of two fixed values, and refreshes the stored category list from the server.
 */
package com.belvavio.aroma.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvavio.aroma.R;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.models.Category;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Array_Response;

import java.util.ArrayList;

public class PostSplashChoiceActivity extends BaseActivity {
    private Context context;
    @BindView(R.id.ibPlaceOrder)
    ImageButton ibPlaceOrder;
    @BindView(R.id.ibAddService)
    ImageButton ibAddService;
    public BasePreferenceHelper preferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_choice);
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // preferenceHelper is first assigned here, so the click handlers rely on onStart having
        // run, which Android does before the screen takes clicks.
        preferenceHelper=new BasePreferenceHelper(this);
        if (preferenceHelper.getUser() != null && (preferenceHelper.getUser().getAuthKey().equals("3c36d546d88b7f63d9a1d912106a3f1f") || preferenceHelper.getUser().getAuthKey().equals("670c85f2f8f77c33cfd7985ab047c71c"))) {
            preferenceHelper.removeLoginPreference();
        }
        getAllCategories();
    }

    @OnClick({R.id.ibPlaceOrder, R.id.ibAddService})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibPlaceOrder:
                placeOrder();
                break;
            case R.id.ibAddService:
                addServiceItem();
                break;
        }
    }
    private void getAllCategories() {
        // Server errors and no-network are ignored, keeping whatever category list was stored
        // before.
        WebApiRequest.getInstance(PostSplashChoiceActivity.this, false).getAllCategory("0", "0", new WebApiRequest.APIArrayRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Array_Response apiArrayResponse) {
                ArrayList<Category> categorys = JsonHelpers.convertToArrayModelClass(apiArrayResponse.getResult(), Category.class);
                preferenceHelper.setAllCategories(categorys);
            }

            @Override
            public void onError() {
            }

            @Override
            public void onNoNetwork() {
            }
        });
    }
    private void placeOrder(){
        // With no stored user and no login, the user enters as a guest with the guest type saved.
        // A stored user goes to registration while the phone is unverified, or to the main screen
        // as authenticated when verified and either the token is non-empty or the login status is
        // false; a verified user with an empty token and a true login status is sent nowhere.
        if ((preferenceHelper.getUser() == null) && (preferenceHelper.getLoginStatus() == false)) {
            preferenceHelper.setLoginStatus(false);
            preferenceHelper.setIntegerPrefrence("user_type", Constant.USER_GUEST);
            redirectToMainActivity(Constant.USER_GUEST, false);
            CommonUtils.showToast(PostSplashChoiceActivity.this, getString(R.string.login_guest));
        } else if (preferenceHelper.getUser() != null) {
            if (preferenceHelper.getUser().getIsVerified() == Constant.PHONE_UNVERIFIED) {
                redirectToRegistartionActivity(Constant.PHONE_UNVERIFIED);
            } else
            if ((!preferenceHelper.getUserToken().equals("") || !preferenceHelper.getLoginStatus()) && preferenceHelper.getUser().getIsVerified() == Constant.PHONE_VERIFIED) {
                redirectToMainActivity(Constant.USER_AUTH, false);
            }
        }

    }
    private void addServiceItem(){

        // No stored user registers as new, and an unverified one registers with PHONE_UNVERIFIED;
        // a verified user passing the same token or login check as placeOrder opens the main
        // screen with the add-service flag.
        if (preferenceHelper.getUser() == null) {
            redirectToRegistartionActivity(Constant.USER_NEW);
        }
        else if(preferenceHelper.getUser() != null && preferenceHelper.getUser().getIsVerified() == Constant.PHONE_UNVERIFIED) {
            redirectToRegistartionActivity(Constant.PHONE_UNVERIFIED);
        }
        else if((preferenceHelper.getUser() != null) && (!preferenceHelper.getUserToken().equals("") || !preferenceHelper.getLoginStatus()) && preferenceHelper.getUser().getIsVerified() == Constant.PHONE_VERIFIED){
            redirectToMainActivity(true);
        }
    }
    /**
     * Passes the user type and add-service flag, and finishes so Back does not return to this
     * choice screen.
     */
    private void redirectToMainActivity(int user, boolean addServiceItem) {
        Intent intent = new Intent(PostSplashChoiceActivity.this, MainActivity.class);
        intent.putExtra("userType", user);
        intent.putExtra("addServiceItem", addServiceItem);
        startActivity(intent);
        finish();
    }
    /**
     * Sends only the add-service flag and does not finish, so this screen stays beneath the main
     * one.
     */
    private void redirectToMainActivity(boolean addServiceItem) {
        Intent intent = new Intent(PostSplashChoiceActivity.this, MainActivity.class);
        intent.putExtra("addServiceItem", addServiceItem);
        startActivity(intent);
    }
    private void redirectToRegistartionActivity(int user) {
        Intent intent = new Intent(PostSplashChoiceActivity.this, RegistrationActivity.class);

        // Any value other than PHONE_UNVERIFIED is sent as USER_NEW.
        if (user == Constant.PHONE_UNVERIFIED) {
            intent.putExtra("user", Constant.PHONE_UNVERIFIED);
        } else {
            intent.putExtra("user", Constant.USER_NEW);
        }
        startActivity(intent);
        finish();
    }

}
