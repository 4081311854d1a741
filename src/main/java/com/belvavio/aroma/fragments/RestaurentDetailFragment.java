/*
 * Shows one service provider's detail screen. It fetches the provider by the id of the wrapper
 * passed in through setServiceDetailObject, then fills the header, the image slider, the reviews
 * list and a horizontal, paged list of the provider's items. onStart loads the provider, and
 * setData draws it and requests the first item page. The scroll listener then asks for more pages
 * while the loaded count is below the server's total. Buttons for favouriting, messaging,
 * reviewing, sharing and seeing all items go through onClick, which turns away guests, the user's
 * own provider and unavailable providers. Every WebApiRequest call here shows the activity loader
 * and hides it on success, error or no network.
 */
package com.belvavio.aroma.fragments;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.belvavio.aroma.adapters.ServiceProviderItemsAdapter;
import com.belvavio.aroma.custom.ExpandedListView;
import com.belvavio.aroma.custom.RoundedCornerImageView;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.dialog.ReviewPopupDialog;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.DownloadImage;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.helpers.ProvidersFilter;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.interfaces.OnItemClickListener;
import com.belvavio.aroma.models.ImagesModel;
import com.belvavio.aroma.models.MyChat;
import com.belvavio.aroma.models.Review;
import com.belvavio.aroma.models.ServiceProviderItemModalWrapper;
import com.belvavio.aroma.models.ServiceProviderItemWrapper;
import com.belvavio.aroma.models.ServiceProviderObject;
import com.belvavio.aroma.models.ServiceProviderWrapper;
import com.belvavio.aroma.models.SpModelWrapper;
import com.belvavio.aroma.models.User;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the click listener for its own items adapter, so a tap on an item opens that item's
 * detail screen.
 */
public class RestaurentDetailFragment extends BaseFragment implements OnItemClickListener {

    public String getProviderCategory() {
        return providerCategory;
    }

    /**
     * Category key that setData compares with "HANDY_CRAFT" and "OTHER". It must be set before the
     * provider data arrives, because setData calls equals on it.
     */
    private String providerCategory;

    public void setProviderCategory(String category) {
        this.providerCategory = category;
    }

    @BindView(R.id.btnLike)
    ImageButton btnLike;
    @BindView(R.id.txtSeeAll)
    TextView txtSeeAll;
    @BindView(R.id.ibSeeAllServiceDetail)
    ImageButton ibSeeAllServiceDetail;
    @BindView(R.id.btnMsg)
    ImageButton btnMsg;
    @BindView(R.id.btnAddReview)
    ImageButton btnAddReview;
    @BindView(R.id.btnShare)
    ImageButton btnShare;
    @BindView(R.id.mAvailabilityImageView)
    ImageView mAvailabilityImageView;
    @BindView(R.id.mAvailabilityImageView_o)
    ImageView mAvailabilityImageViewO;
    @BindView(R.id.txtAvalable)
    TextView txtAvalable;
    @BindView(R.id.txtAvalable_o)
    TextView txtAvalableO;
    @BindView(R.id.mReviewsCount)
    TextView mReviewsCount;
    @BindView(R.id.mReviewsCount_o)
    TextView mReviewsCountO;
    @BindView(R.id.ratingBar)
    AppCompatRatingBar ratingBar;
    @BindView(R.id.ratingBar_o)
    AppCompatRatingBar ratingBarO;

    @BindView(R.id.txtServiceName)
    TextView txtFoodName;
    @BindView(R.id.txtServiceDesc)
    TextView txtBrandDesc;
    @BindView(R.id.txtBrandCollection)
    TextView txtBrandCollection;
    @BindView(R.id.mFoodItemsRecyclerView)
    RecyclerView mFoodItemsRecyclerView;
    @BindView(R.id.lvReviews)
    ExpandedListView lvReviews;
    @BindView(R.id.mEmptyTextView)
    TextView mEmptyTextView;
    @BindView(R.id.txtProviderLocation)
    TextView txtProviderLocation;
    @BindView(R.id.rciProviderImage)
    RoundedCornerImageView rciProviderImage;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.contPager)
    RelativeLayout contPager;
    @BindView(R.id.tvReadMore)
    TextView tvReadMore;
    @BindView(R.id.titles)
    CirclePageIndicator titles;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.llProviderdDtail)
    LinearLayout llProviderdDtail;
    @BindView(R.id.txtEmpty)
    TextView txtEmpty;
    @BindView(R.id.txtOpeningTime)
    TextView txtOpeningTime;

    /**
     * Mirrors the favourite icon. setData sets it from the server flag, and it flips after each
     * successful favourite request.
     */
    boolean isLiked = false;
    Unbinder unbinder;
    View view;
    /**
     * Receives each raw item-page response in getServiceProvidersAllItems. seeAll opens a
     * different, new instance.
     */
    AllItemsFragment allItemsFragment;

    ImageSliderPagerAdapter imageSliderPagerAdapter;
    /**
     * Slider source. Each setData replaces it with the provider's images before setAdapter
     * rebuilds the slider.
     */
    private ArrayList<ImagesModel> foodImages = new ArrayList<>();
    private ArrayList<ImagesModel> serviceItemImages;
    private ArrayList<Review> arrReview = new ArrayList<>();
    private ServiceProviderWrapper serviceDetailObject;
    private ServiceProviderItemsAdapter itemsAdapter;
    private ReviewAdapter adapterReview;
    private ReviewPopupDialog reviewPopUpDialog;
    private ArrayList<Review> serviceItemReviews;

    /**
     * Paging state. offset starts at 1 and grows by limit for each further page, and totalRecords
     * is the server's count from the last page reply.
     */
    int limit = Constant.LIMIT;
    int offset = 1;
    LinearLayoutManager linearManager;
    int totalRecords;

    private ServiceProviderItemModalWrapper serviceProviderItemModalWrapper = new ServiceProviderItemModalWrapper();
    /**
     * Running list of every item page loaded since the last reset in setData. Its size is what the
     * scroll listener compares with totalRecords.
     */
    private ArrayList<ServiceProviderItemWrapper> serviceProviderModelList = new ArrayList<>();
    /**
     * Set when the logged-in provider user owns this provider. Like and message are then refused
     * with a snackbar.
     */
    private boolean isMyProvider = false;
    /**
     * True while an item page request is in flight, so scrolling can't start a second one.
     */
    private boolean onCall = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_restaurent_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        allItemsFragment = new AllItemsFragment();
        // Runs on each view creation, before onStart can trigger any item request.
        removeFilterPreferences();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Adapters are built at once from whatever lists are held, so the slider, reviews and item
        // list exist before the provider arrives.
        setAdapter(view);
        activityContext.showLoader("");
        // serviceDetailObject must have been set before start, since its provider id is read here.
        // The fetched wrapper then replaces it, and its user and link are set again from that same
        // wrapper.
        WebApiRequest.getInstance(activityContext, false).getServiceProvider(serviceDetailObject.getProvider().getId(), new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                SpModelWrapper spModelWrapper = JsonHelpers.convertToModelClass(response.getResult(), SpModelWrapper.class);
                serviceDetailObject = spModelWrapper.getServiceProviderWrapper();
                serviceDetailObject.setUser(spModelWrapper.getServiceProviderWrapper().getUser());
                serviceDetailObject.setLink(spModelWrapper.getServiceProviderWrapper().getLink());
                setData();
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

    private void setData() {
        txtOpeningTime.setVisibility(View.GONE);
        // Ownership is checked only for logged-in users flagged as providers. It matches this
        // provider's id against each of the user's own providers and stops at the first match.
        if(preferenceHelper.getIntegerPrefrence("user_type")==Constant.USER_AUTH && preferenceHelper.getUser().getIsServiceProvider()==Constant.IS_PROVIDER){
            for (int i = 0;i<preferenceHelper.getUser().getServiceProviders().size();i++){
                if (preferenceHelper.getUser().getServiceProviders().get(i).getId().equals(serviceDetailObject.getProvider().getId())){
                    isMyProvider=true;
                    break;
                }
            }
        }

        // Only two categories relabel the section heading; for any other value the layout's text
        // stays.
        if(getProviderCategory().equals("HANDY_CRAFT"))
            txtBrandCollection.setText(activityContext.getResources().getString(R.string.products));
        if(getProviderCategory().equals("OTHER"))
            txtBrandCollection.setText(activityContext.getResources().getString(R.string.all_items));
        int reviewsCount = serviceDetailObject.getProvider().getReviews().size();
        // Zero and one take the singular word. For example, 1 gives "1 " plus the review string,
        // while 3 gives "3 " plus the reviews string.
        if (reviewsCount == 0 || reviewsCount == 1) {
            mReviewsCount.setText(reviewsCount + " " + activityContext.getResources().getString(R.string.review));
        } else {
            mReviewsCount.setText(reviewsCount + " " + activityContext.getResources().getString(R.string.reviews));
        }

        // Only 0 switches to the offline image and text; other values leave the layout's defaults.
        if (serviceDetailObject.getProvider().getIsAvailable() == 0) {
            mAvailabilityImageView.setImageResource(R.drawable.offline);
            txtAvalable.setText(activityContext.getResources().getString(R.string.not_available));
        }

        if (serviceDetailObject.getIs_favourite() == 1) {
            btnLike.setImageResource(R.drawable.fav_liked);
            isLiked = true;
        } else {
            btnLike.setImageResource(R.drawable.fav_unliked);
            isLiked = false;
        }

        ratingBar.setRating(serviceDetailObject.getProvider().getAverageRating());
        txtFoodName.setText(serviceDetailObject.getProvider().getName());
        txtFoodName.setSelected(true);

        txtBrandDesc.setText(serviceDetailObject.getProvider().getDescription());
        // Gender, nationality and address are joined with ", ", and the line is skipped when no
        // user came back.
        if (serviceDetailObject.getUser() != null) {
            txtProviderLocation.setText(serviceDetailObject.getUser().getGender()+", "+serviceDetailObject.getUser().getNationality()+", "+serviceDetailObject.getProvider().getAddress());
        }

        // Only the first image is used for the rounded avatar; an empty list leaves it unchanged.
        if (serviceDetailObject.getProvider().getImages().size() > 0) {
            CommonUtils.setImageWithGlide(activityContext, rciProviderImage, null, serviceDetailObject.getProvider().getImages().get(0).getImage());
        }

        // The slider and review lists are replaced by fresh copies rather than changed in place.
        // setAdapter is rerun so that new adapters bind those copies.
        foodImages = new ArrayList<>();
        foodImages.addAll(serviceDetailObject.getProvider().getImages());
        setAdapter(view);
        arrReview = new ArrayList<>();
        arrReview.addAll(serviceDetailObject.getProvider().getReviews());
        Collections.reverse(arrReview);
        setAdapter(view);
        // Items are fetched only after the provider detail is drawn, using the provider id just
        // loaded, from the first page again.
        offset = 1;
        serviceProviderModelList.clear();
        getServiceProvidersAllItems();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFoodItemsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                // This runs on each scroll state change and acts only when the last visible
                // position is the adapter's last index. linearManager and itemsAdapter are read
                // from the fields, which setAdapter replaces on every call, so the check always
                // sees the current ones.
                int lastvisibleitemposition = linearManager.findLastVisibleItemPosition();
                if (lastvisibleitemposition == itemsAdapter.getItemCount() - 1) {
                    // The check means loaded < total. For example, with 25 total, 24 loaded still
                    // fetches, but 25 loaded stops.
                    if (!onCall && serviceProviderModelList.size() <= totalRecords - 1) {
                        // Each further page starts limit items later: 1, then 1 + limit, then 1 +
                        // 2 * limit.
                        offset = offset + limit;
                        getServiceProvidersAllItems();
                    }
                }

            }
        });
        // Resets paging for a new view; setData resets it again before the first page request.
        offset = 1;
    }

    /**
     * Rebuilds every adapter from scratch on each call, from the fields as they stand: the slider
     * from foodImages, the items from the wrapper's latest page and the reviews from arrReview.
     * Callers therefore update those fields first and call this afterwards.
     */
    private void setAdapter(View view) {

        ViewPager viewPager = view.findViewById(R.id.viewpager);
        imageSliderPagerAdapter = new ImageSliderPagerAdapter(activityContext, foodImages);
        viewPager.setAdapter(imageSliderPagerAdapter);

        CirclePageIndicator titleIndicator = view.findViewById(R.id.titles);
        titleIndicator.setViewPager(viewPager);
        // txtEmpty shows in place of the reviews list while the list has no rows.
        lvReviews.setEmptyView(txtEmpty);
        // The items adapter takes this fragment as its click listener, so onItemClick handles item
        // taps.
        itemsAdapter = new ServiceProviderItemsAdapter(activityContext, serviceProviderItemModalWrapper.getItem(), R.layout.gallery_list_item, RestaurentDetailFragment.this, false);
        linearManager = new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false);
        mFoodItemsRecyclerView.setLayoutManager(linearManager);
        mFoodItemsRecyclerView.setAdapter(itemsAdapter);
        // setData reverses the freshly filled list once, so ReviewAdapter shows the provider's
        // reviews in reverse of the order they arrived, however often this runs.
        adapterReview = new ReviewAdapter(activityContext, arrReview);
        lvReviews.setExpanded(true);
        lvReviews.setAdapter(adapterReview);

    }

    /**
     * Asks each visible RightSideMenuFragment in the activity's support fragment manager to reset
     * its view type. Null entries in the fragment list are skipped.
     */
    void setAdapterOfRightSideSpinner(){
        FragmentManager fragmentManager=activityContext.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                if (fragment instanceof RightSideMenuFragment) {
                    ((RightSideMenuFragment)fragment).setAdapterViewType();
                }
            }
        }
    }

    public void scrollToTop() {
        if (scrollView != null) {
            // The scroll is posted so it runs later on the main thread, after pending layout.
            // scrollView is checked again inside the runnable because the field is read again at
            // that later time.
            scrollView.post(new Runnable() {
                public void run() {
                    if (scrollView != null) scrollView.scrollTo(0, 0);
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity; any other context makes this cast throw
        // ClassCastException.
        activityContext = (MainActivity) context;
    }

    @Override
    public void setTitlebar(TitleBar mTitleBar) {
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.resetViews();
        mTitleBar.showHomeToolbar(activityContext);
        // Reads the provider name, so serviceDetailObject must be set before the title bar is
        // drawn.
        mTitleBar.setTitle(serviceDetailObject.getProvider().getName());
        mTitleBar.showBackButton(activityContext);
        mTitleBar.showFavoritesIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only logged-in users open the favourite categories screen; anyone else gets the
                // guest alert.
                int userType = preferenceHelper.getIntegerPrefrence("user_type");
                if (userType == Constant.USER_AUTH) {
                    activityContext.openFragment(new SelectFavoriteCategoryFragment(), true,true);
                } else {
                    activityContext.commonAlertDialog(getFragmentManager(), activityContext.getResources().getString(R.string.permission), activityContext.getResources().getString(R.string.guest_prevent_message), true);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns the root view to its top on every resume.
        getView().scrollTo(0, 0);
    }

    @OnClick({R.id.btnAddReview, R.id.btnLike, R.id.btnMsg, R.id.txtSeeAll, R.id.btnShare, R.id.tvReadMore, R.id.ibSeeAllServiceDetail})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLike:
                // Favouriting runs only for a logged-in user who doesn't own this provider, and
                // only when the provider is available (1). A value of 0 shows a snackbar, and any
                // other value does nothing.
                if(preferenceHelper.getIntegerPrefrence("user_type")==Constant.USER_AUTH){
                    if(!isMyProvider) {
                        if (serviceDetailObject.getProvider().getIsAvailable() == 0) {
                            CommonUtils.showSnackBar(activityContext, activityContext.findViewById(R.id.main_frame), activityContext.getResources().getString(R.string.sp_is_not_available), activityContext.getResources().getColor(android.R.color.holo_red_light));
                        } else if (serviceDetailObject.getProvider().getIsAvailable() == 1) {
                            setFavouriteServiceProvider(serviceDetailObject.getProvider().getCategoryId());
                        }
                    }else CommonUtils.showSnackBar(activityContext, activityContext.findViewById(R.id.main_frame), activityContext.getResources().getString(R.string.my_service_action), activityContext.getResources().getColor(android.R.color.holo_red_light));
                }else {
                    activityContext.commonAlertDialog(getFragmentManager(), activityContext.getResources().getString(R.string.permission), activityContext.getResources().getString(R.string.guest_prevent_message), true);
                }
                break;
            case R.id.btnAddReview:
                FragmentManager fm = getFragmentManager();
                // A new dialog is built on each tap, with one listener that handles both its
                // submit and cancel buttons.
                reviewPopUpDialog = ReviewPopupDialog.newInstance(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btnSubmit:
                                // Text is checked before login, so an empty review shows the field
                                // error even for guests. The break inside the logged-in branch
                                // leaves the switch, while the guest branch reaches the outer
                                // break.
                                if (reviewPopUpDialog.getEdtReview().getText().toString().length() > 0) {
                                    if(preferenceHelper.getIntegerPrefrence("user_type")==Constant.USER_AUTH){
                                        postServiceProviderReview();
                                        break;
                                    }else activityContext.commonAlertDialog(getFragmentManager(), activityContext.getResources().getString(R.string.permission), activityContext.getResources().getString(R.string.guest_prevent_message), true);
                                } else {
                                    reviewPopUpDialog.getEdtReview().setError(activityContext.getResources().getString(R.string.empty_error));
                                }
                                break;
                            case R.id.iconCancel:
                                CommonUtils.hideSoftKeyboardDialog(activityContext, ReviewPopupDialog.view);
                                reviewPopUpDialog.dismiss();
                                break;
                        }
                    }
                });
                reviewPopUpDialog.show(fm, "reviewPopUpDialog");
                break;
            case R.id.btnMsg:
                // Uses the same gate as the like button, ending in the chat screen instead of a
                // favourite request.
                if(preferenceHelper.getIntegerPrefrence("user_type")==Constant.USER_AUTH){
                    if(!isMyProvider) {
                        if (serviceDetailObject.getProvider().getIsAvailable() == 0) {
                            CommonUtils.showSnackBar(activityContext, activityContext.findViewById(R.id.main_frame), activityContext.getResources().getString(R.string.sp_is_not_available), activityContext.getResources().getColor(android.R.color.holo_red_light));
                        } else if (serviceDetailObject.getProvider().getIsAvailable() == 1) {
                            openProviderChat();
                        }
                    }else CommonUtils.showSnackBar(activityContext, activityContext.findViewById(R.id.main_frame), activityContext.getResources().getString(R.string.my_service_action), activityContext.getResources().getColor(android.R.color.holo_red_light));
                }else {
                    activityContext.commonAlertDialog(getFragmentManager(), activityContext.getResources().getString(R.string.permission), activityContext.getResources().getString(R.string.guest_prevent_message), true);
                }
                break;
            case R.id.btnShare:
                activityContext.shareProvider(serviceDetailObject);

                break;
            case R.id.txtSeeAll:
            case R.id.ibSeeAllServiceDetail:
                seeAll();
                break;
            case R.id.tvReadMore:
                // The title is the trimmed name followed by the "about me" string in parentheses,
                // and the body is the trimmed description.
                activityContext.showProviderDetails(activityContext, serviceDetailObject.getProvider().getName().trim() + " (" + activityContext.getResources().getString(R.string.about_me) + ")", serviceDetailObject.getProvider().getDescription().trim());
                break;

        }

    }
    private void shareImage() {
        // Once external storage read permission is granted, passes the first provider image to
        // DownloadImage together with the description. A provider with no images gets an error
        // toast, and a refusal does nothing.
        new Permissive.Request(Manifest.permission.READ_EXTERNAL_STORAGE).whenPermissionsGranted(new PermissionsGrantedListener() {
            @Override
            public void onPermissionsGranted(String[] permissions) throws SecurityException {
                if (serviceDetailObject.getProvider().getImages().size() > 0) {
                    new DownloadImage(activityContext, serviceDetailObject.getProvider().getDescription()).execute(serviceDetailObject.getProvider().getImages().get(0).getImage());
                } else {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.share_error_provider));
                }
            }
        }).whenPermissionsRefused(new PermissionsRefusedListener() {
            @Override
            public void onPermissionsRefused(String[] permissions) {

            }
        }).execute(activityContext);
    }

    @Override
    public void onItemClick(ServiceProviderItemWrapper item) {
        // Opens the item's detail screen in CREATE mode with the item's id and name, and passes
        // this provider wrapper along.
        RestaurentItemDetailFragment serviceItemDetailFragment = new RestaurentItemDetailFragment();
        serviceItemDetailFragment.setMode(Constant.Modes.CREATE);
        serviceItemDetailFragment.setItemID(item.getServiceProviderItemInfo().getId());
        serviceItemDetailFragment.setTitle(item.getServiceProviderItemInfo().getName());
        serviceItemDetailFragment.setServiceDetailObject(serviceDetailObject);
        activityContext.openFragment(serviceItemDetailFragment, true);
    }

    /**
     * The rating is sent as the float's string form, e.g. "4.5". Whitespace-only comments pass the
     * dialog check but are trimmed to empty here, and then no request is made and the loader is
     * hidden again.
     */
    private void postServiceProviderReview() {
        activityContext.showLoader(activityContext.getResources().getString(R.string.please_wait));
        String comments = reviewPopUpDialog.getEdtReview().getText().toString().trim();
        String ratings = String.valueOf(reviewPopUpDialog.getRatingBar().getRating());
        if (comments.length() > 0) {
            WebApiRequest.getInstance(activityContext, true).postServiceProviderReview(serviceDetailObject.getProvider().getId(), comments, ratings, new WebApiRequest.APIRequestDataCallBack() {
                @Override
                public void onSuccess(Api_Response response) {
                    // The server returns the updated provider, which replaces the held one.
                    // setData then redraws the counts, rating and reviews and reloads the items
                    // from the first page. On error or no network only the loader is hidden, and
                    // the dialog stays open.
                    ServiceProviderObject responseReview = JsonHelpers.convertToModelClass(response.getResult(), ServiceProviderObject.class);
                    serviceDetailObject.setProvider(responseReview);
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

    private void getServiceProvidersAllItems() {
        // onCall is raised before the request and lowered in every callback, so the scroll
        // listener waits for each reply.
        onCall = true;
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        // Arguments are the provider id, the stored keyword, two empty strings, "0", the stored
        // sort order, then the page size and offset.
        WebApiRequest.getInstance(activityContext, true).getServiceProvidersAllItems(serviceDetailObject.getProvider().getId()
                , preferenceHelper.getStringPrefrence("key_keywords"), "", "", "0"
                , preferenceHelper.getStringPrefrence("key_sort_order"), limit, offset, new WebApiRequest.APIRequestDataCallBack() {
                    @Override
                    public void onSuccess(Api_Response response) {
                        onCall = false;
                        allItemsFragment.setResponse(response);
                        serviceProviderItemModalWrapper = JsonHelpers.convertToModelClass(response.getResult(), ServiceProviderItemModalWrapper.class);
                        // totalRecords comes from each page's reply and bounds further paging.
                        totalRecords = serviceProviderItemModalWrapper.getTotal_records();
                        if (serviceProviderItemModalWrapper.getItem().size() > 0) {
                            // The adapter is cleared and given this page, then setAdapter rebuilds
                            // it from the same page. Meanwhile serviceProviderModelList keeps the
                            // running count that paging uses.
                            itemsAdapter.clearAllList();
                            serviceProviderModelList.addAll(serviceProviderItemModalWrapper.getItem());
                            itemsAdapter.addAllList(serviceProviderItemModalWrapper.getItem());
                            itemsAdapter.notifyDataSetChanged();
                            setAdapter(view);
                            // The title bar is redrawn only when the activity's framework fragment
                            // manager finds a visible fragment tagged with this class's simple
                            // name.
                            android.app.Fragment fragment = activityContext.getFragmentManager().findFragmentByTag(RestaurentDetailFragment.class.getSimpleName());
                            if (fragment != null && fragment.isVisible())
                                setTitlebar(activityContext.getTitleBar());
                        } else {
                            // An empty page, an error or no network hides the item list and shows
                            // the empty message.
                            textViewVisible();
                        }
                        activityContext.hideLoader();
                    }

                    @Override
                    public void onError() {
                        onCall = false;
                        textViewVisible();
                        activityContext.hideLoader();
                    }

                    @Override
                    public void onNoNetwork() {
                        onCall = false;
                        textViewVisible();
                        activityContext.hideLoader();
                    }
                });
    }

    private void setFavouriteServiceProvider(final int category_id) {
        activityContext.showLoader(activityContext.getResources().getString(R.string.please_wait));
        // The same addFavorite call is made whether or not the provider is liked. The category id
        // is passed along with the SP favourite type.
        WebApiRequest.getInstance(activityContext, true).addFavorite(serviceDetailObject.getProvider().getId(), Constant.FavoritesTypes.SP, category_id, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(final Api_Response response) {
                activityContext.getAllItemsCount(new CallListener() {
                    @Override
                    public void onSuccess() {
                        // The server's message is toasted, and the icon flips locally from isLiked
                        // only after the activity's item count refresh succeeds. If that refresh
                        // fails, the icon and isLiked stay as they were.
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

    private void openProviderChat() {
        // Builds a chat target from the provider. The User carries the provider's name, the
        // provider's account user id and the provider itself, and the thread id comes from the
        // wrapper.
        MyChat mychat = new MyChat();
        User user = new User();
        user.setUserName(serviceDetailObject.getProvider().getName());
        user.setId(serviceDetailObject.getProvider().getUserId());
        user.setServiceProvider(serviceDetailObject.getProvider());
        mychat.setUser(user);
        mychat.setThread_id(serviceDetailObject.getThread_id());

        ChatListFragment chatListFragment = new ChatListFragment();
        chatListFragment.setCurrrentChatObject(mychat);
        // The provider's account user id serves as both the chat id and the receiver id, and the
        // provider id is the receiver provider id.
        chatListFragment.setChatID(serviceDetailObject.getProvider().getUserId());
        chatListFragment.setChatUserName(serviceDetailObject.getProvider().getName());
        chatListFragment.setThreadId(serviceDetailObject.getThread_id());
        chatListFragment.setReceiverProviderId(serviceDetailObject.getProvider().getId());
        chatListFragment.setReceiverId(serviceDetailObject.getProvider().getUserId());
        activityContext.openFragment(chatListFragment, true);
    }

    private void textViewVisible() {
        mFoodItemsRecyclerView.setVisibility(View.GONE);
        mEmptyTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Must be called before the fragment starts, since onStart, setTitlebar and the click handlers
     * read the provider from it. onStart later replaces it with the fetched copy.
     */
    public void setServiceDetailObject(ServiceProviderWrapper serviceDetailObject) {
        this.serviceDetailObject = serviceDetailObject;
    }

    private void seeAll() {
        // Resets the shared providers filter to grid view at position 0 and sets the right menu's
        // static spinner to its first entry, then opens a new items screen for this provider.
        ProvidersFilter.getInstance().setView(Constant.VIEW_GRID);
        ProvidersFilter.getInstance().setViewPosition(0);
        RightSideMenuFragment.spinnerViewType.setSelection(0);

        AllItemsFragment allItemsFragment = new AllItemsFragment();
        allItemsFragment.setProviderItemID(serviceDetailObject.getProvider().getId());
        allItemsFragment.setTitle(serviceDetailObject.getProvider().getName());
        getMainActivity().openFragment(allItemsFragment, true);
    }
    public void removeFilterPreferences(){
        // Removes every stored filter key and sets the stored adapter view to grid. Later item
        // requests therefore run without a keyword or sort order from earlier screens.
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
}
