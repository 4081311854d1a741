/*
 * Shows one service provider item by ID and lets the user set a quantity, add it to the cart or
 * update a cart entry, favourite it, message its provider, share it, post a review or attach a
 * special request. A caller sets itemID, mode, cartItemID, title and isShared before the view is
 * created, because onCreateView reads isShared and itemID at once. Loading chains two web
 * requests, first the item and then its provider; only when both succeed are
 * currentProviderItemObject and serviceDetailObject set and setData and setAdapter fill the views.
 * The click handlers read those two objects together with the shared fields quantity,
 * specialRequest, isLiked and isMyProvider. Most actions first check the stored user_type against
 * Constant.USER_AUTH and whether the item belongs to one of the user's own providers.
 */
package com.belvavio.aroma.fragments;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.jksiezni.permissive.PermissionsGrantedListener;
import com.github.jksiezni.permissive.PermissionsRefusedListener;
import com.github.jksiezni.permissive.Permissive;
import com.belvavio.aroma.R;
import com.belvavio.aroma.adapters.ImageSliderPagerAdapter;
import com.belvavio.aroma.adapters.ReviewAdapter;
import com.belvavio.aroma.custom.ExpandedListView;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.dialog.CancelPreviousCartDialog;
import com.belvavio.aroma.dialog.ReviewPopupDialog;
import com.belvavio.aroma.dialog.SpecialRequestDialog;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.DownloadImage;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.models.ImagesModel;
import com.belvavio.aroma.models.MyChat;
import com.belvavio.aroma.models.Review;
import com.belvavio.aroma.models.ServiceProviderItemInfo;
import com.belvavio.aroma.models.ServiceProviderItemWrapper;
import com.belvavio.aroma.models.ServiceProviderWrapper;
import com.belvavio.aroma.models.SpModelWrapper;
import com.belvavio.aroma.models.User;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class RestaurentItemDetailFragment extends BaseFragment {
    @BindView(R.id.contPager)
    RelativeLayout contPager;
    @BindView(R.id.mReviewsCount)
    TextView mReviewsCount;
    @BindView(R.id.btnAdd)
    Button btnAdd;
    @BindView(R.id.txtQuantity)
    TextView txtQuantity;
    @BindView(R.id.btnSubtract)
    Button btnSubtract;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.titles)
    CirclePageIndicator titles;
    @BindView(R.id.txtServiceName)
    TextView txtFoodName;
    @BindView(R.id.txtServiceDesc)
    TextView txtBrandDesc;
    @BindView(R.id.txtFoodPrice)
    TextView txtFoodPrice;
    @BindView(R.id.btnMsg)
    ImageButton btnMsg;
    @BindView(R.id.btnLike)
    ImageButton btnLike;
    @BindView(R.id.btnShare)
    ImageButton btnShare;
    @BindView(R.id.btnAddReview)
    ImageButton btnAddReview;
    @BindView(R.id.mBtnAddToCart)
    Button mBtnAddToCart;
    @BindView(R.id.mBtnSpecialRequest)
    Button mBtnSpecialRequest;
    @BindView(R.id.txtAvalable)
    TextView txtAvalable;
    @BindView(R.id.itemDetail)
    LinearLayout itemDetail;
    @BindView(R.id.mAvailabilityImageView)
    ImageView mAvailabilityImageView;

    /**
     * Mirrors the favourite icon: setData sets it from the server's isFavourite flag, and each
     * successful favourite request flips it along with the icon.
     */
    boolean isLiked = false;
    /**
     * Chooses the load path in onCreateView: false runs getServiceProviderItem, true runs
     * loadDetails, which also takes the title bar text from the item's name.
     */
    boolean isShared = false;
    @BindView(R.id.ratingBar)
    AppCompatRatingBar ratingBar;
    private ArrayList<Review> arrReview;
    private ReviewAdapter adapterReview;
    /**
     * Starts empty so the field is not null before data arrives; setData replaces it with a fresh
     * list each time it runs.
     */
    private ArrayList<Review> serviceItemReviews = new ArrayList<>();
    private ArrayList<ImagesModel> serviceItemImages;
    @BindView(R.id.lvReviews)
    ExpandedListView lvReviews;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    View view;
    Unbinder unbinder;
    private String title;
    /**
     * addtoCart reads this value: 0 inserts a new cart entry, 1 updates the entry named by
     * cartItemID, and any other value does nothing; setData also compares it with
     * Constant.Modes.EDIT to relabel the cart button.
     */
    private int mode;
    /**
     * Starts at 1, and btnSubtract keeps it at 1 or more; setData writes it into txtQuantity, and
     * the cart requests parse that text back rather than reading this field.
     */
    private int quantity = 1;
    /**
     * Server ID of the item that both load paths request; it has to be set before the view is
     * created.
     */
    private int itemID;
    private int cartItemID;
    /**
     * Only setData assigns this, and only to true, when a logged-in provider's own provider list
     * contains this item's provider; while true, the like, message, review, cart and special
     * request buttons show a snackbar instead of acting.
     */
    private boolean isMyProvider = false;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getItemID() {
        return itemID;
    }

    public void setItemID(int itemID) {
        this.itemID = itemID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCartItemID() {
        return cartItemID;
    }

    public void setCartItemID(int cartItemID) {
        this.cartItemID = cartItemID;
    }

    /**
     * Both load paths assign serviceDetailObject from the provider response, so a value set here
     * is replaced once that request succeeds.
     */
    public void setServiceDetailObject(ServiceProviderWrapper serviceDetailObject) {
        this.serviceDetailObject = serviceDetailObject;
    }

    public boolean isShared() {
        return isShared;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    /**
     * The provider wrapper: setData matches its provider ID against the user's own providers, and
     * openProviderChat reads the provider's name, IDs and chat thread ID from it.
     */
    private ServiceProviderWrapper serviceDetailObject;
    @BindView(R.id.llcontQuantity)
    LinearLayout llcontQuantity;
    /**
     * Empty-list message; setAdapter hides it only when there is at least one review.
     */
    @BindView(R.id.txtEmpty)
    TextView txtEmpty;

    /**
     * The views are filled later in the web callbacks, so when this returns they show the layout's
     * defaults; the stored filter preferences are cleared on every view creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_restaurent_item_detail, container, false);
        // Binding has to happen before either load method starts, because their callbacks write
        // into the bound views.
        unbinder = ButterKnife.bind(this, view);
        if (!isShared) {
            getServiceProviderItem();
        } else {
            loadDetails();

        }
        removeFilterPreferences();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be MainActivity; attaching to any other Context type
        // throws ClassCastException.
        this.activityContext = (MainActivity) context;
    }

    /**
     * Rebuilds the bar from scratch with the home toolbar, the title field, a back button and a
     * favourites icon. The favourites icon opens SelectFavoriteCategoryFragment for logged-in
     * users and shows the guest alert to everyone else. loadDetails and the cart callbacks call it
     * again to redraw the bar.
     */
    @Override
    public void setTitlebar(final TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(activityContext);
        titleBar.setTitle(title);
        titleBar.showBackButton(activityContext);
        titleBar.showFavoritesIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read at click time, so a user who logs in while this screen is open gets the
                // logged-in behaviour on the next tap.
                int userType = preferenceHelper.getIntegerPrefrence("user_type");
                if (userType == Constant.USER_AUTH) {
                    activityContext.openFragment(new SelectFavoriteCategoryFragment(), true, true);
                } else {
                    activityContext.commonAlertDialog(getFragmentManager(), activityContext.getResources().getString(R.string.permission), activityContext.getResources().getString(R.string.guest_prevent_message), true);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen from another fragment always starts
        // at the top.
        getView().scrollTo(0, 0);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * One ButterKnife handler for eight buttons, which dispatches on the clicked view's ID.
     */
    @OnClick({R.id.btnAdd, R.id.btnAddReview, R.id.btnLike, R.id.btnMsg, R.id.btnShare, R.id.btnSubtract, R.id.mBtnAddToCart, R.id.mBtnSpecialRequest})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAdd:
                // There is no upper bound here; the value only reaches the server through the
                // txtQuantity text.
                quantity = quantity + 1;
                txtQuantity.setText(quantity + "");

                break;
            case R.id.btnSubtract:
                // Keeps the quantity at least 1: starting at 3, taps give 2, then 1, then 1 again.
                if (quantity > 1)
                    quantity = quantity - 1;
                txtQuantity.setText(quantity + "");

                break;
            // Guests get the permission alert and owners get a snackbar. If is_available is 0 the
            // user sees a not-available snackbar, and if it is 1 the favourite request is sent;
            // any other value does nothing.
            case R.id.btnLike:
                if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH) {
                    if (!isMyProvider) {
                        if (currentProviderItemObject.getItem().getIs_available() == 0) {
                            CommonUtils.showSnackBar(activityContext, activityContext.findViewById(R.id.main_frame), activityContext.getResources().getString(R.string.sp_is_not_available), activityContext.getResources().getColor(android.R.color.holo_red_light));
                        } else if (currentProviderItemObject.getItem().getIs_available() == 1) {
                            // The favourite is filed under the item's own category ID.
                            setFavouriteServiceProvider(currentProviderItemObject.getServiceProviderItemInfo().getCategoryId());
                        }
                    } else {
                        CommonUtils.showSnackBar(activityContext, activityContext.findViewById(R.id.main_frame), activityContext.getResources().getString(R.string.my_service_action), activityContext.getResources().getColor(android.R.color.holo_red_light));
                    }

                } else {
                    activityContext.commonAlertDialog(getFragmentManager(), activityContext.getResources().getString(R.string.permission), activityContext.getResources().getString(R.string.guest_prevent_message), true);
                }
                break;
            // Same gates as the like button: login, not the user's own provider, then the
            // availability flag; only an available item opens the chat.
            case R.id.btnMsg:
                if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH) {
                    if (!isMyProvider) {
                        if (currentProviderItemObject.getItem().getIs_available() == 0) {
                            CommonUtils.showSnackBar(activityContext, activityContext.findViewById(R.id.main_frame), activityContext.getResources().getString(R.string.sp_is_not_available), activityContext.getResources().getColor(android.R.color.holo_red_light));
                        } else if (currentProviderItemObject.getItem().getIs_available() == 1) {
                            openProviderChat();
                        }
                    } else {
                        CommonUtils.showSnackBar(activityContext, activityContext.findViewById(R.id.main_frame), activityContext.getResources().getString(R.string.my_service_action), activityContext.getResources().getColor(android.R.color.holo_red_light));
                    }

                } else {
                    activityContext.commonAlertDialog(getFragmentManager(), activityContext.getResources().getString(R.string.permission), activityContext.getResources().getString(R.string.guest_prevent_message), true);
                }
                break;

            case R.id.btnShare:
                // Sharing goes straight to the activity with the whole item wrapper, without the
                // login or owner checks used by the other buttons.
                activityContext.shareProviderItem(currentProviderItemObject);
                break;
            case R.id.btnAddReview:
                if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH) {
                    if (!isMyProvider) {
                        fm = getFragmentManager();
                        // The dialog's single listener serves both its submit and cancel icons;
                        // the dialog is kept in a field so the listener and postServiceItemReview
                        // can read its text and rating and dismiss it.
                        reviewPopUpDialog = ReviewPopupDialog.newInstance(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                switch (view.getId()) {

                                    case R.id.btnSubmit:

                                        // Checks the raw text, so an empty field gets an inline
                                        // error and the dialog stays open; text that is only
                                        // spaces passes this test.
                                        if (reviewPopUpDialog.getEdtReview().getText().toString().length() > 0) {
                                            // The login check is repeated at submit time, since
                                            // the user type is read fresh from preferences.
                                            if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH) {

                                                postServiceItemReview();
                                            } else {
                                                activityContext.commonAlertDialog(getFragmentManager(), activityContext.getResources().getString(R.string.permission), activityContext.getResources().getString(R.string.guest_prevent_message), true);

                                            }
                                        } else {
                                            reviewPopUpDialog.getEdtReview().setError(activityContext.getResources().getString(R.string.empty_error));
                                        }
                                        break;
                                    case R.id.iconCancel:
                                        // The keyboard is hidden through the dialog's static view
                                        // before dismissing, so it does not stay up over the
                                        // fragment.
                                        CommonUtils.hideSoftKeyboardDialog(activityContext, ReviewPopupDialog.view);

                                        reviewPopUpDialog.dismiss();
                                        break;
                                }
                            }
                        });
                        reviewPopUpDialog.show(fm, "reviewPopUpDialog");
                    } else {
                        CommonUtils.showSnackBar(activityContext, activityContext.findViewById(R.id.main_frame), activityContext.getResources().getString(R.string.my_service_action), activityContext.getResources().getColor(android.R.color.holo_red_light));
                    }

                } else {
                    activityContext.commonAlertDialog(getFragmentManager(), activityContext.getResources().getString(R.string.permission), activityContext.getResources().getString(R.string.guest_prevent_message), true);

                }

                break;
            case R.id.mBtnAddToCart:
                // Owners are blocked here; addtoCart itself picks insert or update from mode and
                // runs the login, profile and availability checks.
                if (!isMyProvider) {
                    addtoCart();
                } else {
                    CommonUtils.showSnackBar(activityContext, activityContext.findViewById(R.id.main_frame), activityContext.getResources().getString(R.string.my_service_action), activityContext.getResources().getColor(android.R.color.holo_red_light));
                }
                break;
            case R.id.mBtnSpecialRequest:
                if (!isMyProvider) {
                    fm = getFragmentManager();
                    specialRequestDialog = SpecialRequestDialog.newInstance(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            switch (view.getId()) {

                                case R.id.btnSubmit:

                                    // The trimmed length decides whether the text counts, but the
                                    // untrimmed text is stored, so "  no onions " is kept with its
                                    // spaces. Nothing is sent now; the text rides along with the
                                    // next insertCart or updateCart request.
                                    if (specialRequestDialog.getEdtSpecialRequest().getText().toString().trim().length() > 0) {
                                        specialRequest = specialRequestDialog.getEdtSpecialRequest().getText().toString();
                                        CommonUtils.hideSoftKeyboardDialog(activityContext, SpecialRequestDialog.view);
                                        specialRequestDialog.dismiss();
                                    } else {
                                        specialRequestDialog.getEdtSpecialRequest().setError(activityContext.getResources().getString(R.string.empty_error));
                                    }
                                    break;
                                case R.id.iconCancel:
                                    CommonUtils.hideSoftKeyboardDialog(activityContext, SpecialRequestDialog.view);
                                    specialRequestDialog.dismiss();
                                    break;
                            }
                        }
                    });

                    specialRequestDialog.show(fm, "specialRequestDialog");
                } else {
                    CommonUtils.showSnackBar(activityContext, activityContext.findViewById(R.id.main_frame), activityContext.getResources().getString(R.string.my_service_action), activityContext.getResources().getColor(android.R.color.holo_red_light));
                }

                break;
        }
    }

    /**
     * Needs both currentProviderItemObject and serviceDetailObject. It runs after both load
     * requests succeed and again after a review post, and each run redoes the owner check, labels,
     * lists and adapters from those objects.
     */
    private void setData() {
        if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH) {
            if (preferenceHelper.getUser().getIsServiceProvider() == Constant.IS_PROVIDER) {
                // Walks the logged-in user's providers and compares IDs with equals; the first
                // match sets the flag and stops the loop. Users who are not providers skip the
                // loop.
                for (int i = 0; i < preferenceHelper.getUser().getServiceProviders().size(); i++) {
                    if (preferenceHelper.getUser().getServiceProviders().get(i).getId().equals(serviceDetailObject.getProvider().getId())) {
                        isMyProvider = true;
                        break;
                    }
                }
            }
        }
        Log.i("test", "" + isMyProvider);


        int reviewsCount = currentProviderItemObject.getServiceProviderItemInfo().getReviews().size();
        // R.string.review is used for 0 or 1 reviews and R.string.reviews for 2 or more, so 5
        // reviews show "5" followed by the plural label.
        if (reviewsCount == 0 || reviewsCount == 1) {
            mReviewsCount.setText(reviewsCount + " " + activityContext.getString(R.string.review));
        } else
            mReviewsCount.setText(reviewsCount + " " + activityContext.getString(R.string.reviews));

        // Only the unavailable case changes the image and text; an available item keeps the
        // layout's default availability view.
        if (currentProviderItemObject.getItem().getIs_available() == 0) {
            mAvailabilityImageView.setImageResource(R.drawable.offline);
            txtAvalable.setText(activityContext.getResources().getString(R.string.not_available));
        }
        // A null isFavourite leaves both the icon and isLiked as they were.
        if (currentProviderItemObject.getIsFavourite() != null) {

            if (currentProviderItemObject.getIsFavourite() == 1) {
                btnLike.setImageResource(R.drawable.fav_liked);
                isLiked = true;

            } else {
                btnLike.setImageResource(R.drawable.fav_unliked);
                isLiked = false;
            }
        }
        ratingBar.setRating(currentProviderItemObject.getServiceProviderItemInfo().getAverageRating());
        txtFoodName.setText(currentProviderItemObject.getServiceProviderItemInfo().getName());
        txtBrandDesc.setText(currentProviderItemObject.getServiceProviderItemInfo().getDescription());
        // New lists on each call, so the adapters that setAdapter builds always get the current
        // images and reviews.
        serviceItemImages = new ArrayList<>();
        serviceItemImages.addAll(currentProviderItemObject.getServiceProviderItemInfo().getImages());
        serviceItemReviews = new ArrayList<>();
        serviceItemReviews.addAll(currentProviderItemObject.getServiceProviderItemInfo().getReviews());

        // setAdapter reads serviceItemImages and serviceItemReviews, so it has to come after they
        // are refilled.
        setAdapter(view);
        // The text is set for each "PER ITEM" entry, so the last such entry is what shows, e.g.
        // CURRENCY, a space, 12.5 and "  / PER ITEM". With no such entry the price view keeps its
        // layout text.
        for (int i = 0; i < currentProviderItemObject.getServiceProviderItemInfo().getPrice().size(); i++) {
            if (currentProviderItemObject.getServiceProviderItemInfo().getPrice().get(i).getType().equals("PER ITEM")) {
                txtFoodPrice.setText(Constant.CURRENCY + " " + currentProviderItemObject.getServiceProviderItemInfo().getPrice().get(i).getPrice() + "  / " + currentProviderItemObject.getServiceProviderItemInfo().getPrice().get(i).getType());
            }
        }

        // Shows the quantity field, so in edit mode a caller who set quantity through setQuantity
        // sees the existing amount.
        txtQuantity.setText(String.valueOf(quantity));
        // Only the label changes; the click still goes through addtoCart, which picks updateCart
        // when mode is 1.
        if (mode == Constant.Modes.EDIT)
            mBtnAddToCart.setText(activityContext.getResources().getString(R.string.update));

    }

    /**
     * Builds the image slider from serviceItemImages and ties the circle indicator to it, then
     * fills the review list from serviceItemReviews. It finds the pager and indicator through the
     * view passed in rather than through the bound fields.
     */
    private void setAdapter(View view) {
        ViewPager pager = view.findViewById(R.id.viewpager);
        imageSliderPagerAdapter = new ImageSliderPagerAdapter(activityContext, serviceItemImages);
        pager.setAdapter(new ImageSliderPagerAdapter(activityContext, serviceItemImages));
        pager.setAdapter(imageSliderPagerAdapter);
        CirclePageIndicator circlePageIndicator = view.findViewById(R.id.titles);
        circlePageIndicator.setViewPager(pager);
        adapterReview = new ReviewAdapter(getMainActivity(), serviceItemReviews);
        lvReviews.setExpanded(true);
        lvReviews.setAdapter(adapterReview);
        // With no reviews, visibility is left untouched, so the empty message and list keep
        // whatever state the layout or an earlier call gave them.
        if (serviceItemReviews != null) {
            if (serviceItemReviews.size() > 0) {
                txtEmpty.setVisibility(View.GONE);
                lvReviews.setVisibility(View.VISIBLE);
            }
        }
    }

    private ReviewPopupDialog reviewPopUpDialog;
    FragmentManager fm;
    private CancelPreviousCartDialog cancelPreviousCartDialog;
    private ServiceProviderItemWrapper currentProviderItemObject;

    /**
     * Posts the scroll so it runs after any pending layout pass; the view is checked again inside
     * the runnable because it may be gone by the time the runnable runs.
     */
    public void scrollToTop() {
        if (scrollView != null)
            scrollView.post(new Runnable() {
                public void run() {
                    if (scrollView != null) {
                        scrollView.scrollTo(0, 0);
                    }
                }
            });
    }

    /**
     * Asks for READ_EXTERNAL_STORAGE through Permissive. Once it is granted, the item's first
     * image is downloaded and shared with the caption "name - description - link". An item with no
     * images only gets a toast, and a refused permission does nothing.
     */
    private void shareImage() {
        new Permissive.Request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .whenPermissionsGranted(new PermissionsGrantedListener() {
                    @Override
                    public void onPermissionsGranted(String[] permissions) throws SecurityException {
                        if (currentProviderItemObject.getServiceProviderItemInfo().getImages().size() > 0) {
                            new DownloadImage(activityContext, currentProviderItemObject.getServiceProviderItemInfo().getName() + " - " + currentProviderItemObject.getServiceProviderItemInfo().getDescription() + " - " + currentProviderItemObject.getLink()).execute(currentProviderItemObject.getServiceProviderItemInfo().getImages().get(0).getImage());
                        } else {
                            CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.share_error_item));
                        }
                    }
                })
                .whenPermissionsRefused(new PermissionsRefusedListener() {
                    @Override
                    public void onPermissionsRefused(String[] permissions) {
                        // permissions denied
                    }
                })
                .execute(activityContext);
    }

    SpecialRequestDialog specialRequestDialog;
    /**
     * Empty until the special request dialog is submitted with non-blank text; insertCart and
     * updateCart send whatever it holds.
     */
    private String specialRequest = "";




    /**
     * Shows the dialog tagged "CartConfirmation", whose submit button runs addtoCart and whose
     * cancel buttons dismiss it.
     */
    private void confirmAddtoCart() {
        FragmentManager fm = getFragmentManager();

        cancelPreviousCartDialog = CancelPreviousCartDialog.newInstance(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (view.getId()) {

                    case R.id.btnSubmit:
                        addtoCart();
                        cancelPreviousCartDialog.dismiss();
                    case R.id.btnCancel:

                    case R.id.iconCancel:

                        cancelPreviousCartDialog.dismiss();

                        break;

                }
            }
        });


        cancelPreviousCartDialog.show(fm, "CartConfirmation");
    }

    /**
     * Mode 0 inserts a new entry only for a logged-in user with a completed profile and an
     * available item. Mode 1 updates the existing entry after only the login check.
     */
    private void addtoCart() {
        switch (mode) {
            case 0:
                if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH) {
                    // A profile_update of 1 lets the insert go on, 0 shows the complete-profile
                    // alert, and any other value does nothing.
                    if (preferenceHelper.getUser().getProfile_update() == 1) {
                        if (currentProviderItemObject.getItem().getIs_available() == 1) {
                            insertCart();
                        } else {
                            CommonUtils.showSnackBar(activityContext, activityContext.findViewById(R.id.main_frame), activityContext.getResources().getString(R.string.sp_is_not_available), activityContext.getResources().getColor(android.R.color.holo_red_light));
                        }
                    } else if (preferenceHelper.getUser().getProfile_update() == 0) {
                        activityContext.commonAlertDialog(activityContext, getFragmentManager(), activityContext.getResources().getString(R.string.cannot_proceed), activityContext.getResources().getString(R.string.kindly_complete_profile));
                    }
                } else {
                    activityContext.commonAlertDialog(getFragmentManager(), activityContext.getResources().getString(R.string.permission), activityContext.getResources().getString(R.string.guest_prevent_message), true);
                }
                break;
            case 1:
                if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH) {
                    // Updating skips the profile and availability checks that a new insert needs.
                    updateCart();
                } else {
                    activityContext.commonAlertDialog(getFragmentManager(), activityContext.getResources().getString(R.string.permission), activityContext.getResources().getString(R.string.guest_prevent_message), true);
                }
                break;
        }
    }

    /**
     * Builds a MyChat whose User stands for the provider, using its name, its user ID and the
     * provider object, and passes the same values to a new ChatListFragment. The provider's user
     * ID serves as both chat ID and receiver ID, while the provider's own ID is the receiver
     * provider ID.
     */
    private void openProviderChat() {


        MyChat mychat = new MyChat();
        User user = new User();
        user.setUserName(serviceDetailObject.getProvider().getName());

        user.setId(serviceDetailObject.getProvider().getUserId());
        user.setServiceProvider(serviceDetailObject.getProvider());
        mychat.setUser(user);
        // The thread ID comes from the provider response, so an existing conversation can be
        // reopened in the chat screen.
        mychat.setThread_id(serviceDetailObject.getThread_id());
        ChatListFragment fragment = new ChatListFragment();
        fragment.setCurrrentChatObject(mychat);
        fragment.setChatID(serviceDetailObject.getProvider().getUserId());
        fragment.setChatUserName(serviceDetailObject.getProvider().getName());
        fragment.setThreadId(serviceDetailObject.getThread_id());
        fragment.setReceiverProviderId(serviceDetailObject.getProvider().getId());
        fragment.setReceiverId(serviceDetailObject.getProvider().getUserId());
        activityContext.openFragment(fragment, true);


    }

    /**
     * The rating goes as the rating bar's float in text, e.g. 4 stars sends "4.0". On success the
     * response replaces the item info and setData redraws the count, stars and lists. On error or
     * no network only the loader is hidden and the dialog stays open with its text, as it is
     * for a comment that is empty once trimmed, which sends nothing.
     */
    private void postServiceItemReview() {
        // The loader is shown before the empty check, which is why the else branch below has to
        // hide it again.
        activityContext.showLoader(activityContext.getResources().getString(R.string.please_wait));
        final String comments = reviewPopUpDialog.getEdtReview().getText().toString().trim();
        String ratings = String.valueOf(reviewPopUpDialog.getRatingBar().getRating());
        if (comments.length() > 0) {

            WebApiRequest.getInstance(activityContext, true).postServiceProviderItemReview(currentProviderItemObject.getServiceProviderItemInfo().getId(), comments, ratings, new WebApiRequest.APIRequestDataCallBack() {
                @Override
                public void onSuccess(Api_Response response) {

                    // Only the item info part is replaced; the availability, favourite flag and
                    // link in the wrapper keep their loaded values.
                    ServiceProviderItemInfo responseReview = JsonHelpers.convertToModelClass(response.getResult(), ServiceProviderItemInfo.class);
                    currentProviderItemObject.setServiceProviderItemInfo(responseReview);
                    // setData rebuilds the review list and adapters from the new info, so the
                    // posted review and the new average appear right away.
                    setData();
                    CommonUtils.hideSoftKeyboardDialog(activityContext, ReviewPopupDialog.view);
                    reviewPopUpDialog.dismiss();
                    activityContext.hideLoader();
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.review_has_been_posted));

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

        } else {
            activityContext.hideLoader();
        }
    }

    ImageSliderPagerAdapter imageSliderPagerAdapter;

    /**
     * Sends the favourite request for this item. On success it refreshes the user's item counts,
     * and only when that refresh also succeeds does it show the server message, flip the icon and
     * isLiked, and refresh the drawers. The icon therefore follows each successful round trip,
     * whatever the server did.
     */
    private void setFavouriteServiceProvider(final int category_id) {

        activityContext.showLoader("");
        WebApiRequest.getInstance(activityContext, true).addFavorite(currentProviderItemObject.getServiceProviderItemInfo().getId(), Constant.FavoritesTypes.ITEM, category_id, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                // The outer response is read inside the inner callback, which Java allows because
                // that parameter is effectively final.
                activityContext.getAllItemsCount(new CallListener() {
                    @Override
                    public void onSuccess() {
                        CommonUtils.showToast(activityContext, response.getMessage());
                        if (isLiked) {
                            btnLike.setImageResource(R.drawable.fav_unliked);
                            isLiked = false;
                        } else {
                            btnLike.setImageResource(R.drawable.fav_liked);
                            isLiked = true;
                        }

                        activityContext.refreshDrawers();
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
     * Both load paths replace this object once the item request succeeds.
     */
    public void setCurrentProviderItemObject(ServiceProviderItemWrapper currentProviderItemObject) {
        this.currentProviderItemObject = currentProviderItemObject;
    }
    /**
     * The item's first "PER ITEM" price, or 0 when it has none.
     */
    private float perItemPrice() {
        float price = 0;
        for (int i = 0; i < currentProviderItemObject.getServiceProviderItemInfo().getPrice().size(); i++) {
            if (currentProviderItemObject.getServiceProviderItemInfo().getPrice().get(i).getType().equals("PER ITEM")) {
                price = currentProviderItemObject.getServiceProviderItemInfo().getPrice().get(i).getPrice();
                break;
            }
        }
        return price;
    }

    /**
     * The total is the per-item price times the parsed quantity text, e.g. 12.5 and "3" send
     * "37.5". The four empty strings fill the request's unused fields, and the price type is fixed
     * to "PER ITEM".
     */
    private void insertCart() {
        float price = perItemPrice();
        // Parses the displayed text, which the add and subtract buttons and setData keep as a
        // plain integer.
        int quantity = Integer.parseInt(txtQuantity.getText().toString());

        // With btnSubtract's floor of 1 this branch normally holds; the toast covers any
        // non-positive text.
        if (quantity > 0) {
            activityContext.showLoader("");
            WebApiRequest.getInstance(activityContext, true).addCart(String.valueOf(currentProviderItemObject.getServiceProviderItemInfo().getId()), quantity, String.valueOf(quantity * price),"","","","",specialRequest,"PER ITEM", new WebApiRequest.APIRequestDataCallBack() {
                @Override
                public void onSuccess(Api_Response response) {
                    // The counts are refreshed first so the cart badge shows the new total before
                    // the screen closes.
                    activityContext.getAllItemsCount(new CallListener() {
                        @Override
                        public void onSuccess() {

                            activityContext.getTitleBar().updateCartCounter(activityContext.getUserItemsCount().getCartCount());
                            // Finds this screen by its class's simple name as the tag and redraws
                            // the title bar only if that fragment is visible. onBackPressed then
                            // leaves the screen once the item is in the cart.
                            Fragment fragment = activityContext.getFragmentManager().findFragmentByTag(RestaurentItemDetailFragment.class.getSimpleName());
                            if (fragment != null && fragment.isVisible()) {
                                setTitlebar(activityContext.getTitleBar());
                            }
                            activityContext.hideLoader();
                            activityContext.onBackPressed();
                        }

                        @Override
                        public void onError() {
                            activityContext.hideLoader();
                        }
                    });
                    // The server's message is shown as soon as the add succeeds, without waiting
                    // for the count refresh.
                    CommonUtils.showToast(activityContext, response.getMessage());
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
        } else {
            CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.quantity_must_be_greater));
        }
    }

    private void updateCart() {
        activityContext.showLoader("");
        // cartItemID names the existing cart entry to change. The total here uses the "PER ITEM"
        // price times the quantity, e.g. 10 × 2 gives 20, as insertCart does.
        float price = perItemPrice();
        int quantity = Integer.parseInt(txtQuantity.getText().toString());
        if (quantity > 0) {
            // The cart entry ID goes first, followed by the item ID, quantity and total in the
            // same order and with the same empty fields as addCart.
            WebApiRequest.getInstance(activityContext, true).updateCart(String.valueOf(cartItemID), String.valueOf(currentProviderItemObject.getServiceProviderItemInfo().getId()), quantity, String.valueOf(price * quantity),"","","","",specialRequest,"PER ITEM", new WebApiRequest.APIRequestDataCallBack() {
                @Override
                public void onSuccess(Api_Response response) {
                    // Same finish as insertCart: refresh the counts, update the cart badge, redraw
                    // the title bar if visible, hide the loader and go back.
                    activityContext.getAllItemsCount(new CallListener() {
                        @Override
                        public void onSuccess() {

                            activityContext.getTitleBar().updateCartCounter(activityContext.getUserItemsCount().getCartCount());
                            Fragment fragment = activityContext.getFragmentManager().findFragmentByTag(RestaurentItemDetailFragment.class.getSimpleName());
                            if (fragment != null && fragment.isVisible()) {
                                setTitlebar(activityContext.getTitleBar());
                            }
                            activityContext.hideLoader();
                            activityContext.onBackPressed();
                        }

                        @Override
                        public void onError() {
                            activityContext.hideLoader();
                        }
                    });
                    CommonUtils.showToast(activityContext, response.getMessage());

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
        } else {
            CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.quantity_must_be_greater));
        }
    }
    /**
     * Used when isShared is false, so the title set by the caller stays. The provider ID comes
     * from the item response, so the provider request starts only after the item arrives. Each of
     * the six callback paths hides the single loader shown here.
     */
    private void getServiceProviderItem() {
        activityContext.showLoader("");
        WebApiRequest.getInstance(activityContext, true).getServiceProviderItem(getItemID(), new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                // The item is stored at once, before the provider request returns; setData waits
                // until both results are in.
                currentProviderItemObject = JsonHelpers.convertToModelClass(response.getResult(), ServiceProviderItemWrapper.class);
                WebApiRequest.getInstance(activityContext, false).getServiceProvider(currentProviderItemObject.getItem().getServiceProviderId(), new WebApiRequest.APIRequestDataCallBack() {
                    @Override
                    public void onSuccess(Api_Response response) {
                        SpModelWrapper spModelWrapper = JsonHelpers.convertToModelClass(response.getResult(), SpModelWrapper.class);
                        // The provider wrapper is taken out of the SpModelWrapper envelope, which
                        // is what setData and openProviderChat read.
                        serviceDetailObject = spModelWrapper.getServiceProviderWrapper();
                        setData();
                        setAdapter(view);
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
     * Removes the stored search filter keys (location, coordinates, keywords, provider name,
     * rating, sort order, subcategories and the done flag) and resets pfAdapterView to grid, so a
     * later list screen starts without these filters.
     */
    public void removeFilterPreferences() {
        preferenceHelper.removeFromPreference("key_is_done");
        preferenceHelper.removeFromPreference("key_location");
        preferenceHelper.removeFromPreference("key_latitude");
        preferenceHelper.removeFromPreference("key_longitude");
        preferenceHelper.removeFromPreference("key_keywords");
        preferenceHelper.removeFromPreference("key_provider_name");
        preferenceHelper.removeFromPreference("key_rating");
        preferenceHelper.removeFromPreference("key_sort_order");
        preferenceHelper.removeFromPreference("key_subcategories");
        preferenceHelper.setIntegerPrefrence("pfAdapterView", Constant.VIEW_GRID);
    }
    /**
     * Used when isShared is true: it follows the same two-request chain as getServiceProviderItem,
     * then takes the title from the item's name and redraws the title bar, because no title came
     * from the caller.
     */
    public void loadDetails() {

        activityContext.showLoader("");
        WebApiRequest.getInstance(activityContext, true).getServiceProviderItem(getItemID(), new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                // Held in a final local so the inner callback can read the item name for the
                // title.
                final ServiceProviderItemWrapper itemWrapper = JsonHelpers.convertToModelClass(response.getResult(), ServiceProviderItemWrapper.class);
                currentProviderItemObject = itemWrapper;
                WebApiRequest.getInstance(activityContext, false).getServiceProvider(currentProviderItemObject.getItem().getServiceProviderId(), new WebApiRequest.APIRequestDataCallBack() {
                    @Override
                    public void onSuccess(Api_Response response) {
                        SpModelWrapper spModelWrapper = JsonHelpers.convertToModelClass(response.getResult(), SpModelWrapper.class);
                        serviceDetailObject = spModelWrapper.getServiceProviderWrapper();
                        setData();
                        setAdapter(view);
                        // The title is set before setTitlebar because setTitlebar reads the field.
                        title = itemWrapper.getItem().getName();
                        setTitlebar(activityContext.getTitleBar());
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
