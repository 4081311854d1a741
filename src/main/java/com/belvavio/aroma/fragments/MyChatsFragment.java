/*
 * Lists the current user's chats in a RecyclerView with pull-to-refresh and loads them from the
 * server through WebApiRequest. The caller sets the chat mode, and optionally a service provider,
 * before the view is created. setAdapters hands both to MyChatsAdapter, and getAllChats sends the
 * provider's id as the receiver. Each non-empty response replaces the adapter's contents, and the
 * list and the empty-message text are toggled so that only one of them is visible.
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
import com.belvavio.aroma.adapters.MyChatsAdapter;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.models.MyChat;
import com.belvavio.aroma.models.ServiceProviderObject;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Array_Response;

import java.util.ArrayList;

public class MyChatsFragment extends BaseFragment {
    /**
     * Chat modes passed to setChatAs; CHAT_AS_USER equals the int default, so a fragment whose
     * mode is never set chats as a user.
     */
    public final static int CHAT_AS_USER = 0;
    public final static int CHAT_AS_PROVIDER = 1;
    Unbinder unbinder;
    @BindView(R.id.rvMyChats)
    RecyclerView rvMyChats;
    @BindView(R.id.tvEmptyMessage)
    TextView tvEmptyMessage;
    private ArrayList<MyChat> chatArrayList;
    private MyChatsAdapter myChatsAdapter;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    private int receiverID;

    public int getChatAs() {
        return chatAs;
    }

    public void setChatAs(int chatAs) {
        this.chatAs = chatAs;
    }

    //chatAs is used to pass the chat category
    private int chatAs;
    /**
     * Optional; when it is null, no receiver id is sent and the adapter gets 0 as the provider id.
     */
    private ServiceProviderObject serviceProvider;

    public ServiceProviderObject getServiceProvider() {
        return serviceProvider;
    }

    public void setServiceProvider(ServiceProviderObject serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    private RecyclerView.LayoutManager mLayoutManager;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_my_chats, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // The list must exist before setAdapters, which hands it to the adapter; getAllChats then
        // runs once for the first load.
        chatArrayList = new ArrayList<>();
        setAdapters();

        // SwipeRefreshLayout
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAllChats();
                // The request is asynchronous, so the pull spinner stops right away while the
                // activity's loader covers the wait.
                swipeContainer.setRefreshing(false);
            }
        });

        getAllChats();

        return rootView;
    }

    private void setAdapters() {
        mLayoutManager = new LinearLayoutManager(activityContext);
        rvMyChats.setLayoutManager(mLayoutManager);
        int serviceProviderID = 0;
        // With no provider the id stays 0; the adapter is built only here, so chatAs and
        // serviceProvider values set after onCreateView do not reach it.
        if (serviceProvider != null)
            serviceProviderID = serviceProvider.getId();

        myChatsAdapter = new MyChatsAdapter(activityContext, chatArrayList, serviceProviderID, chatAs);
        rvMyChats.setAdapter(myChatsAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity or this cast throws; activityContext is then used for
        // loaders, resources and navigation.
        activityContext = (MainActivity) context;
    }

    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(getMainActivity());
        titleBar.setTitle(activityContext.getResources().getString(R.string.my_chats));
        titleBar.showBackButton(getMainActivity());
    }

    private void getAllChats() {
        String receiverIDString = "";
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        if (serviceProvider != null) {
            int receiverID = serviceProvider.getId();
            // A provider with id 42 gives the string "42"; without a provider the receiver stays
            // the empty string.
            receiverIDString = "" + receiverID;
        }
        WebApiRequest.getInstance(activityContext, true).getAllChats(receiverIDString, new WebApiRequest.APIArrayRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Array_Response response) {
                chatArrayList = JsonHelpers.convertToArrayModelClass(response.getResult(), MyChat.class);
                // Only a non-empty result clears and refills the adapter; an empty one shows the
                // empty message instead, and the adapter's old items stay behind the hidden list.
                if (chatArrayList.size() > 0) {
                    myChatsAdapter.clearAllList();
                    myChatsAdapter.addAllList(chatArrayList);
                    myChatsAdapter.notifyDataSetChanged();
                    showList();
                } else {
                    textViewVisible();
                }
                activityContext.hideLoader();
            }

            @Override
            public void onError() {
                // Errors and a missing network both show the empty message, and every path hides
                // the loader shown at the start.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void textViewVisible() {
        tvEmptyMessage.setVisibility(View.VISIBLE);
        rvMyChats.setVisibility(View.GONE);
    }

    private void showList() {
        tvEmptyMessage.setVisibility(View.GONE);
        rvMyChats.setVisibility(View.VISIBLE);
    }


}
