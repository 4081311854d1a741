/*
 * Shows one service item with its images, reviews, rating and prices, and lets a signed-in user
 * like it, message or review its provider, and add it to the cart or update a cart entry for a
 * chosen package, date range and time range. When the view is created, the item is fetched by its
 * id and then its provider. Only after both replies arrive does setData fill the views and decide
 * whether the item belongs to the current user. The cart path runs requestService,
 * generateRequest, validateRequest and sendRequestInCart, then addCall or updateCall depending on
 * mode. Dates are kept twice: as dd/MM/yyyy text in the views for validation, and as yyyy-MM-dd
 * fields for the API. Callers set the item id, title, mode and, when editing, the cart entry's id,
 * type, dates and times before the view is created.
 */
package com.belvavio.aroma.fragments;

import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.jksiezni.permissive.PermissionsGrantedListener;
import com.github.jksiezni.permissive.PermissionsRefusedListener;
import com.github.jksiezni.permissive.Permissive;
import com.belvavio.aroma.R;
import com.belvavio.aroma.adapters.ImageSliderPagerAdapter;
import com.belvavio.aroma.adapters.PriceSpinnerAdapter;
import com.belvavio.aroma.adapters.ReviewAdapter;
import com.belvavio.aroma.custom.ExpandedListView;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.dialog.CancelPreviousCartDialog;
import com.belvavio.aroma.dialog.ReviewPopupDialog;
import com.belvavio.aroma.dialog.SelectDate;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.DownloadImage;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.interfaces.SimpleDialogActionListener;
import com.belvavio.aroma.models.ImagesModel;
import com.belvavio.aroma.models.MyChat;
import com.belvavio.aroma.models.Price;
import com.belvavio.aroma.models.Review;
import com.belvavio.aroma.models.ServiceProviderItemInfo;
import com.belvavio.aroma.models.ServiceProviderItemWrapper;
import com.belvavio.aroma.models.ServiceProviderWrapper;
import com.belvavio.aroma.models.SpModelWrapper;
import com.belvavio.aroma.models.User;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * activityContext and preferenceHelper are inherited, and every network callback and user check
 * below goes through them.
 */
public class ServiceItemDetailFragment extends BaseFragment {
    @BindView(R.id.mBtnAddToCart)
    Button mBtnAddToCart;
    /**
     * Holds the ButterKnife binding made in onCreateView.
     */
    Unbinder unbinder;
    @BindView(R.id.txtServiceItemName)
    TextView txtServiceItemName;
    @BindView(R.id.txtServiceItemDesc)
    TextView txtServiceItemDesc;
    @BindView(R.id.txtAvalable)
    TextView txtAvalable;

    @BindView(R.id.btnShare)
    ImageButton btnShare;
    @BindView(R.id.btnAddReview)
    ImageButton btnAddReview;
    @BindView(R.id.btnMsg)
    ImageButton btnMsg;
    @BindView(R.id.btnLike)
    ImageButton btnLike;
    @BindView(R.id.contPager)
    RelativeLayout contPager;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.titles)
    CirclePageIndicator titles;
    @BindView(R.id.mAvailabilityImageView)
    ImageView mAvailabilityImageView;
    @BindView(R.id.mReviewsCount)
    TextView mReviewsCount;
    @BindView(R.id.ratingBar)
    AppCompatRatingBar ratingBar;
    ImageSliderPagerAdapter imageSliderPagerAdapter;
    private ReviewAdapter adapterReview;
    @BindView(R.id.itemDetail)
    LinearLayout itemDetail;
    @BindView(R.id.lvReviews)
    ExpandedListView lvReviews;
    /**
     * Id of the item to fetch; the caller sets it before the view is created, and both loading
     * paths read it through getItemID.
     */
    private int itemID;
    private String title;
    /**
     * Provider data from the second request. setData reads its provider id for the own-provider
     * check, and openProviderChat reads its name, user id and thread id, so both need this reply
     * to have arrived.
     */
    private ServiceProviderWrapper serviceDetailObject;
    /**
     * Reviews shown in lvReviews; setData rebuilds this list from the item info on every call.
     */
    private ArrayList<Review> serviceItemReviews = new ArrayList<>();
    private ReviewPopupDialog reviewPopUpDialog;
    /**
     * Images fed to the pager adapter; setData rebuilds the list on every call.
     */
    private ArrayList<ImagesModel> serviceItemImages;
    /**
     * Start date in yyyy-MM-dd, the form sent to the cart API, while tvDateFrom shows dd/MM/yyyy.
     * It starts empty and is filled by the date picker callback or by the caller in edit mode.
     */
    private String fromDate = "";
    /**
     * End date in yyyy-MM-dd for the API; tvDateTo holds the dd/MM/yyyy form.
     */
    private String toDate = "";
    @BindView(R.id.tvDateFrom)
    TextView tvDateFrom;
    @BindView(R.id.tvDateTo)
    TextView tvDateTo;
    @BindView(R.id.txtFoodPrice)
    TextView txtFoodPrice;
    @BindView(R.id.spinnerRatePerTime)
    Spinner spinnerRatePerTime;
    @BindView(R.id.txtOpenCloseTiming)
    TextView txtOpenCloseTiming;
    /**
     * Local favourite state. setData sets it from the server flag, and a successful favourite call
     * flips it rather than reading the new state from the response.
     */
    boolean isLiked = false;
    /**
     * Adapter over the price list; its first entry is the placeholder inserted by
     * setPriceSpinnerAdapter.
     */
    PriceSpinnerAdapter spinnerAdapter;
    /**
     * The inflated root is kept because setAdapter is called with it later from network callbacks.
     */
    View view;
    /**
     * End time string sent to the cart API. The time picker writes it as hour:minute with no
     * padding in 24-hour form, so 9:05 PM becomes "21:5". Edit-mode callers supply it in hh:mm:ss
     * form.
     */
    private String endTime;
    /**
     * Start time string sent to the cart API, in the same forms as endTime.
     */
    private String startTime;
    /**
     * Price of the selected spinner entry as text; it is sent together with strType to the cart
     * API.
     */
    String strPrice;
    /**
     * Hours from the pickers or from edit-mode parsing; the checks in this class read hourStart
     * and hourEnd instead.
     */
    private int selectedHourOpen;
    private int selectedHourClose;
    @BindView(R.id.llFromDate)
    LinearLayout llFromDate;
    @BindView(R.id.llToDate)
    LinearLayout llToDate;
    @BindView(R.id.llcontQuantity)
    LinearLayout llcontQuantity;
    /**
     * 1 while the placeholder or a non-selectable price entry is selected, 0 while a selectable
     * entry is selected.
     */
    private int priceLabelType = 1;
    private CancelPreviousCartDialog cancelPreviousCartDialog;


    /**
     * Start and end hour (0–23) and minute. The time pickers fill them, or edit-mode parsing in
     * setData does; validateRequest builds its time strings from them.
     */
    int hourStart;
    int hourEnd;
    int minutesStart;
    int minutesEnd;
    @BindView(R.id.txtEmpty)
    TextView txtEmpty;
    @BindView(R.id.scrollView)
    ScrollView scrollView;


    /**
     * Id of the existing cart row; only updateCall sends it.
     */
    private int cartItemID;
    private String cartItemPrice;
    /**
     * Price type such as PER HOUR, PER DAY, PER WEEK or PER MONTH. The spinner or the caller sets
     * it, and it picks the validation branch. The cart paths call equals on it, so it must be
     * non-null by the time they run.
     */
    String strType;
    /**
     * Compared with Constant.Modes.CREATE and EDIT. EDIT pre-fills the form, relabels the button
     * and makes the final step call updateCall.
     */
    private int mode;

    /**
     * Sent as the quantity in both cart calls; nothing in this class changes it from 1.
     */
    int quantity = 1;


    /**
     * Item data from the first request, or from the setter. Almost every handler dereferences it,
     * so user actions before it is loaded reach a null object.
     */
    private ServiceProviderItemWrapper currentProviderItemObject;

    /**
     * Set to true in setData when the item's provider is one of the signed-in user's own
     * providers. It blocks liking, messaging, reviewing and requesting.
     */
    private boolean isMyProvider = false;

    /**
     * Chooses loadDetails instead of getServiceProviderItem when the view is created; loadDetails
     * also takes the title from the fetched item.
     */
    private boolean isShared = false;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getCartItemPrice() {
        return cartItemPrice;
    }

    public void setCartItemPrice(String cartItemPrice) {
        this.cartItemPrice = cartItemPrice;
    }

    public void setServiceDetailObject(ServiceProviderWrapper serviceDetailObject) {
        this.serviceDetailObject = serviceDetailObject;
    }

    public String getStrType() {
        return strType;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public boolean isShared() {
        return isShared;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so configuration
     * goes through the setters above rather than through constructor parameters.
     */
    public ServiceItemDetailFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_service_item_detail, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Either path fetches the item and then its provider asynchronously; the views keep their
        // layout defaults until both replies arrive.
        if (!isShared)
            getServiceProviderItem();
        else
            loadDetails();
        // Clears the stored search filter keys each time this view is built.
        removeFilterPreferences();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fixes the host type: attaching to any activity other than MainActivity throws
        // ClassCastException.
        activityContext = (MainActivity) context;
    }

    @Override
    public void setTitlebar(TitleBar titleBar) {
        // Resets the shared title bar and sets it up for this screen. The favourites icon opens
        // the category chooser only for authenticated users; guests get the permission dialog.
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(activityContext);
        titleBar.setTitle(this.title);
        titleBar.showBackButton(activityContext);
        titleBar.showFavoritesIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user type is read at click time, not at setup, so a sign-in that happens
                // meanwhile is honoured.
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
        // Scrolls the fragment's root view back to the top on every resume.
        getView().scrollTo(0, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Single handler for the bound buttons and rows, dispatched by view id.
     */
    @OnClick({R.id.btnLike, R.id.btnMsg, R.id.btnAddReview, R.id.btnShare, R.id.llFromDate, R.id.llToDate, R.id.mBtnAddToCart, R.id.txtOpenCloseTiming})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLike:
                // Liking needs a signed-in user, an item whose provider is not the user's own, and
                // is_available equal to 1. Each failed check shows its own message.
                if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH) {

                    if (!isMyProvider) {
                        if (currentProviderItemObject.getItem().getIs_available() == 1) {
                            // The item's category id is passed along with the item id to the
                            // favourite request.
                            setFavouriteServiceProviderItem(currentProviderItemObject.getServiceProviderItemInfo().getCategoryId());
                        } else {
                            CommonUtils.showSnackBar(
                                    activityContext,
                                    activityContext.findViewById(R.id.main_frame),
                                    activityContext.getResources().getString(R.string.sp_is_not_available),
                                    activityContext.getResources().getColor(android.R.color.holo_red_light));
                        }
                    } else {
                        CommonUtils.showSnackBar(
                                activityContext,
                                activityContext.findViewById(R.id.main_frame),
                                activityContext.getResources().getString(R.string.my_service_action),
                                activityContext.getResources().getColor(android.R.color.holo_red_light));
                    }
                } else {
                    activityContext.commonAlertDialog(getFragmentManager(), activityContext.getResources().getString(R.string.permission), activityContext.getResources().getString(R.string.guest_prevent_message), true);
                }
                break;
            case R.id.btnMsg:
                // Messaging goes through the same three checks as liking before the chat screen
                // opens.
                if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH) {
                    if (!isMyProvider) {
                        if (currentProviderItemObject.getItem().getIs_available() == 1) {
                            openProviderChat();
                        } else {
                            CommonUtils.showSnackBar(
                                    activityContext,
                                    activityContext.findViewById(R.id.main_frame),
                                    activityContext.getResources().getString(R.string.sp_is_not_available),
                                    activityContext.getResources().getColor(android.R.color.holo_red_light));
                        }
                    } else {
                        CommonUtils.showSnackBar(
                                activityContext,
                                activityContext.findViewById(R.id.main_frame),
                                activityContext.getResources().getString(R.string.my_service_action),
                                activityContext.getResources().getColor(android.R.color.holo_red_light));
                    }
                } else {
                    activityContext.commonAlertDialog(getFragmentManager(), activityContext.getResources().getString(R.string.permission), activityContext.getResources().getString(R.string.guest_prevent_message), true);
                }
                break;

            case R.id.btnAddReview:
            {
                // Reviewing is gated only on sign-in and on not owning the provider. Availability
                // is not checked here.
                if(preferenceHelper.getIntegerPrefrence("user_type") ==Constant.USER_AUTH) {
                    if(!isMyProvider) {
                        FragmentManager fm = getFragmentManager();
                        reviewPopUpDialog = ReviewPopupDialog.newInstance(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.btnSubmit:
                                        // An empty field marks the input with an error and leaves
                                        // the dialog open.
                                        if (reviewPopUpDialog.getEdtReview().getText().toString().length() > 0) {
                                            // The user type is checked again when the review is
                                            // submitted.
                                            if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH)
                                                postServiceItemReview();
                                            else {
                                                activityContext.commonAlertDialog(getFragmentManager(), activityContext.getResources().getString(R.string.permission), activityContext.getResources().getString(R.string.guest_prevent_message), true);
                                            }
                                        } else {
                                            reviewPopUpDialog.getEdtReview().setError(activityContext.getResources().getString(R.string.empty_error));
                                        }
                                        break;
                                    case R.id.iconCancel:
                                        // The keyboard is hidden using the dialog's static view
                                        // before dismissing, so it does not stay on screen over
                                        // this fragment.
                                        CommonUtils.hideSoftKeyboardDialog(activityContext, ReviewPopupDialog.view);
                                        reviewPopUpDialog.dismiss();
                                        break;
                                }
                            }
                        });
                        reviewPopUpDialog.show(fm, "reviewPopUpDialog");
                    }
                    else
                    {
                        CommonUtils.showSnackBar(
                                activityContext,
                                activityContext.findViewById(R.id.main_frame),
                                activityContext.getResources().getString(R.string.my_service_action),
                                activityContext.getResources().getColor(android.R.color.holo_red_light));
                    }
                }
                else
                {
                    activityContext.commonAlertDialog(getFragmentManager(),activityContext.getResources().getString(R.string.permission),activityContext.getResources().getString(R.string.guest_prevent_message),true);
                }
            }
            break;
            case R.id.btnShare:
                // Sharing runs through the activity with the whole item wrapper and has no sign-in
                // check.
                activityContext.shareProviderItem(currentProviderItemObject);
                break;
            case R.id.llFromDate:
                pickFromDate();
                break;
            case R.id.llToDate:
                pickToDate();
                break;
            case R.id.mBtnAddToCart:
                requestService();
                break;

            case R.id.txtOpenCloseTiming:
                // Opens the start-time picker; choosing a start time then opens the end-time
                // picker.
                getStartandEndTime();
                break;
        }

    }


    private void pickFromDate() {
        // Index 0 marks this as the from-date dialog. The callback reads the text the dialog left
        // in tvDateFrom (dd/MM/yyyy) and stores it in fromDate as yyyy-MM-dd.
        SelectDate selectDate = new SelectDate(tvDateFrom, tvDateTo, 0, new SelectDate.onDateSelected() {
            @Override
            public void dateSelected() {
                fromDate = SelectDate.getFormattedDate(tvDateFrom.getText().toString(),"dd/MM/yyyy","yyyy-MM-dd");
            }
        });
        selectDate.show(activityContext.getSupportFragmentManager(), "FromDatePicker");
    }

    private void pickToDate() {
        // Index 1 marks the to-date dialog. The callback converts tvDateTo's dd/MM/yyyy text into
        // toDate as yyyy-MM-dd.
        SelectDate selectDate = new SelectDate(tvDateFrom, tvDateTo, 1, new SelectDate.onDateSelected() {
            @Override
            public void dateSelected() {
                toDate = SelectDate.getFormattedDate(tvDateTo.getText().toString(),"dd/MM/yyyy","yyyy-MM-dd");
            }
        });
        selectDate.show(activityContext.getSupportFragmentManager(), "ToDatePicker");

    }


    /**
     * Fills every view from currentProviderItemObject and serviceDetailObject. Both replies must
     * be loaded, since it dereferences both. It also runs again after a review is posted.
     */
    private void setData() {

        // Only an authenticated user whose account is a provider can own this item. Ownership
        // means one of the user's provider ids equals this provider's id, compared with equals.
        if(preferenceHelper.getIntegerPrefrence("user_type")==Constant.USER_AUTH && preferenceHelper.getUser().getIsServiceProvider() == Constant.IS_PROVIDER)
        {
            for (int i = 0; i < preferenceHelper.getUser().getServiceProviders().size(); i++) {
                if (preferenceHelper.getUser().getServiceProviders().get(i).getId().equals(serviceDetailObject.getProvider().getId())) {
                    isMyProvider=true;
                break;
                }
            }
        }
        // A count of 0 or 1 takes the singular label, for example "1 review", while 2 or more
        // takes the plural, for example "3 reviews".
        int reviewsCount = currentProviderItemObject.getServiceProviderItemInfo().getReviews().size();
        if (reviewsCount == 0 || reviewsCount == 1) {
            mReviewsCount.setText(reviewsCount + " " + activityContext.getResources().getString(R.string.review));
        } else {
            mReviewsCount.setText(reviewsCount + " " + activityContext.getResources().getString(R.string.reviews));

        }
        // Only an is_available value of 0 changes the icon and text; any other value leaves the
        // layout's defaults.
        if(currentProviderItemObject.getItem().getIs_available()==0){
            mAvailabilityImageView.setImageResource(R.drawable.offline);
            txtAvalable.setText(activityContext.getResources().getString(R.string.not_available));
        }
        // A null favourite flag leaves both the icon and isLiked as they were.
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
        txtServiceItemName.setText(currentProviderItemObject.getServiceProviderItemInfo().getName());
        txtServiceItemDesc.setText(currentProviderItemObject.getServiceProviderItemInfo().getDescription());
        // New lists are built on each call, so a reload after posting a review replaces the images
        // and reviews instead of appending to them.
        serviceItemImages = new ArrayList<>();
        serviceItemImages.addAll(currentProviderItemObject.getServiceProviderItemInfo().getImages());
        serviceItemReviews = new ArrayList<>();
        serviceItemReviews.addAll(currentProviderItemObject.getServiceProviderItemInfo().getReviews());
        setAdapter(view);

        // Each PER ITEM entry writes the price line, so with several such entries the last one
        // wins. A price of 20 shows as the currency, then "20  / PER ITEM".
        for (int i = 0; i < currentProviderItemObject.getServiceProviderItemInfo().getPrice().size(); i++) {
            if (currentProviderItemObject.getServiceProviderItemInfo().getPrice().get(i).getType().equals("PER ITEM")) {
                txtFoodPrice.setText(Constant.CURRENCY + " " + currentProviderItemObject.getServiceProviderItemInfo().getPrice().get(i).getPrice() + "  / " + currentProviderItemObject.getServiceProviderItemInfo().getPrice().get(i).getType());
            }
        }

        // Builds the spinner from the price list; this inserts a placeholder at index 0 of that
        // list.
        setPriceSpinnerAdapter(currentProviderItemObject.getServiceProviderItemInfo().getPrice());

        // Model dates arrive as yyyy-MM-dd and are shown as dd/MM/yyyy, the form compareDate and
        // getDaysDifference parse.
        if (currentProviderItemObject.getStartDate() != null) {
            tvDateFrom.setText(SelectDate.getFormattedDate(currentProviderItemObject.getStartDate(), "yyyy-MM-dd", "dd/MM/yyyy"));
        }


        if (currentProviderItemObject.getEndDate() != null) {
            tvDateTo.setText(SelectDate.getFormattedDate(currentProviderItemObject.getEndDate(), "yyyy-MM-dd", "dd/MM/yyyy"));
        }


        // The opening–closing line is written when at least one of the two times is present.
        if (currentProviderItemObject.getOpeningTime() != null || currentProviderItemObject.getClosingTime() != null) {
            txtOpenCloseTiming.setText(currentProviderItemObject.getOpeningTime() + " - " + currentProviderItemObject.getClosingTime());
        }


        // Edit mode restores the saved choice. The spinner is set to the first price whose type
        // equals strType, and that price's list index is used directly as the spinner position.
        if (mode == Constant.Modes.EDIT) {
            if (strType != null && !strType.equals("")) {
                for (int i = 0; i < currentProviderItemObject.getServiceProviderItemInfo().getPrice().size(); i++) {
                    if (currentProviderItemObject.getServiceProviderItemInfo().getPrice().get(i).getType().equals(strType)) {
                        spinnerRatePerTime.setSelection(i);
                        break;
                    }
                }
            }

            tvDateFrom.setText(SelectDate.getFormattedDate(fromDate, "yyyy-mm-dd", "dd/mm/yyyy"));
            tvDateTo.setText(SelectDate.getFormattedDate(toDate, "yyyy-mm-dd", "dd/mm/yyyy"));
            txtOpenCloseTiming.setText(SelectDate.getFormattedDate(startTime, "hh:mm:ss", "h:mm a") + " - " + SelectDate.getFormattedDate(endTime, "hh:mm:ss", "h:mm a"));


            // A blank result from the "hh" formatting counts as no start time and the hour is set
            // to 0. Otherwise, for example, "09:30:00" gives selectedHourOpen and hourStart 9
            // through the "H" pattern, and minutesStart 30.
            if (!SelectDate.getFormattedDate(startTime, "hh:mm:ss", "hh").equals("")) {
                selectedHourOpen = Integer.parseInt(SelectDate.getFormattedDate(startTime, "hh:mm:ss", "H"));
                hourStart = selectedHourOpen;
                minutesStart = Integer.parseInt(SelectDate.getFormattedDate(startTime, "hh:mm:ss", "mm"));

            } else
                selectedHourOpen = 0;


            // Same parsing for the end time; a blank result leaves selectedHourClose at 0 and
            // hourEnd and minutesEnd untouched.
            if (!SelectDate.getFormattedDate(endTime, "hh:mm:ss", "hh").equals("")) {
                selectedHourClose = Integer.parseInt(SelectDate.getFormattedDate(endTime, "hh:mm:ss", "H"));
                hourEnd = selectedHourClose;
                minutesEnd = Integer.parseInt(SelectDate.getFormattedDate(endTime, "hh:mm:ss", "mm"));
            } else
                selectedHourClose = 0;


            // In edit mode the cart button reads as update, and sendRequestInCart routes to
            // updateCall.
            mBtnAddToCart.setText(activityContext.getResources().getString(R.string.update));
        }


    }

    /**
     * Binds the image pager and its dot indicator, then the review list, from the current lists.
     */
    private void setAdapter(View view) {
        ViewPager pager = view.findViewById(R.id.viewpager);
        imageSliderPagerAdapter = new ImageSliderPagerAdapter(activityContext, serviceItemImages);
        pager.setAdapter(imageSliderPagerAdapter);
        CirclePageIndicator circlePageIndicator = view.findViewById(R.id.titles);
        circlePageIndicator.setViewPager(pager);

        adapterReview = new ReviewAdapter(activityContext, serviceItemReviews);
        lvReviews.setExpanded(true);
        lvReviews.setAdapter(adapterReview);

        // txtEmpty is hidden and the list shown only when there is at least one review; with none,
        // both keep their layout visibility.
        if (serviceItemReviews != null && serviceItemReviews.size() > 0) {
            txtEmpty.setVisibility(View.GONE);
            lvReviews.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds the price spinner and keeps strPrice, strType and priceLabelType in step with the
     * current selection.
     */
    private void setPriceSpinnerAdapter(ArrayList<Price> price) {
        Price placeholder = new Price();
        placeholder.setLabelType(1);
        placeholder.setType("");
        // The placeholder at position 0 has label type 1 and an empty type. generateRequest treats
        // position 0 as no package chosen.
        price.add(0, placeholder);
        spinnerAdapter = new PriceSpinnerAdapter(activityContext, R.layout.item_price_per_time, price);
        spinnerRatePerTime.setAdapter(spinnerAdapter);
        spinnerRatePerTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Price priceVar = (Price) parent.getItemAtPosition(position);
                // Label type 0 marks a real package. Selecting the placeholder only sets
                // priceLabelType back to 1 and keeps the previous strPrice and strType.
                if (priceVar.getLabelType() == 0) { //selectable
                    priceLabelType = 0;
                    strPrice = String.valueOf(priceVar.getPrice());
                    strType = priceVar.getType();
                } else {
                    priceLabelType = 1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /**
     * Scrolls the scroll view to the top after pending layout, by posting to the view's queue.
     */
    public void scrollToTop() {
        if (scrollView != null) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    // The field is checked again inside the runnable because it runs later, after
                    // the first check.
                    if (ServiceItemDetailFragment.this.scrollView != null)
                        scrollView.scrollTo(0, 0);
                }
            });
        }
    }

    /**
     * Asks for READ_EXTERNAL_STORAGE through Permissive. Once granted, it starts a DownloadImage
     * task for the item's first image together with the item description. With no images it shows
     * a toast instead. Refusal does nothing.
     */
    private void shareImage() {

        Permissive.Request request = new Permissive.Request(
                android.Manifest.permission.READ_EXTERNAL_STORAGE
        );

        //Handle permissions using PermissionsGrantedListener
        request.whenPermissionsGranted(new PermissionsGrantedListener() {
            @Override
            public void onPermissionsGranted(String[] permissions) throws SecurityException {
                if (currentProviderItemObject.getServiceProviderItemInfo().getImages().size() > 0) {
                    DownloadImage downloadImageTask = new DownloadImage(activityContext, currentProviderItemObject.getServiceProviderItemInfo().getDescription());
                    downloadImageTask.execute(currentProviderItemObject.getServiceProviderItemInfo().getImages().get(0).getImage());
                } else {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.share_error_item));
                }
            }
        });

        //Handle permissions which has not been granted by user using PermissionsRefusedListener
        request.whenPermissionsRefused(new PermissionsRefusedListener() {
            @Override
            public void onPermissionsRefused(String[] permissions) {

            }
        });

        request.execute(activityContext);


    }

    /**
     * Sends the review text and rating for this item. The server's reply replaces the item info,
     * and setData then redraws the reviews, count and rating.
     */
    private void postServiceItemReview() {
        activityContext.showLoader(activityContext.getResources().getString(R.string.please_wait));

        String comments = reviewPopUpDialog.getEdtReview().getText().toString().trim();
        // The float rating becomes text, so four stars is sent as "4.0".
        String ratings = String.valueOf(reviewPopUpDialog.getRatingBar().getRating());

        // The text is trimmed here, so whitespace-only text that passed the dialog check sends no
        // request and only hides the loader again.
        if (comments.length() > 0) {
            WebApiRequest.getInstance(activityContext, true).postServiceProviderItemReview(currentProviderItemObject.getServiceProviderItemInfo().getId(), comments, ratings, new WebApiRequest.APIRequestDataCallBack() {
                @Override
                public void onSuccess(Api_Response response) {

                    // The reply is parsed as a full ServiceProviderItemInfo, which is why setData
                    // can rebuild everything from it.
                    ServiceProviderItemInfo responseReview = JsonHelpers.convertToModelClass(response.getResult(), ServiceProviderItemInfo.class);
                    currentProviderItemObject.setServiceProviderItemInfo(responseReview);
                    setData();
                    CommonUtils.hideSoftKeyboardDialog(activityContext, ReviewPopupDialog.view);
                    // The dialog closes only on success; on error or no network only the loader is
                    // hidden and the dialog stays open with its text.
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

    /**
     * Toggles the favourite for this item under the given category. The loader stays up through
     * two chained requests: the favourite change, then the activity's item-count refresh.
     */
    private void setFavouriteServiceProviderItem(int category_id) {
        activityContext.showLoader(activityContext.getResources().getString(R.string.please_wait));
        WebApiRequest.getInstance(activityContext, true).addFavorite(currentProviderItemObject.getServiceProviderItemInfo().getId(),Constant.FavoritesTypes.ITEM, category_id, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(final Api_Response response) {
                // The icon and isLiked flip only once the count refresh succeeds. If the refresh
                // fails, the server change is kept but the icon is not updated.
                activityContext.getAllItemsCount(new CallListener() {
                    @Override
                    public void onSuccess() {
                        CommonUtils.showToast(activityContext, response.getMessage());
                        // The new state is the inverse of the local flag. The server message is
                        // shown as given.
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

    //true for valid
    //false for invalid
    private boolean compareDate(TextView tvFromDate, TextView tvToDate) {
        // Returns true when the to date is on or after the from date, both parsed as dd/MM/yyyy
        // from the views' text.
        String fromDate = tvFromDate.getText().toString();
        String toDate = tvToDate.getText().toString();

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date dateFrom, dateTo;
        boolean status = false;
        try {
            dateFrom = sdf.parse(fromDate);
            dateTo = sdf.parse(toDate);
            // A result of 0 (same day) or 1 (later) passes, so a one-day range counts as valid.
            if (dateTo.compareTo(dateFrom) > -1)
                status = true;
            else
                status = false;
        } catch (ParseException e) {
            // Text that does not parse, such as an unset placeholder label, gives false and is
            // logged.
            status = false;
            e.printStackTrace();
        }
        return status;

    }


    /**
     * Returns the whole days between the two shown dates, regardless of which comes first.
     * Unparseable text gives 0.
     */
    private long getDaysDifference(TextView tvFromDate, TextView tvToDate) {

        String fromDate = tvFromDate.getText().toString();
        String toDate = tvToDate.getText().toString();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date dateFrom, dateTo;
        long days = 0;
        try {
            dateFrom = sdf.parse(fromDate);
            dateTo = sdf.parse(toDate);
            long difference = Math.abs(dateFrom.getTime() - dateTo.getTime());
            // The millisecond gap is divided by 86,400,000 and truncated, so dates seven days
            // apart give 604,800,000 / 86,400,000 = 7.
            days = difference / (24 * 60 * 60 * 1000);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return days;
    }

    private void getStartandEndTime() {
        // Opens the start-time picker at the current time in 12-hour display. Its callback stores
        // the chosen time and then opens the end-time picker, so the two times are always chosen
        // in that order.
        Calendar mcurrentTime = Calendar.getInstance();
        Locale locale = activityContext.getResources().getConfiguration().locale;
        // This replaces the process-wide default locale with the app's configured one, which
        // affects every later SimpleDateFormat built without an explicit locale.
        Locale.setDefault(locale);
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(activityContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                selectedHourOpen = selectedHour;
                hourStart = selectedHour;
                // Stored without padding; choosing 9:05 AM gives "9:5", and the hour and minute
                // fields get 9 and 5.
                startTime = selectedHour + ":" + selectedMinute;
                minutesStart = selectedMinute;
                openTimePicker(startTime);
            }
        }, hour, minute, false);
        mTimePicker.setTitle("Start Time");
        mTimePicker.show();

    }


    /**
     * End-time picker opened after the start time is chosen. Its callback stores the end time in
     * the same forms and writes both times to txtOpenCloseTiming.
     */
    private void openTimePicker(final String startTime) {

        Calendar mcurrentTime = Calendar.getInstance();
        Locale locale = activityContext.getResources().getConfiguration().locale;
        Locale.setDefault(locale);


        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(activityContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                selectedHourClose = selectedHour;
                hourEnd = selectedHour;
                endTime = selectedHour + ":" + selectedMinute;
                minutesEnd = selectedMinute;
                // Both times are reformatted from h:mm to h:mm a for display, which also makes the
                // label differ from the placeholder that generateRequest checks.
                txtOpenCloseTiming.setText(SelectDate.getFormattedDate(startTime, "h:mm", "h:mm a") + " - " + SelectDate.getFormattedDate(endTime, "h:mm", "h:mm a"));
            }
        }, hour, minute, false);
        mTimePicker.setTitle("End Time");
        mTimePicker.show();

    }


    /**
     * Opens the chat screen with this item's provider. The provider's user id serves as both chat
     * id and receiver id, and the provider id as the receiver provider id.
     */
    private void openProviderChat() {
        MyChat mychat = new MyChat();
        User user = new User();
        user.setUserName(serviceDetailObject.getProvider().getName());
        user.setId(serviceDetailObject.getProvider().getUserId());
        user.setServiceProvider(serviceDetailObject.getProvider());
        mychat.setUser(user);
        //We have to set Chat thread ID

        mychat.setThread_id(serviceDetailObject.getThread_id());
        ChatListFragment chatListFragment = new ChatListFragment();
        chatListFragment.setCurrrentChatObject(mychat);
        chatListFragment.setChatID(serviceDetailObject.getProvider().getUserId());
        chatListFragment.setChatUserName(serviceDetailObject.getProvider().getName());
        chatListFragment.setThreadId(serviceDetailObject.getThread_id());
        chatListFragment.setReceiverProviderId(serviceDetailObject.getProvider().getId());
        chatListFragment.setReceiverId(serviceDetailObject.getProvider().getUserId());
        activityContext.openFragment(chatListFragment, true);
    }


    /**
     * Branches on mode values 0 and 1. Value 0 requires a signed-in user, a completed profile and
     * an available item before insertCart. Value 1 only requires sign-in before updateCart.
     */
    private void addtoCart() {
        switch (mode) {
            case 0:
                if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH) {
                    // profile_update 1 allows adding and 0 asks the user to complete the profile;
                    // any other value does nothing.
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
                    updateCart();
                } else {
                    activityContext.commonAlertDialog(getFragmentManager(), activityContext.getResources().getString(R.string.permission), activityContext.getResources().getString(R.string.guest_prevent_message), true);
                }
                break;
        }
    }


    /**
     * Shows the confirmation dialog. Its submit button runs sendRequestInCart, and its cancel and
     * close buttons dismiss it.
     */
    private void confirmAddtoCart() {
        FragmentManager fragmentManager = getFragmentManager();
        cancelPreviousCartDialog = CancelPreviousCartDialog.newInstance(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnSubmit:
                        sendRequestInCart();
                        cancelPreviousCartDialog.dismiss();
                    case R.id.btnCancel:
                    case R.id.iconCancel:
                        cancelPreviousCartDialog.dismiss();
                        break;
                }

            }
        });

        cancelPreviousCartDialog.show(fragmentManager, "CartConfirmation");
    }

    public void setCurrentProviderItemObject(ServiceProviderItemWrapper currentProviderItemObject) {
        this.currentProviderItemObject = currentProviderItemObject;
    }

    /**
     * Checks the date order, then the span needed for the chosen type before addCall. PER HOUR and
     * PER DAY need no span. PER WEEK needs more than 6 days and PER MONTH at least 30. Any other
     * type does nothing.
     */
    private void insertCart() {
        if (compareDate(tvDateFrom, tvDateTo)) {
            if (strType.equals("PER HOUR")) {
                addCall();
            } else if (strType.equals("PER DAY")) {
                addCall();
            } else if (strType.equals("PER WEEK")) {
                // A gap of 7 days passes and 6 shows the seven-day message.
                if (getDaysDifference(tvDateFrom, tvDateTo) > 6) {
                    addCall();
                } else {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.select_days_7));
                }
            } else if (strType.equals("PER MONTH")) {
                if (getDaysDifference(tvDateFrom, tvDateTo) >= 30) {
                    addCall();
                } else {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.select_days_30));
                }
            }

        } else {
            CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.selection_date_error));
        }
    }

    /**
     * Edit-mode check with the same branches as insertCart but ending in updateCall; here PER WEEK
     * needs at least 7 days.
     */
    private void updateCart() {

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        Date d1 = null;
        Date d2 = null;

        // The times are parsed as HH:mm. A parse failure is only logged, and the date checks below
        // run regardless.
        try {
            d1 = timeFormat.parse(startTime);
            d2 = timeFormat.parse(endTime);
            long difference = d2.compareTo(d1);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (compareDate(tvDateFrom, tvDateTo)) {

            if (strType.equals("PER HOUR")) {
                updateCall();
            } else if (strType.equals("PER DAY")) {
                updateCall();
            } else if (strType.equals("PER WEEK")) {
                if (getDaysDifference(tvDateFrom, tvDateTo) >= 7) {
                    updateCall();
                } else {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.select_days_7));
                }
            } else if (strType.equals("PER MONTH")) {
                if (getDaysDifference(tvDateFrom, tvDateTo) >= 30) {
                    updateCall();
                } else {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.select_days_30));
                }
            }

        } else {
            CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.selection_date_error));
        }

    }

    /**
     * Loads the item by id, then its provider by the provider id inside that item. setData runs
     * only in the second callback, so both objects are set first.
     */
    private void getServiceProviderItem() {
        activityContext.showLoader(activityContext.getResources().getString(R.string.please_wait));
        WebApiRequest.getInstance(activityContext, true).getServiceProviderItem(getItemID(), new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {

                currentProviderItemObject = JsonHelpers.convertToModelClass(response.getResult(), ServiceProviderItemWrapper.class);

                // The second request starts only after the first reply, since it needs the
                // provider id from it. The loader stays up until either reply fails or both
                // succeed.
                WebApiRequest.getInstance(activityContext, false).getServiceProvider(currentProviderItemObject.getItem().getServiceProviderId(), new WebApiRequest.APIRequestDataCallBack() {
                    @Override
                    public void onSuccess(Api_Response response) {
                        SpModelWrapper spModelWrapper = JsonHelpers.convertToModelClass(response.getResult(), SpModelWrapper.class);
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
     * Removes the search filter keys kept in preferences: done flag, location and coordinates,
     * keywords, provider name, rating, sort order and subcategories.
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
    }

    /**
     * Same two-step load as getServiceProviderItem, used for shared items. It also takes the title
     * from the fetched item and redraws the title bar, since no title was set beforehand.
     */
    public void loadDetails() {

        activityContext.showLoader("");

        WebApiRequest.getInstance(activityContext, true).getServiceProviderItem(getItemID(), new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {

                final ServiceProviderItemWrapper itemWrapper = JsonHelpers.convertToModelClass(response.getResult(), ServiceProviderItemWrapper.class);
                currentProviderItemObject = itemWrapper;

                WebApiRequest.getInstance(activityContext, false).getServiceProvider(currentProviderItemObject.getItem().getServiceProviderId(), new WebApiRequest.APIRequestDataCallBack() {
                    @Override
                    public void onSuccess(Api_Response response) {
                        SpModelWrapper spModelWrapper = JsonHelpers.convertToModelClass(response.getResult(), SpModelWrapper.class);
                        serviceDetailObject = spModelWrapper.getServiceProviderWrapper();
                        setData();
                        setAdapter(view);
                        // The title must be set before setTitlebar, which reads the field.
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


    /**
     * Entry point of the cart button. In order, it rejects an unavailable item, a guest, an
     * incomplete profile and the user's own provider, then hands over to generateRequest.
     */
    private void requestService() {
        if (currentProviderItemObject.getItem().getIs_available() == 0) {
            CommonUtils.showSnackBar(activityContext, activityContext.findViewById(R.id.main_frame), activityContext.getResources().getString(R.string.sp_is_not_available), activityContext.getResources().getColor(android.R.color.holo_red_light));
        } else {

            // Guests are told to sign in. Any other user type moves on to the profile check, which
            // reads the stored user.
            if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_GUEST) {
                activityContext.commonAlertDialog(getFragmentManager(), activityContext.getResources().getString(R.string.permission), activityContext.getResources().getString(R.string.guest_prevent_message), true);
            } else if (preferenceHelper.getUser().getProfile_update() == 0) {
                activityContext.commonAlertDialog(activityContext, getFragmentManager(), activityContext.getResources().getString(R.string.cannot_proceed), activityContext.getResources().getString(R.string.kindly_complete_profile));

            } else {
                if (isMyProvider)
                {
                    CommonUtils.showSnackBar(
                            activityContext,
                            activityContext.findViewById(R.id.main_frame),
                            activityContext.getResources().getString(R.string.my_service_action),
                            activityContext.getResources().getColor(android.R.color.holo_red_light));
                }
                else
                {
                    generateRequest();
                }
            }

        }
    }

    /**
     * Checks that the form is filled by comparing each view with its placeholder, in this order:
     * package, from date, to date, times. Only the first missing one is reported.
     */
    private void generateRequest() {

        // Position 0 is the placeholder added by setPriceSpinnerAdapter.
        if (spinnerRatePerTime.getSelectedItemPosition() == 0) {
            CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.choose_your_package));
        } else if (tvDateFrom.getText().toString().equals(activityContext.getResources().getString(R.string.from))) {
            CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.select_from_date));
        } else if (tvDateTo.getText().toString().equals(activityContext.getResources().getString(R.string.to)))
            CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.select_to_date));
        else if (txtOpenCloseTiming.getText().toString().equals(activityContext.getResources().getString(R.string.select_open_close_time)))
            CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.select_start_end_time));
        else {
            validateRequest();
        }

    }


    /**
     * For PER HOUR, checks the time range and warns when it is not whole hours; other types go
     * straight to processRequestInCart.
     */
    private void validateRequest() {
        if (strType.equals("PER HOUR")) {

            // Equal start and end times are rejected before any parsing.
            if ((hourEnd - hourStart) == 0 && (minutesEnd - minutesStart) == 0) {
                CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.start_and_end_time_cannot_same));
            } else {
                // Zero-pads the fields into HH:mm:ss, so hour 9 and minute 5 become "09:05:00".
                String timeOne = (hourStart < 10 ? "0" + hourStart : hourStart) + ":" + (minutesStart < 10 ? "0" + minutesStart : minutesStart) + ":" + "00";
                String timeTwo = (hourEnd < 10 ? "0" + hourEnd : hourEnd) + ":" + (minutesEnd < 10 ? "0" + minutesEnd : minutesEnd) + ":" + "00";

                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                try {
                    Date date1 = format.parse(timeOne);
                    Date date2 = format.parse(timeTwo);
                    // Both strings are parsed on the same day, so an end earlier than the start,
                    // such as 22:00 to 01:00, gives a negative gap and is rejected.
                    long difference = date2.getTime() - date1.getTime();
                    if (difference <= 0) {
                        CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.end_time_should_be_greater));
                    } else {
                        // Minutes between the two times; for 09:15 to 11:45 the gap is 9,000,000
                        // ms, which gives 150.
                        int difInMinutes = (int) ((difference / 1000) / 60);
                        //Event is on hour basis
                        if (difInMinutes % 60 != 0) {
                            //There are minutes
                            int temp = difInMinutes / 60;
                            int totalHours = (int) Math.ceil(temp);
                            // Continuing the example: 150 % 60 is 30, temp is 2, and the dialog
                            // states that 2 + 1 = 3 hours will be charged. Only Agree continues; a
                            // whole-hour range such as 09:00 to 11:00 (120 minutes) skips the
                            // dialog.
                            CommonUtils.showSimpleDialog(activityContext, 0, activityContext.getResources().getString(R.string.attention_required), totalHours + 1 > 1 ? (totalHours + 1) + " " + activityContext.getResources().getString(R.string.hours_will_be_charged) : (totalHours + 1) + " " + activityContext.getResources().getString(R.string.hour_will_be_charged), activityContext.getResources().getString(R.string.agree), activityContext.getResources().getString(R.string.disagree), false, false, new SimpleDialogActionListener() {
                                @Override
                                public void onDialogActionListener(DialogInterface dialog, int which, boolean positive, boolean logout) {
                                    if (positive) {
                                        processRequestInCart();
                                    } else {
                                        dialog.dismiss();
                                    }
                                }
                            });
                        } else {
                            processRequestInCart();
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }


        } else {

            // Day, week and month types skip the time check; their spans are checked in
            // sendRequestInCart.
            processRequestInCart();
        }
    }

    /**
     * Hour check that works straight from the stored fields without parsing. For 9:15 to 11:45 it
     * computes (11−9)×60 + (45−15) = 150 minutes and announces 150 / 60 + 1 = 3 hours. It always
     * uses the plural text.
     */
    private void validateRequestWorking() {
        if (strType.equals("PER HOUR")) {

            if ((hourEnd - hourStart) == 0 && (minutesEnd - minutesStart) == 0) {
                CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.start_and_end_time_cannot_same));
            } else {
                int difInMinutes = (hourEnd - hourStart) * 60 + (minutesEnd - minutesStart);
                //Event is on hour basis
                if (difInMinutes % 60 != 0) {
                    //There are minutes
                    int temp = difInMinutes / 60;
                    int totalHours = (int) Math.ceil(temp);
                    CommonUtils.showSimpleDialog(activityContext, 0, activityContext.getResources().getString(R.string.attention_required), (totalHours + 1) + " " + activityContext.getResources().getString(R.string.hours_will_be_charged), activityContext.getResources().getString(R.string.agree), activityContext.getResources().getString(R.string.disagree), false, false, new SimpleDialogActionListener() {
                        @Override
                        public void onDialogActionListener(DialogInterface dialog, int which, boolean positive, boolean logout) {
                            if (positive) {
                                processRequestInCart();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                } else {
                    processRequestInCart();
                }
            }


        } else {

            processRequestInCart();
        }
    }

    /**
     * Single step between validation and sending; both validators and their dialogs end here.
     */
    private void processRequestInCart() {
        sendRequestInCart();
    }

    /**
     * Checks the date order and the span the type needs, then sends. In CREATE mode it calls
     * addCall and in EDIT mode updateCall; any other mode sends nothing.
     */
    private void sendRequestInCart() {
        if (compareDate(tvDateFrom, tvDateTo)) {

            // Hourly and daily bookings need only a valid date order.
            if (strType.equals("PER HOUR") || strType.equals("PER DAY")) {
                if (mode == Constant.Modes.CREATE) {
                    addCall();
                } else if (mode == Constant.Modes.EDIT) {
                    updateCall();
                }
            }

            if (strType.equals("PER WEEK")) {
                // A span of 6 days or more passes, so dates 6 days apart are accepted and 5 show
                // the seven-day message.
                if (getDaysDifference(tvDateFrom, tvDateTo) >= 6) {
                    if (mode == Constant.Modes.CREATE) {
                        addCall();
                    } else if (mode == Constant.Modes.EDIT) {
                        updateCall();
                    }
                } else {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.select_days_7));
                }
            } else if (strType.equals("PER MONTH")) {


                // Month bookings need more than 30 days; a gap of exactly 30 shows the thirty-day
                // message.
                if (getDaysDifference(tvDateFrom, tvDateTo) > 30) {
                    if (mode == Constant.Modes.CREATE) {
                        addCall();
                    } else if (mode == Constant.Modes.EDIT) {
                        updateCall();
                    }
                } else {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.select_days_30));
                }
            }

        } else {
            // Unparseable dates, or a to date before the from date, end here.
            CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.selection_date_error));
        }

    }

    /**
     * Sends a new cart entry with the API-format dates, the picker times, the spinner's price and
     * type, and a quantity of 1. After success it refreshes the item counts and goes back.
     */
    private void addCall() {
        activityContext.showLoader(activityContext.getResources().getString(R.string.please_wait));
        WebApiRequest.getInstance(activityContext, true).addCart(
                String.valueOf(currentProviderItemObject.getServiceProviderItemInfo().getId()), quantity, strPrice
                , fromDate, toDate, startTime, endTime, "", strType, new WebApiRequest.APIRequestDataCallBack() {
                    @Override
                    public void onSuccess(final Api_Response response) {
                        activityContext.getAllItemsCount(new CallListener() {
                            @Override
                            public void onSuccess() {
                                // The cart badge is updated from the counts the activity just
                                // refreshed.
                                activityContext.getTitleBar().updateCartCounter(activityContext.getUserItemsCount().getCartCount());
                                // The title bar is redrawn only when a fragment tagged with this
                                // class name is found and visible in the activity's framework
                                // fragment manager.
                                Fragment fragment = activityContext.getFragmentManager().findFragmentByTag(ServiceItemDetailFragment.class.getSimpleName());
                                if (fragment != null && fragment.isVisible()) {
                                    setTitlebar(activityContext.getTitleBar());
                                }
                                activityContext.hideLoader();
                                // Leaves this screen only after the counts succeed; if the refresh
                                // fails, the loader is hidden and the user stays here.
                                activityContext.onBackPressed();
                            }

                            @Override
                            public void onError() {
                                activityContext.hideLoader();
                            }
                        });

                        // The server message is shown right after the count refresh is requested,
                        // without waiting for it.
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
    }

    /**
     * Same as addCall but updates the cart row given by getCartItemID. It refreshes only the cart
     * badge before going back.
     */
    private void updateCall() {
        activityContext.showLoader(activityContext.getResources().getString(R.string.please_wait));
        WebApiRequest.getInstance(activityContext, true).updateCart(String.valueOf(getCartItemID()),
                String.valueOf(currentProviderItemObject.getServiceProviderItemInfo().getId()), quantity, strPrice
                , fromDate, toDate, startTime, endTime, "", strType, new WebApiRequest.APIRequestDataCallBack() {
                    @Override
                    public void onSuccess(final Api_Response response) {
                        activityContext.getAllItemsCount(new CallListener() {
                            @Override
                            public void onSuccess() {
                                activityContext.getTitleBar().updateCartCounter(activityContext.getUserItemsCount().getCartCount());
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
    }

}
