/*
 * Shows one service provider's detail screen: header, opening hours, rating, reviews, an image
 * slider and a horizontally paged strip of the provider's items, plus actions for reviews, chat,
 * favourites, sharing and seeing all items. The caller must pass a ServiceProviderWrapper through
 * setServiceDetailObject before the fragment starts, because onStart reads its provider id to
 * fetch the full record, replaces the object with the response and calls setData. setData binds
 * the views, rebuilds the adapters through setAdapter and requests the first page of items. Later
 * pages are requested by the RecyclerView scroll listener, which shares offset, limit, onCall,
 * totalRecords and the accumulated item list with getServiceProvidersAllItems. Posting a review
 * sends it, swaps in the returned provider and runs setData again, so the screen, item paging
 * included, is rebuilt from page one.
 */
package com.belvavio.aroma.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.belvavio.aroma.dialog.SelectDate;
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

/**
 * Acts as the OnItemClickListener of the items adapter built in setAdapter, so taps on items
 * arrive in onItemClick. The BindView fields below are filled by ButterKnife in onCreateView.
 */
public class ServiceDetailFragment extends BaseFragment implements OnItemClickListener{

    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.contPager)
    RelativeLayout contPager;

    View view;
    Unbinder unbinder;
    @BindView(R.id.txtOpeningTime)
    TextView txtOpeningTime;
    @BindView(R.id.txtServiceName)
    TextView txtServiceName;
    @BindView(R.id.ratingBar_o)
    AppCompatRatingBar ratingBarO;
    @BindView(R.id.mReviewsCount_o)
    TextView mReviewsCountO;
    @BindView(R.id.txtAvalable_o)
    TextView txtAvalableO;
    @BindView(R.id.mAvailabilityImageView_o)
    ImageView mAvailabilityImageViewO;
    @BindView(R.id.ratingBar)
    AppCompatRatingBar ratingBar;
    @BindView(R.id.mReviewsCount)
    TextView mReviewsCount;
    @BindView(R.id.txtAvalable)
    TextView txtAvalable;
    @BindView(R.id.mAvailabilityImageView)
    ImageView mAvailabilityImageView;
    @BindView(R.id.txtServiceDesc)
    TextView txtServiceDesc;
    @BindView(R.id.tvReadMore)
    TextView tvReadMore;
    @BindView(R.id.rciProviderImage)
    RoundedCornerImageView rciProviderImage;

    @BindView(R.id.btnShare)
    ImageButton btnShare;

    @BindView(R.id.txtBrandCollection)
    TextView txtBrandCollection;

    @BindView(R.id.mFoodItemsRecyclerView)
    RecyclerView mFoodItemsRecyclerView;


    @BindView(R.id.lvReviews)
    ExpandedListView lvReviews;
    @BindView(R.id.txtEmpty)
    TextView txtEmpty;

    @BindView(R.id.btnLike)
    ImageButton btnLike;
   @BindView(R.id.ibSeeAllServiceDetail)
    ImageButton ibSeeAllServiceDetail;
    @BindView(R.id.btnAddReview)
    ImageButton btnAddReview;
    @BindView(R.id.btnMsg)
    ImageButton btnMsg;
    @BindView(R.id.mEmptyTextView)
    TextView mEmptyTextView;
    @BindView(R.id.txtSeeAll)
    TextView txtSeeAll;


    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.titles)
    CirclePageIndicator titles;
    /**
     * Read by the paging check in the scroll listener. Each items page sets it to the server's
     * total_records.
     */
    int totalRecords;
    /**
     * Becomes true when an items request is sent and false again in each of its three callbacks.
     * While it is true, the scroll listener will not start another page.
     */
    private boolean onCall = false;
    /**
     * Reviews in display order. setData refills this from the server list and reverses it, so
     * reviews that arrive as A, B, C show as C, B, A.
     */
    private ArrayList<Review> arrReview = new ArrayList<Review>();
    private ReviewAdapter adapterReview;
    /**
     * Slider images, copied from the provider's image list in setData. setAdapter hands them to a
     * new ImageSliderPagerAdapter on each call.
     */
    private ArrayList<ImagesModel> foodImages;
    /**
     * Kept so the dialog's click listener and postServiceProviderReview can read its text and
     * rating, and can dismiss it once the review is accepted.
     */
    private ReviewPopupDialog reviewPopUpDialog;

    /**
     * Horizontal layout manager of the items strip. It is replaced on every setAdapter call, and
     * the scroll listener asks it for the last visible position.
     */
    LinearLayoutManager linearManager;

    /**
     * Category key that setData compares against PET and BABY_SITTING. It must be set before
     * setData runs, because equals is called on it directly.
     */
    private String providerCategory;
    private ServiceProviderItemsAdapter itemsAdapter;
    /**
     * The allItemsFragment field only receives each items response through setResponse; seeAll
     * opens a separate new instance. imageSliderPagerAdapter holds the slider adapter from the
     * latest setAdapter call.
     */
    AllItemsFragment allItemsFragment; ImageSliderPagerAdapter imageSliderPagerAdapter;

    public String getProviderCategory() {
        return providerCategory;
    }

    public void setProviderCategory(String providerCategory) {
        this.providerCategory = providerCategory;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_restaurent_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Created before any request is sent, so the items callback always has an instance to call
        // setResponse on.
        allItemsFragment = new AllItemsFragment();
        // Runs on every view creation, so the keyword and sort-order preferences that
        // getServiceProvidersAllItems reads start out cleared for each new detail screen.
        removeFilterPreferences();

        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loads the next page of items once the last one becomes visible
        mFoodItemsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastvisibleitemposition = linearManager.findLastVisibleItemPosition();

                // The next page is requested only when the last adapter row is visible, no page is
                // loading and fewer items have been collected than totalRecords. The count comes from
                // serviceProviderItemModelList, which collects every page, not from the adapter,
                // which holds only the latest page.
                if(lastvisibleitemposition == itemsAdapter.getItemCount()-1&&!onCall&&serviceProviderItemModelList.size()<=totalRecords-1) {
                    // Offsets start at 1 and grow by one page size each time: with a limit of 10
                    // they go 1, 11, 21. For the check above, with totalRecords 25 and 20 items
                    // collected, 20 <= 24 holds and the page at offset 21 loads. With 25
                    // collected, 25 <= 24 fails and paging stops.
                    offset=offset+limit;
                    getServiceProvidersAllItems();
                }

            }
        });
        // Paging starts at offset 1. setData resets it to 1 again once the provider data arrives.
        offset=1;
        // Tells a visible right-side menu to switch to its view type for this screen.
        setAdapterOfRightSideSpinner();
    }

    private void setData() {
        // isMyProvider is worked out only for signed-in users whose profile marks them as a
        // provider. It compares each of their provider ids with this provider's id using equals.
        if (preferenceHelper.getIntegerPrefrence("user_type")==Constant.USER_AUTH){
            if(preferenceHelper.getUser().getIsServiceProvider()==Constant.IS_PROVIDER) {
                // the current user is a service provider and this may be one of their own providers
                for (int i = 0; i < preferenceHelper.getUser().getServiceProviders().size(); i++) {
                    if (preferenceHelper.getUser().getServiceProviders().get(i).getId().equals(serviceDetailObject.getProvider().getId())) {
                        isMyProvider = true;
                        break;
                    }
                }
            }
        }
        // Only PET and BABY_SITTING change this label. For any other category the text stays as
        // the layout defines it.
        if(getProviderCategory().equals("PET"))
        {
            txtBrandCollection.setText(activityContext.getResources().getString(R.string.pets));
        }else if(getProviderCategory().equals("BABY_SITTING"))
        {
            txtBrandCollection.setText(activityContext.getResources().getString(R.string.services));

        }

        String openTime = serviceDetailObject.getProvider().getOpeningTime();
        String closeTime = serviceDetailObject.getProvider().getClosingTime();
        String opentime = "";
        // Each time is converted by SelectDate from the hh:mm:ss pattern to h:mm a. A missing time
        // shows N/A, so when there is no closing time the line ends in " - N/A".
        if (openTime != null) {
            opentime = SelectDate.getFormattedDate(serviceDetailObject.getProvider().getOpeningTime(), "hh:mm:ss",
                    "h:mm a");
        } else {
            opentime = "N/A";
        }
        String closetime = "";
        if (closeTime != null) {
            closetime = SelectDate.getFormattedDate(serviceDetailObject.getProvider().getClosingTime(), "hh:mm:ss",
                    "h:mm a");
        } else {
            closetime = "N/A";
        }
        txtOpeningTime.setText(activityContext.getResources().getString(R.string.open)+" "+opentime+" - "+closetime);

        int size = serviceDetailObject.getProvider().getReviews().size();
        // Zero and one take the singular string and larger counts take the plural. For example, 0
        // gives "0 " plus the review string and 3 gives "3 " plus the reviews string.
        if (size == 0 || size == 1) {
            mReviewsCount.setText(size + " " + activityContext.getResources()
                    .getString(R.string.review));
        } else {
            mReviewsCount.setText(size + " " + activityContext.getResources()
                    .getString(R.string.reviews));
        }

        // Only an availability of 0 switches these two views to offline and not available. Any
        // other value leaves the layout's defaults.
        if (serviceDetailObject.getProvider().getIsAvailable() == 0){
            mAvailabilityImageView.setImageResource(R.drawable.offline);
            txtAvalable.setText(activityContext.getResources().getString(R.string.not_available));

        }
        // isLiked mirrors the server's favourite flag here. setFavouriteServiceProvider later
        // flips it locally after a successful favourite request.
        if (serviceDetailObject.getIs_favourite() == 1) {
            btnLike.setImageResource(R.drawable.fav_liked);
            isLiked =true;
        } else {
            btnLike.setImageResource(R.drawable.fav_unliked);
            isLiked =false;

        }
        ratingBar.setRating(serviceDetailObject.getProvider().getAverageRating());
        txtServiceName.setText(serviceDetailObject.getProvider().getName());
        // Selecting the TextView is what lets a marquee ellipsize, if the layout uses one, scroll
        // a long name.
        txtServiceName.setSelected(true);
        txtServiceDesc.setText(serviceDetailObject.getProvider().getDescription());
        // The location line is written only when the wrapper carries a user. It joins that user's
        // gender and nationality with the provider's address.
        if(serviceDetailObject.getUser()!=null){
            txtProviderLocation.setText(serviceDetailObject.getUser().getGender()+", "
                    +serviceDetailObject.getUser().getNationality()+", "
                    +serviceDetailObject.getProvider().getAddress());
        }
        // The rounded header uses the first provider image. With no images the view keeps whatever
        // it showed before.
        if (serviceDetailObject.getProvider().getImages().size() > 0)
            CommonUtils.setImageWithGlide(activityContext,rciProviderImage,null,
                    serviceDetailObject.getProvider().getImages().get(0).getImage());

        foodImages = new ArrayList<ImagesModel>();
        foodImages.addAll(serviceDetailObject.getProvider().getImages());
        // setAdapter runs twice here. The first call rebuilds the slider with the new images; the
        // second rebinds the review list after arrReview has been refilled. Both calls also
        // recreate the items adapter.
        setAdapter(view);
        // The list is reversed once here, so it displays in reverse of server order however
        // often setAdapter runs.
        arrReview = new ArrayList<Review>();
        arrReview.addAll(serviceDetailObject.getProvider().getReviews());
        Collections.reverse(arrReview);
        setAdapter(view);

        // Item loading starts only after provider data is bound, because it needs the provider id,
        // and starts again from the first page.
        offset=1;
        serviceProviderItemModelList.clear();
        getServiceProvidersAllItems();
    }

    /**
     * Holds the latest items page. setAdapter builds the items adapter from its item list, so
     * before the first response that list comes from this newly constructed wrapper.
     */
    private ServiceProviderItemModalWrapper serviceProviderItemModalWrapper=new ServiceProviderItemModalWrapper();
    private void getServiceProvidersAllItems() {
        // onCall is set before the loader appears, so the scroll listener ignores further
        // scrolling while this page loads.
        onCall = true;
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        // Sends the provider id, the keyword and sort order from preferences, three fixed filter
        // values, and the current limit and offset. The same request serves the first page and
        // every later one.
        WebApiRequest.getInstance(activityContext, true).getServiceProvidersAllItems(serviceDetailObject.getProvider().getId(),
                preferenceHelper.getStringPrefrence("key_keywords"),
                "",
                "",
                "0",
                preferenceHelper.getStringPrefrence("key_sort_order"),
                limit,
                offset,
                new WebApiRequest.APIRequestDataCallBack() {
                    @Override
                    public void onSuccess(Api_Response response) {
                        onCall = false;
                        // The raw response goes to allItemsFragment before it is parsed here.
                        allItemsFragment.setResponse(response);
                        serviceProviderItemModalWrapper = JsonHelpers.convertToModelClass(response.getResult(), ServiceProviderItemModalWrapper.class);
                        // totalRecords is refreshed from every page, so the paging check always
                        // uses the server's latest count.
                        totalRecords = serviceProviderItemModalWrapper.getTotal_records();
                        if (serviceProviderItemModalWrapper.getItem().size() > 0) {
                            // A non-empty page is appended to the accumulated list and becomes the
                            // adapter's whole content. An empty page leaves both lists untouched
                            // and swaps the strip for the empty message.
                            itemsAdapter.clearAllList();
                            serviceProviderItemModelList.addAll(serviceProviderItemModalWrapper.getItem());

                            itemsAdapter.addAllList(serviceProviderItemModalWrapper.getItem());
                            itemsAdapter.notifyDataSetChanged();
                        } else {
                            textViewVisible();
                        }

                        // The title bar is redrawn only if this fragment is found under its simple
                        // class name in the activity's framework fragment manager and is visible.
                        // This keeps a late response from rewriting the title bar of another
                        // screen.
                        Fragment f = activityContext.getFragmentManager().findFragmentByTag(ServiceDetailFragment.class.getSimpleName());
                        if (f != null && f.isVisible()) {
                          setTitlebar(activityContext.getTitleBar());
                        }
                        activityContext.hideLoader();

                    }

                    @Override
                    public void onError() {
                        // Errors and lost network both clear onCall, so a later scroll can start
                        // another request. Both also show the empty message in place of the strip.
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
    private void textViewVisible() {
        mFoodItemsRecyclerView.setVisibility(View.GONE);
        mEmptyTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds all three lists from the current fields: the slider from foodImages with its page
     * indicator, the items strip from the latest items page with a new horizontal layout manager,
     * and the review list from arrReview. New adapters are created on each call, so anything added
     * to the old items adapter is dropped.
     */
    private void setAdapter(View view) {
        ViewPager viewPagerImageSlider = view.findViewById(R.id.viewpager);
      imageSliderPagerAdapter = new ImageSliderPagerAdapter(activityContext, foodImages);
        viewPagerImageSlider.setAdapter(imageSliderPagerAdapter);
        CirclePageIndicator titleIndicator = view.findViewById(R.id.titles);
        titleIndicator.setViewPager(viewPagerImageSlider);



        // The list shows txtEmpty in place of reviews when arrReview is empty.
        lvReviews.setEmptyView(txtEmpty);

        // Passing this as the listener sends taps on items to onItemClick.
        itemsAdapter = new ServiceProviderItemsAdapter(activityContext, serviceProviderItemModalWrapper.getItem(),R.layout.gallery_list_item,this,false);
        linearManager = new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false);
        mFoodItemsRecyclerView.setLayoutManager(linearManager);
        mFoodItemsRecyclerView.setAdapter(itemsAdapter);

        adapterReview = new ReviewAdapter(getMainActivity(), arrReview);
        lvReviews.setExpanded(true);
        lvReviews.setAdapter(adapterReview);
    }
    /**
     * The scroll is posted to the view's message queue so it runs after any pending layout.
     * scrollView is checked again inside the runnable because that code runs later.
     */
    public void scrollToTop() {
        if (scrollView != null) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    if (scrollView != null) {
                        scrollView.scrollTo(0, 0);
                    }
                }
            });
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be MainActivity, since the cast throws ClassCastException for any
        // other context. All later activity calls go through activityContext.
        activityContext = (MainActivity) context;
    }
    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(activityContext);
        titleBar.setTitle(serviceDetailObject.getProvider().getName());
        titleBar.showBackButton(activityContext);
        titleBar.showFavoritesIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH) {
                    activityContext.openFragment(new SelectFavoriteCategoryFragment(), true, true);
                } else {
                    activityContext.commonAlertDialog(getFragmentManager(),activityContext.getResources().getString(R.string.permission), activityContext.getResources().getString(R.string.guest_prevent_message), true);
                }

            }
        });


    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start refetches the provider by the id of the object passed to
        // setServiceDetailObject. The response replaces serviceDetailObject, with user and link
        // copied from the same wrapper. setData then binds everything, and setAdapter runs once
        // more afterwards. Errors and lost network only hide the loader, so the views keep
        // whatever they showed before.
        activityContext.showLoader("");
        WebApiRequest.getInstance(activityContext, false).getServiceProvider(
                serviceDetailObject.getProvider().getId(),
                new WebApiRequest.APIRequestDataCallBack() {
                    @Override
                    public void onSuccess(Api_Response response) {
                        SpModelWrapper spModelWrapper = JsonHelpers.convertToModelClass(response.getResult(), SpModelWrapper.class);
                        serviceDetailObject=spModelWrapper.getServiceProviderWrapper();
                        serviceDetailObject.setUser(spModelWrapper.getServiceProviderWrapper().getUser());
                        serviceDetailObject.setLink(spModelWrapper.getServiceProviderWrapper().getLink());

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
    public void onResume() {
        super.onResume();
        // Resets the root view's scroll position each time the fragment resumes.
        getView().scrollTo(0,0);
    }
    /**
     * Walks the support fragment manager and calls setAdapterViewType on any visible
     * RightSideMenuFragment. If none is visible, nothing happens.
     */
    void setAdapterOfRightSideSpinner() {
        FragmentManager fm = activityContext.getSupportFragmentManager();
        for (android.support.v4.app.Fragment fragment : fm.getFragments()) {
            if (fragment != null && fragment.isVisible())
                if (fragment instanceof RightSideMenuFragment) {
                    ((RightSideMenuFragment) fragment).setAdapterViewType();

                }

        }

    }


    @OnClick({R.id.txtSeeAll,R.id.btnAddReview,R.id.btnLike,R.id.btnMsg,
            R.id.btnShare, R.id.ibSeeAllServiceDetail,R.id.tvReadMore
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAddReview:

                // The dialog is given a listener for its own buttons. Submit needs non-empty text
                // and a signed-in user before it posts, and an empty field gets an error message.
                // Cancel hides the keyboard and dismisses the dialog.
                FragmentManager fm = getFragmentManager();
                reviewPopUpDialog = ReviewPopupDialog.newInstance(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {

                            case R.id.btnSubmit:
                                if (reviewPopUpDialog.getEdtReview().getText().toString().length() > 0) {
                                    if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH) {
                                        postServiceProviderReview();
                                    } else {
                                        activityContext.commonAlertDialog(getFragmentManager(),activityContext.getResources().getString(R.string.permission), activityContext.getResources().getString(R.string.guest_prevent_message), true);
                                    }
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
                // Chat needs a signed-in user and a provider that is not one of the user's own.
                // Availability 0 shows a not-available message, 1 opens the chat, and any other
                // value does nothing.
                if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH) {
                    if(!isMyProvider){
                        if(serviceDetailObject.getProvider().getIsAvailable()==0){
                            CommonUtils.showSnackBar(activityContext,activityContext.findViewById(R.id.main_frame),activityContext.getResources().getString(R.string.sp_is_not_available),activityContext.getResources().getColor(android.R.color.holo_red_light));
                        }else if(serviceDetailObject.getProvider().getIsAvailable()==1){
                            openProviderChat();
                        }
                    }else {
                        CommonUtils.showSnackBar(activityContext, activityContext.findViewById(R.id.main_frame), activityContext.getResources().getString(R.string.my_service_action), activityContext.getResources().getColor(android.R.color.holo_red_light));

                    }
                } else {
                    activityContext.commonAlertDialog(getFragmentManager(),activityContext.getResources().getString(R.string.permission), activityContext.getResources().getString(R.string.guest_prevent_message), true);
                }
                break;

            case R.id.btnLike:
                // Favouriting uses the same checks as messaging and passes the provider's category
                // id to the request.
                if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH) {
                    if(!isMyProvider) {
                        if (serviceDetailObject.getProvider().getIsAvailable() == 0) {
                            CommonUtils.showSnackBar(activityContext, activityContext.findViewById(R.id.main_frame), activityContext.getResources().getString(R.string.sp_is_not_available), activityContext.getResources().getColor(android.R.color.holo_red_light));
                        } else if (serviceDetailObject.getProvider().getIsAvailable() == 1) {
                            setFavouriteServiceProvider(serviceDetailObject.getProvider().getCategoryId());
                        }
                    }else {
                        CommonUtils.showSnackBar(activityContext, activityContext.findViewById(R.id.main_frame), activityContext.getResources().getString(R.string.my_service_action), activityContext.getResources().getColor(android.R.color.holo_red_light));
                    }
                } else
                    activityContext.commonAlertDialog(getFragmentManager(),activityContext.getResources().getString(R.string.permission), activityContext.getResources().getString(R.string.guest_prevent_message), true);
                break;
            case R.id.btnShare:
                activityContext.shareProvider(serviceDetailObject);
                break;
            case R.id.txtSeeAll:
            case R.id.ibSeeAllServiceDetail:
                seeAll();
                break;

            // Shows the trimmed description in a dialog whose title is the provider's name
            // followed by the about-me string in parentheses.
            case R.id.tvReadMore:
                activityContext.showProviderDetails(activityContext,serviceDetailObject.getProvider().getName().trim() + " (" + activityContext.getResources().getString(R.string.about_me) + ")", serviceDetailObject.getProvider().getDescription().trim());
                break;

        }
    }
    private void shareImage() {
        new Permissive.Request(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                .whenPermissionsGranted(new PermissionsGrantedListener() {
                    @Override
                    public void onPermissionsGranted(String[] permissions) throws SecurityException {
                        if(serviceDetailObject.getProvider().getImages().size()>0) {
                            new DownloadImage(activityContext,serviceDetailObject.getProvider().getDescription()).execute(serviceDetailObject.getProvider().getImages().get(0).getImage());
                        }else {
                            CommonUtils.showToast(activityContext,activityContext.getResources().getString(R.string.share_error_provider));
                        }
                    }
                })
                .whenPermissionsRefused(new PermissionsRefusedListener() {
                    @Override
                    public void onPermissionsRefused(String[] permissions) {}
                })
                .execute(activityContext);
    }

    boolean isLiked =false;
    /**
     * Builds a chat target from the provider. The User gets the provider's name, its user id and
     * the provider itself. The chat fragment gets that same user id as both chat id and receiver
     * id, plus the provider id and the wrapper's thread id.
     */
    private void openProviderChat() {
        MyChat myChat = new MyChat();
        User user = new User();
        user.setUserName(serviceDetailObject.getProvider().getName());
        user.setId(serviceDetailObject.getProvider().getUserId());
        user.setServiceProvider(serviceDetailObject.getProvider());

        myChat.setUser(user);
        myChat.setThread_id(serviceDetailObject.getThread_id());

        ChatListFragment chatListFragment = new ChatListFragment();
        chatListFragment.setCurrrentChatObject(myChat);
        chatListFragment.setChatID(serviceDetailObject.getProvider().getUserId());
        chatListFragment.setChatUserName(serviceDetailObject.getProvider().getName());
        chatListFragment.setThreadId(serviceDetailObject.getThread_id());
        chatListFragment.setReceiverProviderId(serviceDetailObject.getProvider().getId());
        chatListFragment.setReceiverId(serviceDetailObject.getProvider().getUserId());
        activityContext.openFragment(chatListFragment, true);
    }

    /**
     * The same addFavorite request is sent whether or not the provider is already liked. After it
     * succeeds, the activity reloads its item counts; only when that also succeeds is the server
     * message shown, the heart icon and isLiked flipped, and the drawers refreshed. A failure in
     * either step only hides the loader and leaves the icon as it was.
     */
    private void setFavouriteServiceProvider(int category_id) {
        activityContext.showLoader(activityContext.getResources().getString(R.string.please_wait));
        WebApiRequest.getInstance(activityContext, true).addFavorite(
                serviceDetailObject.getProvider().getId(),
                Constant.FavoritesTypes.SP,
                category_id,
                new WebApiRequest.APIRequestDataCallBack() {
                    @Override
                    public void onSuccess(final Api_Response response) {

                        activityContext.getAllItemsCount(new CallListener() {
                            @Override
                            public void onSuccess() {
                                CommonUtils.showToast(activityContext, response.getMessage());
                                if (isLiked) {
                                    btnLike.setImageResource(R.drawable.fav_unliked);
                                    isLiked =false;
                                } else {
                                    btnLike.setImageResource(R.drawable.fav_liked);
                                    isLiked =true;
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

    private void postServiceProviderReview() {
        activityContext.showLoader(activityContext.getResources().getString(R.string.please_wait));
        // The comment is trimmed here, so whitespace-only text passes the dialog check but is not
        // sent; the loader is then hidden again.
        final String comments = reviewPopUpDialog.getEdtReview().getText().toString().trim();
        // The star rating is sent as text via String.valueOf, so four stars become "4.0".
        final String ratings = String.valueOf(reviewPopUpDialog.getRatingBar().getRating());

        if (comments.length() > 0) {

            WebApiRequest.getInstance(activityContext, true).postServiceProviderReview(
                    serviceDetailObject.getProvider().getId(),
                    comments,
                    ratings,
                    new WebApiRequest.APIRequestDataCallBack() {
                        @Override
                        public void onSuccess(Api_Response response) {
                            // The server returns the updated provider, which replaces the old one.
                            // setData then redraws the reviews and counts and reloads items from
                            // the first page.
                            ServiceProviderObject  providerObject = JsonHelpers.convertToModelClass(response.getResult(), ServiceProviderObject.class);
                            serviceDetailObject.setProvider(providerObject);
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


    /**
     * The provider shown on this screen. The caller sets it, and onStart replaces it with the
     * server's copy. Almost every method dereferences it, so it must be set before the fragment
     * starts.
     */
    private ServiceProviderWrapper serviceDetailObject;

    public void setServiceDetailObject(ServiceProviderWrapper serviceDetailObject) {
        this.serviceDetailObject = serviceDetailObject;
    }

    @Override
    public void onItemClick(ServiceProviderItemWrapper item) {
        ServiceItemDetailFragment serviceItemDetailFragment = new ServiceItemDetailFragment();
        serviceItemDetailFragment.setCurrentProviderItemObject(item);
        serviceItemDetailFragment.setMode(Constant.Modes.CREATE);
        serviceItemDetailFragment.setItemID(item.getServiceProviderItemInfo().getId());
        serviceItemDetailFragment.setTitle(item.getServiceProviderItemInfo().getName());
        serviceItemDetailFragment .setServiceDetailObject(serviceDetailObject);
        activityContext.openFragment(serviceItemDetailFragment, true);
    }


    /**
     * Before opening, the shared provider filter is set back to grid at position 0, and the right
     * menu's static spinner is set to selection 0. The new AllItemsFragment is given the
     * provider's id and name.
     */
    private void seeAll() {
        ProvidersFilter.getInstance().setView(Constant.VIEW_GRID);
        ProvidersFilter.getInstance().setViewPosition(0);
        RightSideMenuFragment.spinnerViewType.setSelection(0);
        AllItemsFragment allItemsFragment=new AllItemsFragment();
        allItemsFragment.setProviderItemID(serviceDetailObject.getProvider().getId());
        allItemsFragment.setTitle(serviceDetailObject.getProvider().getName());
        getMainActivity().openFragment(allItemsFragment,true);

    }
    private void readMore() {

        if (txtServiceDesc.getText().toString().length() < Constant.ABOUT_ME_EXTENDED_TEXT_LENGTH) {
            InputFilter[] fArray = new InputFilter[1];
            int maxLength = Constant.ABOUT_ME_EXTENDED_TEXT_LENGTH;
            fArray[0] = new InputFilter.LengthFilter(maxLength);
            txtServiceDesc.setFilters(fArray);

        }


    }int limit = Constant.LIMIT;
    /**
     * Starting offset for the items request, beginning at 1 and raised by limit on each page the
     * scroll listener requests.
     */
    int offset = 1;
    @BindView(R.id.txtProviderLocation)
    TextView txtProviderLocation;
    /**
     * Set to true in setData when the signed-in provider owns this provider. Chat and favourite
     * then show a message instead of acting.
     */
    private boolean isMyProvider = false;



    /**
     * Removes every list filter and sort key from preferences and sets the list view preference
     * back to grid.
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

        preferenceHelper.setIntegerPrefrence("pfAdapterView",Constant.VIEW_GRID);

    }

    /**
     * Collects items from every page received. setData empties it before the first page is
     * loaded again.
     */
    private ArrayList<ServiceProviderItemWrapper> serviceProviderItemModelList = new ArrayList<>();
}
