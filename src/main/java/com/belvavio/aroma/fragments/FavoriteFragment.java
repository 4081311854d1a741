/*
 * Shows the signed-in user's favourites in a vertical list that loads from the web API one page at
 * a time and can be pulled to refresh. onCreateView wraps an empty list in the adapter and asks
 * for the first page only when the stored user type equals Constant.USER_AUTH. Each reply either
 * replaces or extends the adapter's items. The offset, limit and totalRecords fields are shared
 * between the reply handler and a scroll listener, which moves offset forward by limit and asks
 * for the next page once the last row is on screen. category_id goes out with every request; it
 * stays 0 unless setCategory_id is called.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvavio.aroma.R;
import com.belvavio.aroma.adapters.FavoritesAdapter;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.models.Favorite;
import com.belvavio.aroma.models.FavouriteModelWrapper;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;

import java.util.ArrayList;

public class FavoriteFragment extends BaseFragment {


    @BindView(R.id.rvfavoriteItems)
    RecyclerView rvfavoriteItems;
    @BindView(R.id.tvEmptyMessage)
    TextView tvEmptyMessage;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    Unbinder unbinder;

    /**
     * favorites holds the most recently parsed reply; favoriteList is the list the first adapter
     * is built around.
     */
    private FavouriteModelWrapper favorites = new FavouriteModelWrapper();
    private ArrayList<Favorite> favoriteList = new ArrayList<>();

    private FavoritesAdapter recyclerViewAdapter;
    private LinearLayoutManager recyclerViewLayoutManager;

    /**
     * offset is the 1-based start position of the page being requested, limit is the page size,
     * and totalRecords is the server's count from the last reply.
     */
    int category_id, limit, offset;
    int totalRecords;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // These are reset on every view creation, so a recreated view starts again from the first
        // page with an empty list.
        favorites = new FavouriteModelWrapper();
        favoriteList = new ArrayList<>();
        limit = Constant.LIMIT;
        offset = 1;

        // The adapter is also given the empty-message view and the swipe container.
        recyclerViewAdapter = new FavoritesAdapter(activityContext, favoriteList, tvEmptyMessage,swipeContainer);
        recyclerViewLayoutManager = new LinearLayoutManager(activityContext);
        rvfavoriteItems.setLayoutManager(recyclerViewLayoutManager);
        rvfavoriteItems.setAdapter(recyclerViewAdapter);

        // Favourites are only loaded for registered users
        if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH) {
            getAllFavourites(true);
        }

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH) {
                    // Going back to offset 1 makes the reply clear the adapter before adding, so a
                    // refresh replaces the list instead of appending to it.
                    offset = 1;
                    getAllFavourites(false);
                }
                // The pull spinner stops at once rather than when the reply arrives.
                swipeContainer.setRefreshing(false);


            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the hosting activity is not a MainActivity.
        activityContext = (MainActivity) context;

    }

    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(getMainActivity());
        titleBar.setTitle(activityContext.getResources().getString(R.string.favorites));
        titleBar.showBackButton(getMainActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builds a fresh adapter and layout manager around the parsed result, but only when it is
     * non-empty; this adapter is given the RecyclerView where the first one got the swipe
     * container.
     */
    private void setAdapters() {

        if (favorites.getResult().size() > 0) {
            recyclerViewAdapter = new FavoritesAdapter(activityContext, favorites.getResult(), tvEmptyMessage, rvfavoriteItems);
            recyclerViewLayoutManager = new LinearLayoutManager(activityContext);
            rvfavoriteItems.setLayoutManager(recyclerViewLayoutManager);
            rvfavoriteItems.setAdapter(recyclerViewAdapter);

        }
    }

    //  offset pagination
    public void getAllFavourites(Boolean boolShowLoader) {
        // The loader is shown whatever boolShowLoader is, because the flag only goes to
        // WebApiRequest.getInstance. Each of the three callbacks hides it again.
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        WebApiRequest.getInstance(activityContext, boolShowLoader).getAllFavourites(limit, offset, category_id, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                favorites = JsonHelpers.convertToModelClass(response.getResult(), FavouriteModelWrapper.class);
                totalRecords = favorites.getTotalRecords();
                // A non-empty first page replaces everything shown; a later page is added below
                // it. An empty page shows the empty message only if the adapter already holds
                // nothing, so earlier items stay visible.
                if (favorites.getResult().size() > 0) {
                    if (offset == 1)
                        recyclerViewAdapter.clearAllList();
                    recyclerViewAdapter.addAllList(favorites.getResult());
                    recyclerViewAdapter.notifyDataSetChanged();
                    showList();

                } else if (recyclerViewAdapter.getItemCount() == 0) {
                    textViewVisible();
                }
                // With totalRecords at or above limit (e.g. 100 of 100) a scroll listener is
                // attached when the first page arrives. Below that, listeners are removed only
                // while fewer than limit items are shown.
                if (totalRecords >= limit && offset == 1)
                    setScrollListener();
                else if (recyclerViewAdapter.getItemCount() < limit) {
                    removeScrollListener();
                }


                activityContext.hideLoader();
            }

            @Override
            public void onError() {
                // An error or no network hides the list behind the empty message, even when items
                // were already shown.
                textViewVisible();
                activityContext.hideLoader();
            }

            @Override
            public void onNoNetwork() {
                textViewVisible();

                activityContext.hideLoader();
            }
        });
    }

    /**
     * textViewVisible and showList switch between the two views so that only one of them is
     * visible at a time.
     */
    private void textViewVisible() {
        tvEmptyMessage.setVisibility(View.VISIBLE);
        rvfavoriteItems.setVisibility(View.GONE);
    }

    private void showList() {
        tvEmptyMessage.setVisibility(View.GONE);
        rvfavoriteItems.setVisibility(View.VISIBLE);
    }

    private void setScrollListener() {
        rvfavoriteItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example with limit 100: the first page fills 100 rows, and 100 == 1 + 100 - 1,
                // so reaching row 99 with totalRecords 250 asks for offset 101. After that page,
                // 200 == 101 + 100 - 1 triggers offset 201. A short page breaks the equality, so
                // no further request is made.
                int lastvisibleitemposition = recyclerViewLayoutManager.findLastVisibleItemPosition();
                // The next page is asked for only once every row up to the current page is shown,
                // so no second request goes out while one is loading, and only while the server
                // has more.
                if (lastvisibleitemposition == recyclerViewAdapter.getItemCount() - 1
                        && recyclerViewAdapter.getItemCount() == offset + limit - 1 && recyclerViewAdapter.getItemCount() < totalRecords) {
                    // Moves the paging window forward, e.g. 1 → 101 with limit 100, and loads it.
                    offset = offset + limit;
                    getAllFavourites(false);
                }
            }
        });
        // Only called while offset is already 1, so this keeps paging on the first window when the
        // listener is attached.
        offset = 1;
    }

    private void removeScrollListener() {
        // Removes every scroll listener on the RecyclerView, not only the paging one.
        rvfavoriteItems.clearOnScrollListeners();
    }

    /**
     * Read and written from outside; the value is sent as the category filter on each favourites
     * request.
     */
    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }
}
