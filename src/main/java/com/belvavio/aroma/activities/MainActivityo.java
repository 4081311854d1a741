/*
 * Hosts the app's main screen: a frame that swaps fragments, a reside menu with left and right
 * panels, a title bar and a blurred snapshot overlay. On creation it shows the home fragment,
 * builds the menus, hides the title bar, refreshes the stored user profile from the server, then
 * opens any screen that the launching intent's notification data or add-service flag asks for. All
 * touches go through the reside menu. Fragments register callbacks here so that results for
 * request codes 1 to 3 reach them.
 */
package com.belvavio.aroma.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.kbeanie.imagechooser.api.ChooserType;
import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.firebase.GcmDataObject;
import com.belvavio.aroma.fragments.ChatListFragment;
import com.belvavio.aroma.fragments.HomeFragment;
import com.belvavio.aroma.fragments.LeftSideMenuFragment;
import com.belvavio.aroma.fragments.MyChatsFragment;
import com.belvavio.aroma.fragments.NotificationsFragment;
import com.belvavio.aroma.fragments.OrderDetailFragment;
import com.belvavio.aroma.fragments.RightSideMenuFragment;
import com.belvavio.aroma.fragments.SelectServiceFragment;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.helpers.Utils;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.interfaces.OnActivityResultInterface;
import com.belvavio.aroma.models.Category;
import com.belvavio.aroma.models.CategoryInfoObject;
import com.belvavio.aroma.models.OrderModelInfoObject;
import com.belvavio.aroma.models.ServiceProviderObject;
import com.belvavio.aroma.models.User;
import com.belvavio.aroma.models.UserItemsCount;
import com.belvavio.aroma.residemenu.Blur;
import com.belvavio.aroma.residemenu.ResideMenu;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;

import java.util.ArrayList;

public class MainActivityo extends BaseActivity {

    FrameLayout mainFrame;
    LinearLayout contentFrame;
    TitleBar mTitleBar;


    private Context mContext;

    private String mBackgroundFilename;
    private Bitmap mDownScaled;
    private Bitmap background;
    /**
     * Static, so a value set through setIs_provider is shared by every instance of this activity
     * for as long as the process lives.
     */
    public static String is_provider;
    ImageView imageBlur;
    private ResideMenu resideMenu;
    private LeftSideMenuFragment leftSideMenuFragment;
    private RightSideMenuFragment rightSideMenuFragment;
    private int userType;

    public static String getIs_provider() {
        return is_provider;
    }

    public static void setIs_provider(String is_provider) {
        MainActivityo.is_provider = is_provider;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    Bundle extras = null;
    /**
     * Filled by fragments through the three setters below; onActivityResult calls them without
     * null checks, so the one for a request code must be set before that code's result arrives.
     */
    OnActivityResultInterface onActivityResultInterface;
    OnActivityResultInterface onActivityResultInterfaceHome;
    OnActivityResultInterface onActivityResultInterfaceRightSideMenu;

    private ArrayList<Category> categories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setProgresDialog(MainActivityo.this);
        mContext = this;
        // Must exist before getUserProfileFromServer and getGCMNotification run, since their
        // callbacks and the asUser check read it.
        preferenceHelper=new BasePreferenceHelper(this);

        mainFrame = (FrameLayout) findViewById(R.id.main_frame);
        contentFrame = (LinearLayout) findViewById(R.id.content_frame);
        imageBlur = (ImageView) findViewById(R.id.imageBlur);
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);


        // FIRST OPENING FRAGMENT
        openFragment(new HomeFragment(), false);
        // The home fragment above is opened while resideMenu is still null; this works because the
        // frame is empty, so openFragment's same-fragment branch, which calls closeMenu, is not
        // reached.
        setProgresDialog(this);

        // LEFT SIDE MENU
        setSideMenu(0);
        // RIGHT SIDE MENU
        setSideMenu(1);
        setAndBindTitleBar();

        getUserProfileFromServer();
        // Runs after home is in place, so a notification screen is opened on top of it with
        // isAddToBackStack true and Back returns to home.
        getGCMNotification();
    }

    @Override
    public UserItemsCount getUserItemsCount() {
        return userItemsCount;
    }

    @Override
    public void setUserItemsCount(UserItemsCount userItemsCount) {
        this.userItemsCount = userItemsCount;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private void setAndBindTitleBar() {
        mTitleBar.setVisibility(View.GONE);
        mTitleBar.resetViews();
    }

    public TitleBar getTitleBar() {
        return this.mTitleBar;
    }

    public void openRightMenu() {
        getResideMenu().openMenu(1);
    }

    public void closeRightMenu() {
        getResideMenu().closeMenu();
    }

    public void openLeftMenu() {
        getResideMenu().openMenu(0);
    }

    public ResideMenu getResideMenu() {
        return resideMenu;
    }

    /**
     * Builds a new ResideMenu on each call and stores it in resideMenu, attaches it with the app
     * colour, a 0.52 scale and no shadow, then adds the single panel for DIRECTION.
     */
    public void setSideMenu(int DIRECTION) {
        resideMenu = new ResideMenu(this);
        resideMenu.setBackgroundColor(getResources().getColor(R.color.appcolor));
        resideMenu.attachToActivity(this);
        resideMenu.setScaleValue(0.52f);
        resideMenu.setShadowVisible(false);
        setMenuItemDirection(DIRECTION, false);
    }

    /**
     * DIRECTION 0 adds a new left panel and 1 a new right panel, each kept in its own field for
     * the getters below; any other value adds nothing. boolCalliingFromHome reaches only the left
     * panel.
     */
    public void setMenuItemDirection(int DIRECTION, Boolean boolCalliingFromHome) {
        if (DIRECTION == 0) {
            leftSideMenuFragment = LeftSideMenuFragment.newInstance(null, this, boolCalliingFromHome);
            resideMenu.addMenuItem(leftSideMenuFragment, "LeftSideMenuFragment", DIRECTION);
        } else if (DIRECTION == 1) {
            rightSideMenuFragment = RightSideMenuFragment.newInstance(null, this);
            resideMenu.addMenuItem(rightSideMenuFragment, "RightSideMenuFragment", DIRECTION);
        }
    }

    public LeftSideMenuFragment getLeftSideMenuFragment() {
        return leftSideMenuFragment;
    }

    public RightSideMenuFragment getRightSideMenuFragment() {
        return rightSideMenuFragment;
    }

    /**
     * USED FOR BLUR IMAGE
     */
    public LinearLayout getMainContentFrame() {
        return (LinearLayout) findViewById(R.id.content_frame);
    }

    public ImageView getBlurImage() {
        return imageBlur;
    }

    /**
     * Draws the content frame into a tinted bitmap, blurs and saves it through
     * getBlurredBackgroundFilename, then loads the saved file into the overlay and animates it to
     * full opacity; nothing is shown when the returned path is null or empty.
     */
    public void setBlurBackground() {
        mDownScaled = Utils.drawViewToBitmap(getMainContentFrame(), Color.parseColor("#34f5f5f5"));
        mBackgroundFilename = getBlurredBackgroundFilename();

        if (!TextUtils.isEmpty(mBackgroundFilename)) {
            background = Utils.loadBitmapFromFile(mBackgroundFilename);
            getBlurImage().setVisibility(View.VISIBLE);
            getBlurImage().setImageBitmap(background);
            getBlurImage().animate().alpha(1);
        }
    }

    /**
     * mDownScaled must already be set, as setBlurBackground does; after blurring through
     * Blur.fastblur with 20 and saving, both bitmaps are recycled, so neither may be drawn once
     * this returns.
     */
    public String getBlurredBackgroundFilename() {
        Bitmap localBitmap = Blur.fastblur(this, mDownScaled, 20);

        String str = Utils.saveBitmapToFile(this, localBitmap);
        mDownScaled.recycle();
        localBitmap.recycle();

        return str;
    }

    public void removeBlurImage() {
        getBlurImage().setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is handed to the reside menu and its return value is used as is; resideMenu
        // must exist, which setSideMenu in onCreate ensures.
        return resideMenu.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        CommonUtils.hideSoftKeyboards(MainActivityo.this);
        if (!getResideMenu().isOpened()) {
            // The adding-service flag is one-shot: it is cleared first, then Back finishes the
            // activity when the last fragment in the manager's list is named
            // SelectServiceFragment, or pops one entry otherwise.
            if (preferenceHelper.getBooleanPrefrence("key_is_adding_service")) {
                preferenceHelper.setBooleanPrefrence("key_is_adding_service", false);
                Fragment f = getSupportFragmentManager().getFragments().get((getSupportFragmentManager().getFragments().size() - 1));
                String name = f.getClass().getSimpleName();
                if (name.equals("SelectServiceFragment")) {
                    finish();
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            } else {
                // Without the flag, Back pops one fragment while the back stack has entries and
                // shows the exit confirmation only when it is empty.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {

                    openExitPopUp(mContext, getString(R.string.are_you_sure), false);
                }
            }

        } else {
            // With a menu open, Back only closes it and resets key_is_done; no fragment is popped.
            getResideMenu().closeMenu();
            preferenceHelper.setBooleanPrefrence("key_is_done", false);


        }

    }

    /**
     * MAIN FRAGMENT OPENING
     */
    public void openFragment(Fragment frag, boolean isAddToBackStack) {
        CommonUtils.hideSoftKeyboard(MainActivityo.this);
        FragmentManager fragment = getSupportFragmentManager();
        if (fragment != null) {
            // When the fragment already in main_frame has the same simple class name as frag, no
            // transaction is made and the menu is just closed; for example, opening a second
            // HomeFragment while HomeFragment is shown only closes the menu.
            if (fragment.findFragmentById(R.id.main_frame) != null) {
                if (fragment.findFragmentById(R.id.main_frame).getClass() != null) {
                    if (frag.getClass() != null) {
                        if (fragment.findFragmentById(R.id.main_frame).getClass().getSimpleName().equals(frag.getClass().getSimpleName())) {
                            getResideMenu().closeMenu();
                            return;
                        }
                    }
                }
            }
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // frag replaces whatever main_frame holds and is tagged with its simple class name, so
        // findFragmentByTag can find it later.
        transaction.replace(R.id.main_frame, frag, frag.getClass().getSimpleName());
        // Only when asked is the replace recorded on the back stack, so that Back or popBackStack
        // can restore the previous fragment; otherwise the old one is simply removed.
        if (isAddToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        transaction.commit();
    }

    public void setOnActivityResultInterface(OnActivityResultInterface onActivityResultInterface) {
        this.onActivityResultInterface = onActivityResultInterface;
    }

    public void setOnActivityResultInterfaceHome(OnActivityResultInterface onActivityResultInterfaceHome) {
        this.onActivityResultInterfaceHome = onActivityResultInterfaceHome;
    }

    public void setOnActivityResultInterfaceRightSideMenu(OnActivityResultInterface onActivityResultInterfaceRightSideMenu) {
        this.onActivityResultInterfaceRightSideMenu = onActivityResultInterfaceRightSideMenu;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 goes to the home callback, 2 to the general one and 3 to the right-side menu's;
        // the checks are independent and each callback gets the original arguments.
        if (requestCode == 1) {
            onActivityResultInterfaceHome.onActivityResultInterface(requestCode, resultCode, data);
        }
        if (requestCode == 2) {
            onActivityResultInterface.onActivityResultInterface(requestCode, resultCode, data);
        }
        if (requestCode == 3) {
            onActivityResultInterfaceRightSideMenu.onActivityResultInterface(requestCode, resultCode, data);
        }
        Log.d("onActivityResult", "LocationAC");
        // image chooser results: pick picture / capture picture
        if (resultCode == RESULT_OK && (requestCode == ChooserType.REQUEST_PICK_PICTURE || requestCode == ChooserType.REQUEST_CAPTURE_PICTURE)) {
            if (imageChooserManager == null) {
                reinitializeImageChooser();
            }
            imageChooserManager.submit(requestCode, data);
        }
    }

    public void clearBackStack() {
        android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
        // popBackStack only queues a pop, so the entry count stays fixed during the loop and one
        // pop is queued per entry.
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            manager.popBackStack();
        }
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    /**
     * Returns the info of the first stored category whose alias equals category_alias, or null if
     * none matches; with aliases a, b, c, asking for b returns the second entry's info.
     * category_alias must not be null because equals is called on it.
     */
    public CategoryInfoObject getCategory(String category_alias) {
        ArrayList<Category> categorys = preferenceHelper.getAllCategories();
        CategoryInfoObject categoryInfoObject = null;
        for (int i = 0; i < categorys.size(); i++) {
            if (category_alias.equals(categorys.get(i).getCategory().getAlias())) {
                categoryInfoObject = categorys.get(i).getCategory();
                break;
            }
        }
        return categoryInfoObject;
    }

    public void getUserProfileFromServer() {
        // Stores the fetched profile as the current user; errors and no-network are ignored,
        // leaving the stored user unchanged.
        WebApiRequest.getInstance(this, false).userProfile(new WebApiRequest.APIRequestDataCallBack() {

            @Override
            public void onSuccess(Api_Response response) {
                User object = JsonHelpers.convertToModelClass(response.getResult(), User.class);
                preferenceHelper.putUser(object);

            }

            @Override
            public void onError() {

            }

            @Override
            public void onNoNetwork() {

            }
        });
    }

    /**
     * Same fetch, but it reports to listener: onSuccess after the user is stored, and onError for
     * both a server error and no network.
     */
    public void getUserProfileFromServer(CallListener listener) {
        WebApiRequest.getInstance(this, false).userProfile(new WebApiRequest.APIRequestDataCallBack() {

            @Override
            public void onSuccess(Api_Response response) {
                User object = JsonHelpers.convertToModelClass(response.getResult(), User.class);
                preferenceHelper.putUser(object);
                listener.onSuccess();
            }

            @Override
            public void onError() {
                listener.onError();
            }

            @Override
            public void onNoNetwork() {
                listener.onError();
            }
        });
    }

    /**
     * True only when the stored user's account number and title are both non-null and non-empty; a
     * set number with an empty title gives false. The stored user must not be null.
     */
    public boolean getUserBillingSettings(ServiceProviderObject serviceProviderObject) {
        boolean status = false;
        if ((preferenceHelper.getUser().getAccountNumber() != null)
                && (preferenceHelper.getUser().getAccountTitle() != null)
                && preferenceHelper.getUser().getAccountNumber().length() > 0
                && preferenceHelper.getUser().getAccountTitle().length() > 0) {
            status = true;

        }

        return status;
    }

    private void getGCMNotification() {
        // Notification data under key_categorey chooses a screen by action type; without it, only
        // an addServiceItem extra of true opens service selection, since getBoolean gives false
        // for a missing key.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            GcmDataObject notificationData = (GcmDataObject) b.getSerializable("key_categorey");
            if (notificationData != null) {
                // ORDER opens the order detail for action_id, flagged as from a notification;
                // action_id must parse as an int or parseInt throws.
                if (notificationData.getActiontype().equals(Constant.PushNotificationKeys.ORDER)) {
                    OrderDetailFragment orderDetail = new OrderDetailFragment();
                    orderDetail.setOrderId(Integer.parseInt(notificationData.getAction_id()));
                    orderDetail.setFromNotification(true);
                    openFragment(orderDetail, true);
                } else if (notificationData.getActiontype().equals("user")) {
                    // user notifications open no screen
                } else if (notificationData.getActiontype().equals(Constant.PushNotificationKeys.PUSH_NOTIFICATION)) {
                    // If home is already in the frame, openFragment only closes the menu here.
                    openFragment(new HomeFragment(), true);
                } else if (notificationData.getActiontype().equals(Constant.PushNotificationKeys.MESSAGE)) {
                    // asUser decides which side the current user speaks for, which sets the chat
                    // mode and whether the provider's name or the user's name titles the chat.
                    ChatListFragment chatListFragment = new ChatListFragment();
                    chatListFragment.setThreadId(Integer.parseInt(notificationData.getAction_id()));
                    chatListFragment.setReceiverProviderId(Integer.parseInt(notificationData.getReceiver_provider_id()));
                    if (asUser(Integer.parseInt(notificationData.getReceiver_provider_id()))) {
                        chatListFragment.setChatUserName(notificationData.getReciever_provider_name());
                        chatListFragment.setChatAs(MyChatsFragment.CHAT_AS_USER);
                        chatListFragment.setReceiverId(notificationData.getSender_id());
                    } else {
                        chatListFragment.setChatUserName(notificationData.getUser_name());
                        chatListFragment.setChatAs(MyChatsFragment.CHAT_AS_PROVIDER);
                        chatListFragment.setReceiverId(notificationData.getSender_id());
                    }
                    openFragment(chatListFragment, true);
                } else {
                    openFragment(new NotificationsFragment(), true);
                }
            } else {
                if (b.getBoolean("addServiceItem")) {
                    SelectServiceFragment selectServiceFragment = new SelectServiceFragment();
                    selectServiceFragment.setFromChoiceActivity(true);
                    openFragment(selectServiceFragment, true);
                }
            }
        }
    }

    /**
     * Returns false only when the stored user is a provider and one of its providers has
     * receiver_provider_id; with provider ids 4 and 7, receiver 7 gives false and receiver 9 gives
     * true. A non-provider user always gets true.
     */
    public boolean asUser(int receiver_provider_id) {
        boolean status = true;
        if (preferenceHelper.getUser().getIsServiceProvider() == Constant.IS_PROVIDER) {
            for (int j = 0; j < preferenceHelper.getUser().getServiceProviders().size(); j++) {
                if (receiver_provider_id == preferenceHelper.getUser().getServiceProviders().get(j).getId()) {
                    status = false;
                    break;
                }
            }
        }

        return status;
    }

    public interface ClickListener {

        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    private void isUserBlocked() {
        // A userBlocked value of 0 in the response shows a toast with the user's name and logs
        // out; any other value does nothing.
        WebApiRequest.getInstance(this, false).userProfile(new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                User object = JsonHelpers.convertToModelClass(response.getResult(), User.class);
                int user_status = response.getUserBlocked();
                if (user_status == 0) {

                    CommonUtils.showToast(mContext, object.getUserName() + " " + getResources().getString(R.string.has_blocked));
                    logout();
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onNoNetwork() {

            }
        });
    }

    public BasePreferenceHelper preferenceHelper;
    private int mInterval = 5000; // 5 seconds
    private Handler mHandler;

    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH) {
                    isUserBlocked();
                }
            } finally {
                mHandler.postDelayed(mStatusChecker, mInterval);
            }
        }
    };

    void startRepeatingTask() {
        // Runs the first check at once on the calling thread; later runs come from the re-post
        // inside mStatusChecker.
        mStatusChecker.run();
    }

    public ServiceProviderObject getServiceProviderFromOrder(OrderModelInfoObject orderModelInfoObject) {
        // Matches the order's first item's provider id against the stored user's providers and
        // returns the first match, or a new empty ServiceProviderObject if none matches; the order
        // needs at least one item.
        ServiceProviderObject serviceProviderObject = new ServiceProviderObject();
        for (int j = 0; j < preferenceHelper.getUser().getServiceProviders().size(); j++) {
            if (orderModelInfoObject.getItems().get(0).getItem().getServiceProviderId() == preferenceHelper.getUser().getServiceProviders().get(j).getId().intValue()) {
                serviceProviderObject = preferenceHelper.getUser().getServiceProviders().get(j);
                break;
            }
        }
        return serviceProviderObject;
    }
}
