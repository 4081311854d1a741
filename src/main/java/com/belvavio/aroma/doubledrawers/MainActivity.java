/*
 * Hosts the app's main screen: a drawer layout with a left navigation menu and a right filter
 * panel around one frame whose content fragment is swapped by the openFragment methods. onCreate
 * binds the views, shows the choice fragment, starts caching the user profile from the server,
 * then routes push-notification extras or a deep-link URI to a detail screen. Setters store one
 * OnActivityResultInterface per request code, and onActivityResult forwards codes 1 to 4 to the
 * matching one. The network helpers wrap WebApiRequest calls, show the progress overlay while they
 * run, and report back through a CallListener or by opening a fragment. Filter state is shared
 * through the ProvidersFilter singleton, preference keys and static members of
 * RightSideMenuFragment and LeftSideMenuFragment.
 */
package com.belvavio.aroma.doubledrawers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jksiezni.permissive.PermissionsGrantedListener;
import com.github.jksiezni.permissive.PermissionsRefusedListener;
import com.github.jksiezni.permissive.Permissive;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.kbeanie.imagechooser.api.ChooserType;
import com.belvavio.aroma.R;
import com.belvavio.aroma.activities.BaseActivity;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.dialog.ReviewDetailsDialog;
import com.belvavio.aroma.firebase.GcmDataObject;
import com.belvavio.aroma.fragments.AllCartFragment;
import com.belvavio.aroma.fragments.AllItemsFragment;
import com.belvavio.aroma.fragments.CategoryItemListFragment;
import com.belvavio.aroma.fragments.ChatListFragment;
import com.belvavio.aroma.fragments.LeftSideMenuFragment;
import com.belvavio.aroma.fragments.MyChatsFragment;
import com.belvavio.aroma.fragments.NotificationsFragment;
import com.belvavio.aroma.fragments.OrderDetailFragment;
import com.belvavio.aroma.fragments.PostSplashChoiceFragment;
import com.belvavio.aroma.fragments.RestaurentDetailFragment;
import com.belvavio.aroma.fragments.RestaurentItemDetailFragment;
import com.belvavio.aroma.fragments.RightSideMenuFragment;
import com.belvavio.aroma.fragments.SelectServiceFragment;
import com.belvavio.aroma.fragments.ServiceDetailFragment;
import com.belvavio.aroma.fragments.ServiceItemDetailFragment;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.DownloadImage;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.helpers.NetworkUtils;
import com.belvavio.aroma.helpers.ProvidersFilter;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.interfaces.OnActivityResultInterface;
import com.belvavio.aroma.interfaces.SimpleDialogActionListener;
import com.belvavio.aroma.models.Category;
import com.belvavio.aroma.models.CategoryInfoObject;
import com.belvavio.aroma.models.ItemCart;
import com.belvavio.aroma.models.OrderModelInfoObject;
import com.belvavio.aroma.models.ReviewDetail;
import com.belvavio.aroma.models.ServiceProviderItemWrapper;
import com.belvavio.aroma.models.ServiceProviderObject;
import com.belvavio.aroma.models.ServiceProviderWrapper;
import com.belvavio.aroma.models.SpModelWrapper;
import com.belvavio.aroma.models.User;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Each fragment is placed into main_frame under its simple class name as tag, and the back
 * handling, filter setup and duplicate check all look fragments up by that tag.
 */
public class MainActivity extends BaseActivity {

    /**
     * Static, so one value is shared by every instance and outlives the activity; in this class
     * only the static getter and setter touch it.
     */
    public static String is_provider;
    /**
     * ButterKnife fills the bound fields in onCreate right after setContentView, so they are null
     * before that point.
     */
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    @BindView(R.id.nvMenu)
    NavigationView nvMenu;
    @BindView(R.id.nvFilter)
    NavigationView nvFilter;
    @BindView(R.id.content_frame)
    LinearLayout contentFrame;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.main_frame)
    FrameLayout mainFrame;
    /**
     * showLoader and hideLoader only toggle this container's visibility; the progressBar inside it
     * is not touched directly.
     */
    @BindView(R.id.progressBarContainer)
    public FrameLayout progressBarContainer;
    public Category currentCategory;
    /**
     * Receives results for request code 2.
     */
    OnActivityResultInterface onActivityResultInterface;
    /**
     * Receives results for request code 1.
     */
    OnActivityResultInterface onActivityResultInterfaceHome;
    /**
     * Receives results for request code 3.
     */
    OnActivityResultInterface onActivityResultInterfaceRightSideMenu;
    /**
     * Receives results for request code 4.
     */
    OnActivityResultInterface onActivityResultInterfaceChat;
    OnActivityResultInterface onActivityResultInterfaceProfile;
    /**
     * Created in onCreate and registered as the drawer listener; its open and close overrides add
     * nothing beyond the default behaviour.
     */
    private ActionBarDrawerToggle drawerToggle;
    @BindView(R.id.titlebar)
    TitleBar mTitleBar;
    /**
     * Written only by setCategories; getCategory searches the categories cached in
     * preferenceHelper, not this list.
     */
    private ArrayList<Category> categories = new ArrayList<>();

    private ArrayList<Integer> notificationIDs = new ArrayList<>();
    /**
     * Holds the activity itself so anonymous callbacks, where this means the callback object, can
     * still pass the activity as a Context.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means the support FragmentManager restores
        // nothing, so each creation starts again from the choice fragment.
        super.onCreate(null);
        setContentView(R.layout.activity_drawer);
        ButterKnife.bind(this);
        context = this;
        // Must be assigned before anything below, because the profile caching, the locale check
        // and the notification routing all read it.
        preferenceHelper = new BasePreferenceHelper(this);
        // Stores the currency label in a static field that other code reads as a global.
        Constant.CURRENCY = getString(R.string.currency_name);
        // Added to the back stack, so after start the count is 1; onBackPressed pops only when the
        // count is above 1, so Back from this first screen falls through to the finish branch.
        openFragment(new PostSplashChoiceFragment(), true, true);
        setAndBindTitleBar();
        // Asynchronous: the cached user is only replaced when the response arrives, so code
        // running sooner reads whatever user was cached before.
        getUserProfileFromServer();
        // Opens a screen only after the server confirms the notification update, so its fragment
        // is committed later than anything handleIntent opens at once.
        getGCMNotification();
        handleIntent(getIntent());
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        // An Arabic locale swaps in the mirrored back icon.
        if (preferenceHelper.getLanguageStatus("key_locale").equals("ar")) {
            getTitleBar().setBackIcon(R.drawable.backbtn_r);
        }

        drawerLayout.setDrawerListener(drawerToggle);
        // The left menu starts locked closed, so it cannot be swiped open until unlockMenu is
        // called.
        lockMenu();
    }

    @Override
    protected void onResume() {

        super.onResume();
        if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_GUEST) {
            LeftSideMenuFragment.adapter.setList(LeftSideMenuFragment.arrayNavGuestOptions);
        } else if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH) {
            LeftSideMenuFragment.adapter.setList(LeftSideMenuFragment.arrayNavOptions);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1) {
            onActivityResultInterfaceHome.onActivityResultInterface(requestCode, resultCode, data);
        }

        if (requestCode == 2) {
            onActivityResultInterface.onActivityResultInterface(requestCode, resultCode, data);
        }
        if (requestCode == 3) {
            onActivityResultInterfaceRightSideMenu.onActivityResultInterface(requestCode, resultCode, data);
        }
        if (requestCode == 4) {
            onActivityResultInterfaceChat.onActivityResultInterface(requestCode, resultCode, data);
        }

        // Both keyboard helpers run after every result, whatever its code, so a returning picker
        // or camera never leaves the keyboard open.
        CommonUtils.hideSoftKeyboards(this);
        CommonUtils.hideSoftKeyboard(this);

        if (resultCode == Activity.RESULT_OK && (requestCode == ChooserType.REQUEST_PICK_PICTURE || requestCode == ChooserType.REQUEST_CAPTURE_PICTURE)) {
            // The chooser manager can be null here, for example after the activity was recreated
            // while the picker was open, so it is rebuilt before the result is handed to it.
            if (imageChooserManager == null) {
                reinitializeImageChooser();
            }
            imageChooserManager.submit(requestCode, data);
        }

        // Code 5 is the place-picker result; only the picked place's name is shown in a toast, for
        // example "Place: Central Park".
        if (requestCode == 5 && resultCode == RESULT_OK) {
            Place place = PlacePicker.getPlace(data, this);
            String toastMsg = String.format("Place: %s", place.getName());
            CommonUtils.showToast(this, toastMsg);
        }
    }

    @Override
    public void onBackPressed() {
        CommonUtils.hideSoftKeyboards(this);
        if (!(drawerLayout.isDrawerOpen(GravityCompat.START) || drawerLayout.isDrawerOpen(GravityCompat.END))) {
            // While a service is being added, one Back press clears the flag and either leaves the
            // activity, if the last fragment in the manager's list is SelectServiceFragment, or
            // pops one entry.
            if (preferenceHelper.getBooleanPrefrence("key_is_adding_service")) {
                preferenceHelper.setBooleanPrefrence("key_is_adding_service", false);
                // The last element of the manager's fragment list is taken as the screen on top.
                String currentFragment = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1).getClass().getSimpleName();
                if (currentFragment.equals("SelectServiceFragment")) {
                    finish();
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                // Both list fragments are removed by tag wherever they are, not only when on top,
                // so neither stays held by the manager after this Back press.
                Fragment cif = getSupportFragmentManager().findFragmentByTag(CategoryItemListFragment.class.getSimpleName());

                if (cif != null) {
                    getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(CategoryItemListFragment.class.getSimpleName())).commit();
                }

                Fragment allF = getSupportFragmentManager().findFragmentByTag(AllItemsFragment.class.getSimpleName());
                if (allF != null) {
                    getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(AllItemsFragment.class.getSimpleName())).commit();
                }

                // popBackStack is asynchronous, so the removals committed just above are queued
                // before the pop runs.
                getSupportFragmentManager().popBackStack();

            } else {
                // Now Clear Filter
                ProvidersFilter.getInstance().resetHomeLocation();
                ProvidersFilter.getInstance().resetLocation();
                finish();
            }
        } else {
            // Closing a drawer resets key_is_done and does not navigate, so a second Back press is
            // needed to leave the screen.
            closeDrawers();
            preferenceHelper.setBooleanPrefrence("key_is_done", false);
        }
    }

    /**
     * Reads the notification payload placed in the launch intent under key_categorey; if present,
     * the notification is first marked on the server without a loader, and only on success is a
     * screen chosen from its action type; on failure nothing opens.
     */
    private void getGCMNotification() {
        final Bundle extras = getIntent().getExtras();

        if (extras != null) {
            final GcmDataObject data = (GcmDataObject) extras.getSerializable("key_categorey");

            if (data != null) {
                Map<String, Object> params = new HashMap<>();
                updateNotificationStatus(data.getNotification_id(), data.getActiontype(), data.getSender_id(), false, new CallListener() {
                    @Override
                    public void onSuccess() {
                        // Order notifications open the order detail for action_id;
                        // Integer.parseInt throws NumberFormatException if the id is not a whole
                        // number.
                        if (data.getActiontype().equals(Constant.PushNotificationKeys.ORDER)) {
                            OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
                            orderDetailFragment.setOrderId(Integer.parseInt(data.getAction_id()));
                            orderDetailFragment.setFromNotification(true);
                            openFragment(orderDetailFragment, true);

                        } else if (!data.getActiontype().equals("user")) {

                            if (data.getActiontype().equals(Constant.PushNotificationKeys.PUSH_NOTIFICATION)) {
                                // A plain push notification only shows its message in a dialog
                                // with one OK button that dismisses it.
                                CommonUtils.showSimpleDialog(context, 0, getResources().getString(R.string.text_notification), data.getMessage(), getResources().getString(R.string.ok), null, false, false, new SimpleDialogActionListener() {
                                    @Override
                                    public void onDialogActionListener(DialogInterface dialog, int which, boolean positive, boolean logout) {
                                        dialog.dismiss();
                                    }
                                });
                            } else if (data.getActiontype().equals(Constant.PushNotificationKeys.MESSAGE)) {
                                // For chat messages the thread id comes from action_id and the
                                // other party's provider id from receiver_provider_id.
                                ChatListFragment chatListFragment = new ChatListFragment();
                                chatListFragment.setThreadId(Integer.parseInt(data.getAction_id()));
                                chatListFragment.setReceiverProviderId(Integer.parseInt(data.getReceiver_provider_id()));


                                // asUser is false when the receiving provider is one of the
                                // current user's own providers; then the chat is opened as that
                                // provider and titled with the sender's user name, otherwise as a
                                // user titled with the provider's name.
                                if (asUser(Integer.parseInt(data.getReceiver_provider_id()))) {
                                    chatListFragment.setChatUserName(data.getReciever_provider_name());
                                    chatListFragment.setChatAs(MyChatsFragment.CHAT_AS_USER);
                                    chatListFragment.setReceiverId(data.getSender_id());
                                } else {
                                    chatListFragment.setChatUserName(data.getUser_name());
                                    chatListFragment.setChatAs(MyChatsFragment.CHAT_AS_PROVIDER);
                                    chatListFragment.setReceiverId(data.getSender_id());
                                }
                                openFragment(chatListFragment, true);
                            } else if (data.getActiontype().equals(Constant.PushNotificationKeys.PROVIDER_NEWITEM)) {
                                // A new-item notification fetches the item and its provider before
                                // a detail screen opens.
                                openItemDetail(Integer.parseInt(data.getAction_id()));
                            } else if (data.getActiontype().equals(Constant.PushNotificationKeys.ITEM_REVIEW) || data.getActiontype().equals(Constant.PushNotificationKeys.PROVIDER_REVIEW)) {
                                // Item and provider reviews share one path; the action type is
                                // passed on so the server knows which review kind the id refers
                                // to.
                                openReviewDetails(Integer.parseInt(data.getAction_id()), data.getActiontype());
                            } else if (data.getActiontype().equals(Constant.PushNotificationKeys.INCOMPLETE_CART)) {
                                openFragment(new AllCartFragment(), true);
                            } else {
                                openFragment(new NotificationsFragment(), true);
                            }
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });

            } else if (extras.getBoolean("addServiceItem")) {
                SelectServiceFragment selectServiceFragment = new SelectServiceFragment();
                selectServiceFragment.setFromChoiceActivity(true);
                openFragment(selectServiceFragment, true);
            }

        }
        // Clears the payload from the activity's intent so a later read of getIntent() does not
        // route the same notification again.
        getIntent().removeExtra("key_categorey");

    }

    private void setAndBindTitleBar() {
        // The title bar starts hidden and reset; fragments are expected to configure it through
        // getTitleBar.
        mTitleBar.setVisibility(View.GONE);
        mTitleBar.resetViews();
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    public void refreshDrawers() {
        // The left menu adapter is static in LeftSideMenuFragment, so it must already exist when
        // this is called.
        LeftSideMenuFragment.adapter.notifyDataSetChanged();
    }

    public void openMenu() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public void openFilter() {
        // Configures the filter panel for the list on top before it slides in.
        setDistinctFilters();
        drawerLayout.openDrawer(GravityCompat.END);
    }

    public void unlockFilter() {
        // Both lock helpers look the drawer view up by id and change only swipe access for that
        // one drawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, findViewById(R.id.nvFilter));
    }

    public void lockFilter() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById(R.id.nvFilter));
    }

    public void unlockMenu() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, findViewById(R.id.nvMenu));
    }

    public void lockMenu() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById(R.id.nvMenu));
    }

    public void closeDrawers() {
        // The keyboard is hidden before the drawers close so it does not stay over the content.
        CommonUtils.hideSoftKeyboard(this);
        drawerLayout.closeDrawers();
    }

    @Override
    public void showLoader(String message) {
        // The message argument is not displayed; only the overlay is shown.
        progressBarContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        progressBarContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * If the fragment in main_frame already has the same simple class name, nothing is replaced
     * and the drawers just close, so opening a second OrderDetailFragment while one is shown does
     * nothing even for another id; otherwise it replaces without custom animations.
     */
    public void openFragment(Fragment frag, boolean isAddToBackStack, boolean donotAnimate) {
        CommonUtils.hideSoftKeyboard(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null && fragmentManager.findFragmentById(R.id.main_frame) != null && fragmentManager.findFragmentById(R.id.main_frame).getClass() != null && frag.getClass() != null && fragmentManager.findFragmentById(R.id.main_frame).getClass().getSimpleName().equals(frag.getClass().getSimpleName())) {
            closeDrawers();
        } else {
            // A fragment instance already attached somewhere is never added a second time.
            if (!frag.isAdded()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The tag is the simple class name, which is what findFragmentByTag and
                // setDistinctFilters look for.
                transaction.replace(R.id.main_frame, frag, frag.getClass().getSimpleName());
                if (isAddToBackStack) {
                    // Every entry gets the same name, the FragmentManager's class name, so entries
                    // cannot be told apart by name and the pop helpers here work by id or by
                    // count.
                    transaction.addToBackStack(fragmentManager.getClass().getSimpleName());
                }
                transaction.commit();
            }
        }
    }

    /**
     * Same guard as the three-argument version, but the replacement slides in from the right and
     * pops slide back from the left.
     */
    public void openFragment(Fragment frag, boolean isAddToBackStack) {
        CommonUtils.hideSoftKeyboard(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null && fragmentManager.findFragmentById(R.id.main_frame) != null && fragmentManager.findFragmentById(R.id.main_frame).getClass() != null && frag.getClass() != null && fragmentManager.findFragmentById(R.id.main_frame).getClass().getSimpleName().equals(frag.getClass().getSimpleName())) {
            closeDrawers();
        } else {
            if (!frag.isAdded()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The four animations are, in order, enter, exit, pop-enter and pop-exit.
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                transaction.replace(R.id.main_frame, frag, frag.getClass().getSimpleName());
                if (isAddToBackStack) {
                    transaction.addToBackStack(fragmentManager.getClass().getSimpleName());
                }
                transaction.commit();
            }
        }
    }

    /**
     * Skips the same-class check, so it can swap a shown fragment for a new instance of the same
     * class, for example another item's detail; it still does nothing when main_frame holds no
     * fragment.
     */
    public void openSameFragment(Fragment frag, boolean isAddToBackStack) {
        CommonUtils.hideSoftKeyboard(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null && fragmentManager.findFragmentById(R.id.main_frame) != null && fragmentManager.findFragmentById(R.id.main_frame).getClass() != null && frag.getClass() != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_frame, frag, frag.getClass().getSimpleName());
            if (isAddToBackStack) {
                transaction.addToBackStack(fragmentManager.getClass().getSimpleName());
            }
            transaction.commit();
        }
    }

    public LinearLayout getMainContentFrame() {
        // Looks the view up again instead of using the bound contentFrame field; both refer to the
        // view with id content_frame.
        return (LinearLayout) findViewById(R.id.content_frame);
    }

    public void clearBackStack() {
        // Pops entry 0 inclusive, which removes every entry, including the choice fragment's first
        // entry.
        popBackStackTillEntry(0);
    }

    public void clearFullBackStack() {
        // popBackStack only schedules a pop, so the count does not drop while the loop runs; with
        // 3 entries the loop schedules exactly 3 pops.
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
    }

    public void popBackStackTillEntry(int entryIndex) {
        // Returns without popping when the index is beyond the stack; otherwise the chosen entry
        // and all above it go, so with 4 entries and index 1, entries 1 to 3 are popped and one
        // remains.
        if (getSupportFragmentManager() == null)
            return;
        if (getSupportFragmentManager().getBackStackEntryCount() <= entryIndex)
            return;
        FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(entryIndex);
        if (entry == null)
            return;
        getSupportFragmentManager().popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void clearBackStackThroughOrderDetail() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // popBackStackImmediate runs each pop at once; the loop counts down from the starting
        // count, so with 3 entries it runs 3 times and empties the stack.
        for (int i = fragmentManager.getBackStackEntryCount(); i > 0; i--) {
            fragmentManager.popBackStackImmediate();
        }
    }

    public void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public CategoryInfoObject getCategory(String category_alias) {
        // Searches the categories cached in preferences by alias and returns the first match, or
        // null when none matches; a null alias throws NullPointerException on the first
        // comparison.
        ArrayList<Category> allCategories = preferenceHelper.getAllCategories();
        CategoryInfoObject category = null;
        for (int index = 0; index < allCategories.size(); index++) {
            if (category_alias.equals(allCategories.get(index).getCategory().getAlias())) {
                category = allCategories.get(index).getCategory();
                return category;
            }
        }
        return category;
    }

    public boolean getUserBillingSettings(ServiceProviderObject serviceProvider) {
        if (preferenceHelper.getUser().getAccountNumber() != null
                && preferenceHelper.getUser().getAccountTitle() != null
                && preferenceHelper.getUser().getAccountNumber().length() > 0
                && preferenceHelper.getUser().getAccountTitle().length() > 0) {
        }

        return true;
    }

    /**
     * Decides which side the current user is on: a non-provider is always a user, and a provider
     * is a user only when the id is none of their own providers; for example, with providers 7 and
     * 9, id 9 gives false and id 4 gives true.
     */
    public boolean asUser(int receiverProviderID) {
        boolean status = true;
        if (preferenceHelper.getUser().getIsServiceProvider() == Constant.IS_PROVIDER) {
            for (int pos = 0; pos < preferenceHelper.getUser().getServiceProviders().size(); pos++) {
                if (receiverProviderID == preferenceHelper.getUser().getServiceProviders().get(pos).getId()) {
                    status = false;
                    break;
                }
            }
        } else {
            return true;
        }
        return status;
    }

    /**
     * Matches the provider of the order's first item against the user's own providers and returns
     * the first match; when none matches, a new empty ServiceProviderObject is returned rather
     * than null, and an order with no items throws IndexOutOfBoundsException.
     */
    public ServiceProviderObject getServiceProviderFromOrder(OrderModelInfoObject order) {
        ServiceProviderObject serviceProvider = new ServiceProviderObject();
        for (int position = 0; position < preferenceHelper.getUser().getServiceProviders().size(); position++) {
            if (order.getItems().get(0).getItem().getServiceProviderId() == preferenceHelper.getUser().getServiceProviders().get(position).getId().intValue()) {
                serviceProvider = preferenceHelper.getUser().getServiceProviders().get(position);
                break;
            }
        }
        return serviceProvider;
    }

    private void isUserBlocked() {
        // Fetches the profile and, when the response's blocked flag equals 0, shows a toast with
        // the user name and logs out; errors and missing network do nothing.
        WebApiRequest.getInstance(this, false).userProfile(new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                User user = JsonHelpers.convertToModelClass(response.getResult(), User.class);
                int userBlocked = response.getUserBlocked();

                if (userBlocked == 0) {
                    CommonUtils.showToast(MainActivity.this, user.getUserName() + " " + getResources().getString(R.string.has_blocked));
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

    public void getUserProfileFromServer() {
        // Replaces the cached user on success; errors and missing network are ignored, so the
        // previously cached user stays in place.
        WebApiRequest.getInstance(this, false).userProfile(new WebApiRequest.APIRequestDataCallBack() {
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

    /**
     * Same fetch, but the caller is told the outcome; missing network is reported as onError, so
     * callers cannot tell it apart from a server failure.
     */
    public void getUserProfileFromServer(final CallListener listener) {
        WebApiRequest.getInstance(this, false).userProfile(new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                User user = JsonHelpers.convertToModelClass(response.getResult(), User.class);
                preferenceHelper.putUser(user);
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
     * Adjusts the static views of RightSideMenuFragment for the list on top, using
     * key_browsed_items_types, and also stores the label for the name field under
     * key_filter_by_name_text.
     */
    public void setDistinctFilters() {
        getSupportFragmentManager();
        Fragment FilterFragment = null;
        // Applies only when CategoryItemListFragment exists and is the last fragment in the
        // manager's list; that fragment's tag is compared, so it must have one, which openFragment
        // always sets.
        if (getSupportFragmentManager().findFragmentByTag(CategoryItemListFragment.class.getSimpleName().toString()) != null &&
                getSupportFragmentManager().getFragments()
                        .get(getSupportFragmentManager().getFragments().size() - 1).getTag()
                        .equals(CategoryItemListFragment.class.getSimpleName().toString())) {

            // In the category list, each of the five known types ends with the category group
            // hidden; a type outside these five leaves it as it was.
            if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("BABY_SITTING") ||
                    preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("HANDY_CRAFT") ||
                    preferenceHelper.getStringPrefrence("key_browsed_items_types").equals(("OTHER"))
                    ) {
                RightSideMenuFragment.hide(RightSideMenuFragment.getLlGroupCategory());
            }

            // The price group is always hidden in the category list.
            RightSideMenuFragment.hide(RightSideMenuFragment.getLlGroupPrice());
            if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("FOOD") ||
                    preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("PET")
                    ) {
                RightSideMenuFragment.hide(RightSideMenuFragment.getLlGroupCategory());
            }

            if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("FOOD")
                    ) {
                preferenceHelper.setStringPrefrence("key_filter_by_name_text", getResources().getString(R.string.food_name));
                RightSideMenuFragment.setFilterNameByKey(getResources().getString(R.string.food_name));
                RightSideMenuFragment.hide(RightSideMenuFragment.getLlGroupCategory());
            }

            // For BABY_SITTING the stored text is babysit_name while the field label shown is
            // provider_name.
            if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("BABY_SITTING")
                    ) {
                preferenceHelper.setStringPrefrence("key_filter_by_name_text", getResources().getString(R.string.babysit_name));
                RightSideMenuFragment.setFilterNameByKey(getResources().getString(R.string.provider_name));
                RightSideMenuFragment.hide(RightSideMenuFragment.getLlGroupCategory());
            }

            if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("HANDY_CRAFT")
                    ) {

                preferenceHelper.setStringPrefrence("key_filter_by_name_text", getResources().getString(R.string.seller_name));
                RightSideMenuFragment.setFilterNameByKey(getResources().getString(R.string.seller_name));
                RightSideMenuFragment.hide(RightSideMenuFragment.getLlGroupCategory());

            }
            if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("PET")
                    ) {
                preferenceHelper.setStringPrefrence("key_filter_by_name_text", getResources().getString(R.string.provider_name));
                RightSideMenuFragment.setFilterNameByKey(getResources().getString(R.string.provider_name));
                RightSideMenuFragment.hide(RightSideMenuFragment.getLlGroupCategory());
            }

            if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("OTHER")
                    ) {
                preferenceHelper.setStringPrefrence("key_filter_by_name_text", getString(R.string.name));
                RightSideMenuFragment.setFilterNameByKey(getResources().getString(R.string.name));
                RightSideMenuFragment.hide(RightSideMenuFragment.getLlGroupCategory());
            }
            // Refills the filter fields from the ProvidersFilter singleton so the panel shows the
            // filter already in force when it opens.
            RightSideMenuFragment.rbReviews.setRating(ProvidersFilter.getInstance().getRating());
            RightSideMenuFragment.etChefName.setText(ProvidersFilter.getInstance().getName());
            RightSideMenuFragment.etEnterKeywords.setText(ProvidersFilter.getInstance().getKeywords());
            RightSideMenuFragment.txtLocationName.setText(ProvidersFilter.getInstance().getAddress());
        }

        // The all-items list gets the same name-label choice, but the price group is not hidden
        // here, and the chef-name and location groups are hidden instead.
        if (getSupportFragmentManager().findFragmentByTag(AllItemsFragment.class.getSimpleName().toString()) != null &&
                getSupportFragmentManager().getFragments()
                        .get(getSupportFragmentManager().getFragments().size() - 1).getTag()
                        .equals(AllItemsFragment.class.getSimpleName().toString())) {

            if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("BABY_SITTING") ||
                    preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("HANDY_CRAFT") ||
                    preferenceHelper.getStringPrefrence("key_browsed_items_types").equals(("OTHER"))
                    ) {
                RightSideMenuFragment.hide(RightSideMenuFragment.getLlGroupCategory());
            }
            if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("FOOD") ||
                    preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("PET")
                    ) {
                RightSideMenuFragment.hide(RightSideMenuFragment.getLlGroupCategory());
            }

            if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("FOOD")
                    ) {
                preferenceHelper.setStringPrefrence("key_filter_by_name_text", getResources().getString(R.string.food_name));
                RightSideMenuFragment.setFilterNameByKey(getResources().getString(R.string.food_name));

            }
            if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("BABY_SITTING")
                    ) {
                preferenceHelper.setStringPrefrence("key_filter_by_name_text", getResources().getString(R.string.babysit_name));
                RightSideMenuFragment.setFilterNameByKey(getResources().getString(R.string.provider_name));
            }
            if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("HANDY_CRAFT")
                    ) {

                preferenceHelper.setStringPrefrence("key_filter_by_name_text", getResources().getString(R.string.seller_name));
                RightSideMenuFragment.setFilterNameByKey(getResources().getString(R.string.seller_name));

            }
            if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("PET")
                    ) {
                preferenceHelper.setStringPrefrence("key_filter_by_name_text", getResources().getString(R.string.provider_name));
                RightSideMenuFragment.setFilterNameByKey(getResources().getString(R.string.provider_name));
            }

            if (preferenceHelper.getStringPrefrence("key_browsed_items_types").equals("OTHER")
                    ) {
                preferenceHelper.setStringPrefrence("key_filter_by_name_text", getString(R.string.name));
                RightSideMenuFragment.setFilterNameByKey(getResources().getString(R.string.name));
            }

            // Both groups are hidden for every type when the all-items list is on top.
            RightSideMenuFragment.hide(RightSideMenuFragment.getLlGroupChefName());
            RightSideMenuFragment.hide(RightSideMenuFragment.getLlGroupLocation());
        }

        if (getSupportFragmentManager().findFragmentByTag(RightSideMenuFragment.class.getSimpleName().toString()) != null) {
            FilterFragment = getSupportFragmentManager().findFragmentByTag(RightSideMenuFragment.class.getSimpleName().toString());
        }

        // Detaching and reattaching the filter fragment makes it tear down and rebuild its view
        // hierarchy with the settings just made.
        if (FilterFragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .detach(FilterFragment)
                    .attach(FilterFragment)
                    .commit();
        }
    }

    public static String getIs_provider() {
        return is_provider;
    }

    public static void setIs_provider(String is_provider) {
        MainActivity.is_provider = is_provider;
    }

    /**
     * Each setter keeps a single slot, so the most recent registration for a request code replaces
     * any earlier one.
     */
    public void setOnActivityResultInterfaceChat(OnActivityResultInterface onActivityResultInterfaceChat) {
        this.onActivityResultInterfaceChat = onActivityResultInterfaceChat;
    }

    public void setOnActivityResultInterface(OnActivityResultInterface activityResultInterface) {
        this.onActivityResultInterface = activityResultInterface;
    }

    public void setOnActivityResultInterfaceHome(OnActivityResultInterface activityResultInterface) {
        this.onActivityResultInterfaceHome = activityResultInterface;
    }

    public void setOnActivityResultInterfaceRightSideMenu(OnActivityResultInterface onActivityResultInterfaceRightSideMenu) {
        this.onActivityResultInterfaceRightSideMenu = onActivityResultInterfaceRightSideMenu;
    }

    /**
     * Tells the server a notification was acted on; the caller's callback runs before the optional
     * loader is hidden, and missing network is passed on as onError.
     */
    public void updateNotificationStatus(int notificationId, String actionType, int senderId, final boolean showLoader, final CallListener callListener) {

        if (showLoader)
            showLoader("");

        WebApiRequest.getInstance(this, false).updateNotification(notificationId, actionType, senderId, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                callListener.onSuccess();
                if (showLoader)
                    hideLoader();
            }

            @Override
            public void onError() {
                callListener.onError();
                if (showLoader)
                    hideLoader();
            }

            @Override
            public void onNoNetwork() {
                callListener.onError();
                if (showLoader)
                    hideLoader();
            }
        });
    }

    /**
     * Marks notifications read with the caller's params; on success it also starts a count refresh
     * whose result is not used here, then hides the loader and reports success without waiting for
     * that count request.
     */
    public void readNotifications(Map<String, Object> params, final boolean showLoader, final CallListener callListener) {

        if (showLoader)
            showLoader("");

        WebApiRequest.getInstance(this, false).readNotifications(params, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                // Uses the stored context because inside this callback this is the callback
                // object, not the activity.
                WebApiRequest.getInstance(context, false).GetAllItemsCount(new WebApiRequest.APIRequestDataCallBack() {
                    @Override
                    public void onSuccess(Api_Response response) {
                    }

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onNoNetwork() {

                    }
                });
                if (showLoader)
                    hideLoader();
                callListener.onSuccess();
            }

            @Override
            public void onError() {
                callListener.onError();
                if (showLoader)
                    hideLoader();
            }

            @Override
            public void onNoNetwork() {
                callListener.onError();
                if (showLoader)
                    hideLoader();
            }
        });
    }

    /**
     * Same pattern as readNotifications, but for deleting: the count refresh is started and
     * success is reported without waiting for it.
     */
    public void deleteNotifications(Map<String, Object> params, final boolean showLoader, final CallListener callListener) {

        if (showLoader)
            showLoader("");

        WebApiRequest.getInstance(this, false).deleteNotifications(params, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                WebApiRequest.getInstance(context, false).GetAllItemsCount(new WebApiRequest.APIRequestDataCallBack() {
                    @Override
                    public void onSuccess(Api_Response response) {
                    }

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onNoNetwork() {
                    }
                });
                if (showLoader)
                    hideLoader();
                callListener.onSuccess();
            }

            @Override
            public void onError() {
                callListener.onError();
                if (showLoader)
                    hideLoader();
            }

            @Override
            public void onNoNetwork() {
                callListener.onError();
                if (showLoader)
                    hideLoader();
            }
        });
    }

    public void openItemDetail(int itemId) {
        // Chains two requests, first the item and then its provider; the loader stays up across
        // both and is hidden after either fails or after the screen is chosen.
        showLoader(getString(R.string.please_wait));
        WebApiRequest.getInstance(this, true).getServiceProviderItem(itemId, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                final ServiceProviderItemWrapper itemWrapper = JsonHelpers.convertToModelClass(response.getResult(), ServiceProviderItemWrapper.class);
                WebApiRequest.getInstance(MainActivity.this, false).getServiceProvider(itemWrapper.getItem().getServiceProviderId(), new WebApiRequest.APIRequestDataCallBack() {
                    @Override
                    public void onSuccess(Api_Response response) {
                        SpModelWrapper spModelWrapper = JsonHelpers.convertToModelClass(response.getResult(), SpModelWrapper.class);
                        ServiceProviderWrapper serviceDetailObject = spModelWrapper.getServiceProviderWrapper();
                        // FOOD, HANDY_CRAFT and OTHER items open the restaurant-style item screen;
                        // BABY_SITTING and PET open the service item screen, which also receives
                        // the whole item wrapper; any other key opens nothing, and only the loader
                        // is hidden.
                        if (itemWrapper.getItem().getCategoryKey().equals("FOOD") || itemWrapper.getItem().getCategoryKey().equals("HANDY_CRAFT") || itemWrapper.getItem().getCategoryKey().equals("OTHER")) {
                            RestaurentItemDetailFragment serviceItemDetailFragment = new RestaurentItemDetailFragment();
                            serviceItemDetailFragment.setMode(Constant.Modes.CREATE);
                            serviceItemDetailFragment.setItemID(itemWrapper.getServiceProviderItemInfo().getId());
                            serviceItemDetailFragment.setTitle(itemWrapper.getServiceProviderItemInfo().getName());
                            serviceItemDetailFragment.setServiceDetailObject(serviceDetailObject);
                            openFragment(serviceItemDetailFragment, true);
                        } else if (itemWrapper.getItem().getCategoryKey().equals("BABY_SITTING") || itemWrapper.getItem().getCategoryKey().equals("PET")) {
                            ServiceItemDetailFragment serviceItemDetailFragment = new ServiceItemDetailFragment();
                            serviceItemDetailFragment.setCurrentProviderItemObject(itemWrapper);
                            serviceItemDetailFragment.setMode(Constant.Modes.CREATE);
                            serviceItemDetailFragment.setItemID(itemWrapper.getServiceProviderItemInfo().getId());
                            serviceItemDetailFragment.setTitle(itemWrapper.getServiceProviderItemInfo().getName());

                            serviceItemDetailFragment.setServiceDetailObject(serviceDetailObject);
                            openFragment(serviceItemDetailFragment, true);
                        }
                        hideLoader();
                    }

                    @Override
                    public void onError() {
                        hideLoader();
                    }

                    @Override
                    public void onNoNetwork() {
                        hideLoader();
                    }
                });
            }

            @Override
            public void onError() {
                hideLoader();
            }

            @Override
            public void onNoNetwork() {
                hideLoader();
            }
        });
    }

    /**
     * Loads one provider and opens the restaurant-style screen for FOOD, HANDY_CRAFT and OTHER, or
     * the service screen for BABY_SITTING and PET; other keys open nothing, and the loader is
     * hidden in every case.
     */
    public void openProvider(int providerId) {
        showLoader(getString(R.string.please_wait));
        WebApiRequest.getInstance(this, false).getServiceProvider(providerId, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                SpModelWrapper spModelWrapper = JsonHelpers.convertToModelClass(response.getResult(), SpModelWrapper.class);
                if (spModelWrapper.getServiceProviderWrapper().getProvider().getCategoryKey().equals("FOOD") || spModelWrapper.getServiceProviderWrapper().getProvider().getCategoryKey().equals("HANDY_CRAFT") || spModelWrapper.getServiceProviderWrapper().getProvider().getCategoryKey().equals("OTHER")) {
                    RestaurentDetailFragment serviceDetailFragment = new RestaurentDetailFragment();
                    serviceDetailFragment.setProviderCategory(spModelWrapper.getServiceProviderWrapper().getProvider().getCategoryKey());
                    serviceDetailFragment.setServiceDetailObject(spModelWrapper.getServiceProviderWrapper());
                    openFragment(serviceDetailFragment, true);
                } else if (spModelWrapper.getServiceProviderWrapper().getProvider().getCategoryKey().equals("BABY_SITTING") || spModelWrapper.getServiceProviderWrapper().getProvider().getCategoryKey().equals("PET")) {
                    ServiceDetailFragment serviceDetailFragment = new ServiceDetailFragment();
                    serviceDetailFragment.setProviderCategory(spModelWrapper.getServiceProviderWrapper().getProvider().getCategoryKey());
                    serviceDetailFragment.setServiceDetailObject(spModelWrapper.getServiceProviderWrapper());
                    openFragment(serviceDetailFragment, true);
                }

                hideLoader();
            }

            @Override
            public void onError() {
                hideLoader();
            }

            @Override
            public void onNoNetwork() {
                hideLoader();
            }
        });
    }

    /**
     * The review is fetched by id and kind and shown in a dialog rather than as a fragment on the
     * back stack.
     */
    public void openReviewDetails(int reviewDetailId, String type) {
        showLoader("");
        WebApiRequest.getInstance(this, false).getReviewDetail(reviewDetailId, type, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                ReviewDetail reviewDetail = JsonHelpers.convertToModelClass(response.getResult(), ReviewDetail.class);
                ReviewDetailsDialog reviewDetailsDialog = ReviewDetailsDialog.newInstance(MainActivity.this, reviewDetail);
                // The dialog is shown with the framework FragmentManager from
                // getFragmentManager(), not the support manager used for main_frame.
                reviewDetailsDialog.show(getFragmentManager(), ReviewDetailsDialog.class.getSimpleName());
                hideLoader();
            }

            @Override
            public void onError() {
                hideLoader();
            }

            @Override
            public void onNoNetwork() {
                hideLoader();
            }
        });
    }

    /**
     * Asks only for read access to storage; once granted and with a network available, it
     * downloads the item's first image and shares it with a caption of the item name, " - " and
     * the item link, so a name "Tea Set" with link L gives "Tea Set - L"; an item with no images
     * shows an error toast, and a refusal does nothing.
     */
    public void shareProviderItem(final ServiceProviderItemWrapper currentProviderItemObject) {
        CommonUtils.hideSoftKeyboard(this);
        new Permissive.Request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .whenPermissionsGranted(new PermissionsGrantedListener() {
                    @Override
                    public void onPermissionsGranted(String[] permissions) throws SecurityException {
                        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                            CommonUtils.showToast(getApplicationContext(), getResources().getString(R.string.no_network_available));
                        } else {
                            if (currentProviderItemObject.getServiceProviderItemInfo().getImages().size() > 0) {
                                new DownloadImage(context, currentProviderItemObject.getServiceProviderItemInfo().getName() + " - " + currentProviderItemObject.getLink()).execute(currentProviderItemObject.getServiceProviderItemInfo().getImages().get(0).getImage());
                            } else {
                                CommonUtils.showToast(context, context.getResources().getString(R.string.share_error_item));
                            }
                        }
                    }
                })
                .whenPermissionsRefused(new PermissionsRefusedListener() {
                    @Override
                    public void onPermissionsRefused(String[] permissions) {
                    }
                })
                .execute((Activity) context);
    }

    public void shareProvider(final ServiceProviderWrapper serviceDetailObject) {
        CommonUtils.hideSoftKeyboard(this);
        // Unlike the item share, this asks for both read and write storage access before
        // downloading the provider's first image with its name and link as the caption.
        new Permissive.Request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .whenPermissionsGranted(new PermissionsGrantedListener() {
                    @Override
                    public void onPermissionsGranted(String[] permissions) throws SecurityException {
                        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                            CommonUtils.showToast(getApplicationContext(), getResources().getString(R.string.no_network_available));
                        } else {
                            if (serviceDetailObject.getProvider().getImages().size() > 0) {
                                new DownloadImage(context, serviceDetailObject.getProvider().getName() + " - " + serviceDetailObject.getLink()).execute(serviceDetailObject.getProvider().getImages().get(0).getImage());
                            } else {
                                CommonUtils.showToast(context, context.getResources().getString(R.string.share_error_provider));
                            }
                        }
                    }
                })
                .whenPermissionsRefused(new PermissionsRefusedListener() {
                    @Override
                    public void onPermissionsRefused(String[] permissions) {
                    }
                })
                .execute((Activity) context);

    }

    @Override
    public void handleIntent(Intent intent) {
        String appLinkAction = intent.getAction();
        Uri appLinkData = intent.getData();
        if (Intent.ACTION_VIEW.equals(appLinkAction) && appLinkData != null) {
            // 0 for provider
            // 1 for food item
            // 2 for service item
            String type = appLinkData.getQueryParameter("type");
            String id = appLinkData.getQueryParameter("id");
            // Type values other than "0", "1" and "2", and an id that is no whole number, are ignored.
            if (id == null || !id.matches("[0-9]+")) {
                return;
            }
            if ("0".equals(type)) {
                // Only the provider case fetches data here; types 1 and 2 pass the id and the
                // shared flag straight to the fragment without a request.
                showLoader("");
                WebApiRequest.getInstance(this, false).getServiceProvider(Integer.parseInt(id), new WebApiRequest.APIRequestDataCallBack() {
                    @Override
                    public void onSuccess(Api_Response response) {
                        // The loader is hidden before the screen is chosen, so a category key
                        // outside the five known ones just ends with nothing opened.
                        hideLoader();
                        SpModelWrapper spModelWrapper = JsonHelpers.convertToModelClass(response.getResult(), SpModelWrapper.class);
                        if (spModelWrapper.getServiceProviderWrapper().getProvider().getCategoryKey().equals("FOOD") || spModelWrapper.getServiceProviderWrapper().getProvider().getCategoryKey().equals("HANDY_CRAFT") || spModelWrapper.getServiceProviderWrapper().getProvider().getCategoryKey().equals("OTHER")) {
                            RestaurentDetailFragment serviceDetailFragment = new RestaurentDetailFragment();
                            serviceDetailFragment.setProviderCategory(spModelWrapper.getServiceProviderWrapper().getProvider().getCategoryKey());
                            serviceDetailFragment.setServiceDetailObject(spModelWrapper.getServiceProviderWrapper());
                            openFragment(serviceDetailFragment, true);
                        } else if (spModelWrapper.getServiceProviderWrapper().getProvider().getCategoryKey().equals("BABY_SITTING") || spModelWrapper.getServiceProviderWrapper().getProvider().getCategoryKey().equals("PET")) {
                            ServiceDetailFragment serviceDetailFragment = new ServiceDetailFragment();
                            serviceDetailFragment.setProviderCategory(spModelWrapper.getServiceProviderWrapper().getProvider().getCategoryKey());
                            serviceDetailFragment.setServiceDetailObject(spModelWrapper.getServiceProviderWrapper());
                            openFragment(serviceDetailFragment, true);
                        }
                    }

                    @Override
                    public void onError() {
                        hideLoader();
                    }

                    @Override
                    public void onNoNetwork() {
                        hideLoader();
                    }
                });
            } else if ("1".equals(type)) {
                RestaurentItemDetailFragment serviceItemDetailFragment = new RestaurentItemDetailFragment();
                serviceItemDetailFragment.setMode(Constant.Modes.CREATE);
                serviceItemDetailFragment.setItemID(Integer.parseInt(id));
                serviceItemDetailFragment.setShared(true);
                openFragment(serviceItemDetailFragment, true);

            } else if ("2".equals(type)) {
                ServiceItemDetailFragment serviceItemDetailFragment = new ServiceItemDetailFragment();
                serviceItemDetailFragment.setMode(Constant.Modes.CREATE);
                serviceItemDetailFragment.setItemID(Integer.parseInt(id));
                serviceItemDetailFragment.setShared(true);
                openFragment(serviceItemDetailFragment, true);
            }
        }
    }

    /**
     * Returns the context stored by BaseActivity's getmContext, typed as BaseActivity.
     */
    public BaseActivity getBaseActivityContext() {
        return getmContext();
    }

    /**
     * A callback pair for a tap and a long press on a view at a given adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }


}
