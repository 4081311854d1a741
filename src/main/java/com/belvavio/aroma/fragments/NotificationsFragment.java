/*
 * Shows the signed-in user's notifications in a RecyclerView, loads them from the server when the
 * view is created and on swipe-to-refresh, and lets the user clear them all or open the screen
 * each one points to. onCreateView hands the adapter the shared notificationList and starts a
 * fetch for authenticated users. getAllNotifications replaces the list and the adapter contents,
 * and when any items come back it sets the notifications flag and rebuilds the title bar so the
 * clear-all action appears. A tap reaches switchFragment through the adapter's listener: unread
 * items are marked read on the server and navigate only in that call's success callback, while
 * read items navigate at once. clearAllNotifications deletes on the server, then empties the
 * adapter and resets the flag.
 */
package com.belvavio.aroma.fragments;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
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
import com.belvavio.aroma.adapters.NotificationsAdapter;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.firebase.FirebaseMessagingServiceHelper;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.interfaces.SimpleDialogActionListener;
import com.belvavio.aroma.models.Notification;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Array_Response;

import java.util.ArrayList;

/**
 * The adapter calls back into switchFragment through this interface once onCreateView has
 * registered the fragment with setInterfaceListener.
 */
public class NotificationsFragment extends BaseFragment implements NotificationsAdapter.interfaceNotification {

    @BindView(R.id.rv_notifications)
    RecyclerView rvNotifications;
    @BindView(R.id.tvEmptyMessage)
    TextView tvEmptyMessage;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    Unbinder unbinder;
    private NotificationsAdapter notificationAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Starts empty and is the list first given to the adapter; each successful fetch replaces this
     * reference with the parsed result.
     */
    private ArrayList<Notification> notificationList = new ArrayList<>();
    /**
     * Set to true after a fetch returns at least one item and to false after a successful
     * clear-all; setTitlebar reads it to decide whether to add the clear-all button.
     */
    boolean notifications = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notifications, container, false);
        // Fills the @BindView fields from rootView; tvEmptyMessage and swipeContainer are used
        // further down, so this binding has to come first.
        unbinder = ButterKnife.bind(this, rootView);
        rvNotifications = (RecyclerView) rootView.findViewById(R.id.rv_notifications);

        // Only authenticated users trigger a fetch; other user types skip the network call
        // entirely.
        if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH) {
            getAllNotifications();
        }
        mLayoutManager = new LinearLayoutManager(activityContext);

        rvNotifications.setLayoutManager(mLayoutManager);
        // Besides the list, the adapter is given the RecyclerView, the empty-message view and the
        // activity's title bar.
        notificationAdapter = new NotificationsAdapter(activityContext, notificationList,
                rvNotifications, tvEmptyMessage, activityContext.getTitleBar());
        notificationAdapter.setInterfaceListener(this);

        rvNotifications.setAdapter(notificationAdapter);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_AUTH) {
                    getAllNotifications();
                }
                // Stops the pull-to-refresh spinner straight away rather than waiting for the
                // fetch; progress is shown by the loader that getAllNotifications opens instead.
                swipeContainer.setRefreshing(false);
            }
        });
        // Users of type 0 get no notification list, only the empty message
        if (preferenceHelper.getIntegerPrefrence("user_type") == Constant.USER_GUEST) {
            rvNotifications.setVisibility(View.GONE);
            tvEmptyMessage.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activityContext = (MainActivity) context;
    }

    private void getAllNotifications() {
        // Every one of the three callbacks below calls hideLoader, so the loader closes whatever
        // the outcome.
        activityContext.showLoader(activityContext.getResources().getString(R.string.loading));
        WebApiRequest.getInstance(activityContext, true).getAllNotifications(new WebApiRequest.APIArrayRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Array_Response mApiResponse) {
                // notificationList is reassigned to the parsed result. Later position lookups in
                // switchFragment index into this latest list, not the one first given to the
                // adapter.
                notificationList = JsonHelpers
                        .convertToArrayModelClass(mApiResponse.getResult(), Notification.class);
                // Example: a result with 3 items clears the adapter, refills it with those 3, sets
                // the flag and rebuilds the title bar with clear-all; an empty result only swaps
                // in the empty message and leaves the flag unchanged.
                if (notificationList.size() > 0) {
                    tvEmptyMessage.setVisibility(View.INVISIBLE);
                    rvNotifications.setVisibility(View.VISIBLE);
                    // Clearing before addAllList makes a refresh replace the rows instead of
                    // appending the same notifications again.
                    notificationAdapter.clearAllList();
                    notificationAdapter.addAllList(notificationList);
                    notificationAdapter.notifyDataSetChanged();
                    notifications = true;
                    // Called again here because the flag has just become true, and setTitlebar
                    // adds clear-all only when the flag is set.
                    setTitlebar(activityContext.getTitleBar());
                } else {
                    textViewVisible();
                }
                activityContext.hideLoader();
            }

            @Override
            public void onError() {
                // Rows left over from an earlier fetch stay in the adapter but are hidden behind
                // the empty message.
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
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(getMainActivity());
        titleBar.setTitle(activityContext.getResources().getString(R.string.text_notifications));
        titleBar.showBackButton(getMainActivity());
        if (notifications) {
            titleBar.showClearAll().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks the adapter's live count when clicked rather than the flag, so after
                    // a clear-all has emptied the adapter a further tap shows a toast instead of
                    // the dialog.
                    if (notificationAdapter.getItemCount() == 0) {
                        CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.no_notification));
                    } else if (notificationAdapter.getItemCount() > 0) {
                        // Asks for confirmation first; the positive button runs
                        // clearAllNotifications and the negative one only dismisses the dialog.
                        CommonUtils.showSimpleDialog(activityContext, 0,
                                "", activityContext.getResources().getString(R.string.clear_all_notifications),
                                activityContext.getResources().getString(R.string.clear_all),
                                activityContext.getResources().getString(R.string.no),
                                false, false, new SimpleDialogActionListener() {
                                    @Override
                                    public void onDialogActionListener(DialogInterface dialogInterface, int id,
                                                                       boolean isPositive, boolean isCancelable) {
                                        if (isPositive) {
                                            clearAllNotifications();
                                        } else {
                                            dialogInterface.dismiss();
                                        }
                                    }
                                });
                    }
                }
            });
        }
    }//setTitlebar

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void switchFragment(final Notification notification, final int position) {
        final String actionType = notification.getActionType();
        // A value of 0 means unread. In that case navigation waits for the server update, and the
        // branches inside onSuccess repeat the same dispatch as the already-read path below.
        if (notification.getIs_read() == 0) {
            activityContext.updateNotificationStatus(notification.getId(), notification.getActionType(),
                    notification.getSender().getId(), true, new CallListener() {
                        @Override
                        public void onSuccess() {
                            NotificationManager manager = (NotificationManager) activityContext.
                                    getSystemService(Context.NOTIFICATION_SERVICE);
                            if (manager != null) {
                                // Cancels the single system notification posted under the helper's
                                // fixed id, whichever notification was tapped.
                                manager.cancel(FirebaseMessagingServiceHelper.NOTIFICATION_ID);
                            }
                            if (actionType.equals("AROMA_MSG")) {

                                ChatListFragment chaListFragment = new ChatListFragment();

                                chaListFragment.setThreadId(notification.getActionId());
                                chaListFragment.setReceiverProviderId(notification.getReciever_provider_id());

                                // asUser decides from the receiver provider id which chat role to
                                // open; both branches set the same name and receiver id and differ
                                // only in the chat-as mode.
                                if (activityContext.asUser(notification.getReciever_provider_id())) {
                                    chaListFragment.setChatUserName(notification.getSender().getUserName());
                                    chaListFragment.setChatAs(MyChatsFragment.CHAT_AS_USER);
                                    chaListFragment.setReceiverId(notification.getSender().getId());
                                } else {
                                    chaListFragment.setChatUserName(notification.getSender().getUserName());
                                    chaListFragment.setChatAs(MyChatsFragment.CHAT_AS_PROVIDER);
                                    chaListFragment.setReceiverId(notification.getSender().getId());
                                }
                                activityContext.openFragment(chaListFragment, true);
                            } else if (actionType.equals("ORDER")) {
                                OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
                                orderDetailFragment.setOrderId(notification.getActionId());
                                // Marks the order detail screen as opened from a notification.
                                orderDetailFragment.setFromNotification(true);
                                activityContext.openFragment(orderDetailFragment, true);
                            } else if (actionType.equals("PROVIDER_NEWITEM")) {
                                activityContext.openItemDetail(notification.getActionId());
                            } else if (actionType.equals("ITEM_REVIEW") || actionType.equals("PROVIDER_REVIEW")) {
                                // position must also be valid in notificationList, so the adapter
                                // and this list have to stay in the same order.
                                notificationList.get(position).setIs_read(1);
                                // Refills the adapter from the list so the row now marked read is
                                // reflected before the review screen opens.
                                notificationAdapter.clearAllList();
                                notificationAdapter.addAllList(notificationList);
                                activityContext.openReviewDetails(notification.getActionId(), notification.getActionType());
                            } else if (actionType.equals("INCOMPLETE_CART")) {
                                activityContext.openFragment(new AllCartFragment(), true);
                            } else if (actionType.equals("Pending")) {
                                // Copies the stored user's service-provider value, as a string,
                                // into MainActivity's static setter before the orders screen
                                // opens.
                                MainActivity.setIs_provider(String.valueOf(preferenceHelper.getUser().getIsServiceProvider()));
                                MyOrderFragment fragment = new MyOrderFragment();
                                fragment.setTitle(activityContext.getResources().getString(R.string.my_orders));
                                fragment.setUserAccount(false);
                                activityContext.openFragment(fragment, true);
                            } else if (actionType.equals("PUSH NOTIFICATION")) {
                                // Marks only this row read in the adapter and redraws just that
                                // position, then shows the message text in a dialog with a single
                                // OK button, since the negative label is null.
                                notificationAdapter.setNotificationRead(position);
                                notificationAdapter.notifyItemChanged(position);
                                CommonUtils.showSimpleDialog(activityContext, 0,
                                        "", notification.getMessage(),
                                        activityContext.getResources().getString(R.string.ok),
                                        null,
                                        false, false, new SimpleDialogActionListener() {
                                            @Override
                                            public void onDialogActionListener(DialogInterface
                                                                                       dialogInterface, int id, boolean isPositive, boolean isCancelable) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
        } else {
            // Already-read items skip the server call and go straight to cancelling and
            // dispatching.
            NotificationManager manager = (NotificationManager) activityContext.
                    getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(FirebaseMessagingServiceHelper.NOTIFICATION_ID);
            }

            if (actionType.equals("AROMA_MSG")) {
                ChatListFragment chaListFragment = new ChatListFragment();

                chaListFragment.setThreadId(notification.getActionId());
                chaListFragment.setReceiverProviderId(notification.getReciever_provider_id());

                if (activityContext.asUser(notification.getReciever_provider_id())) {
                    chaListFragment.setChatUserName(notification.getSender().getUserName());
                    chaListFragment.setChatAs(MyChatsFragment.CHAT_AS_USER);
                    chaListFragment.setReceiverId(notification.getSender().getId());
                } else {
                    chaListFragment.setChatUserName(notification.getSender().getUserName());
                    chaListFragment.setChatAs(MyChatsFragment.CHAT_AS_PROVIDER);
                    chaListFragment.setReceiverId(notification.getSender().getId());
                }
                activityContext.openFragment(chaListFragment, true);
            } else if (actionType.equals("ORDER")) {
                OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
                orderDetailFragment.setOrderId(notification.getActionId());
                orderDetailFragment.setFromNotification(true);
                activityContext.openFragment(orderDetailFragment, true);
            } else if (actionType.equals("PROVIDER_NEWITEM")) {
                activityContext.openItemDetail(notification.getActionId());
            } else if (actionType.equals("ITEM_REVIEW") || actionType.equals("PROVIDER_REVIEW")) {
                notificationList.get(position).setIs_read(1);
                notificationAdapter.clearAllList();
                notificationAdapter.addAllList(notificationList);
                activityContext.openReviewDetails(notification.getActionId(), notification.getActionType());
            } else if (actionType.equals("INCOMPLETE_CART")) {
                activityContext.openFragment(new AllCartFragment(), true);
            } else if (actionType.equals("Pending")) {
                MainActivity.setIs_provider(String.valueOf(preferenceHelper.getUser().getIsServiceProvider()));
                MyOrderFragment fragment = new MyOrderFragment();
                fragment.setTitle(activityContext.getResources().getString(R.string.my_orders));
                fragment.setUserAccount(false);
                activityContext.openFragment(fragment, true);
            } else if (actionType.equals("PUSH NOTIFICATION")) {
                notificationAdapter.setNotificationRead(position);
                notificationAdapter.notifyItemChanged(position);
                // Unlike the unread path, which passes an empty title, this dialog gets the
                // notification title string.
                CommonUtils.showSimpleDialog(activityContext, 0,
                        activityContext.getResources().getString(R.string.text_notification), notification.getMessage(),
                        activityContext.getResources().getString(R.string.ok),
                        null,
                        false, false, new SimpleDialogActionListener() {
                            @Override
                            public void onDialogActionListener(DialogInterface
                                                                       dialogInterface, int id, boolean isPositive, boolean isCancelable) {
                                dialogInterface.dismiss();
                            }
                        });
            }
        }
    }

    /**
     * GONE removes the list from the layout entirely, whereas a successful fetch only makes the
     * empty message INVISIBLE.
     */
    private void textViewVisible() {
        rvNotifications.setVisibility(View.GONE);
        tvEmptyMessage.setVisibility(View.VISIBLE);
    }


    private void clearAllNotifications() {
        // Deletion goes through the activity; the local views change only in onSuccess, so nothing
        // is cleared on screen until the server call succeeds.
        activityContext.deleteNotifications(null, true, new CallListener() {
            @Override
            public void onSuccess() {
                CommonUtils.showToast(activityContext,
                        activityContext.getResources().getString(R.string.notifications_cleared));
                // Resetting the flag means the next setTitlebar leaves out clear-all.
                notifications = false;

                // Only the adapter is emptied; the notificationList field keeps its old items
                // until the next successful fetch replaces it.
                notificationAdapter.clearAllList();
                notificationAdapter.notifyDataSetChanged();
                rvNotifications.setVisibility(View.GONE);
                tvEmptyMessage.setVisibility(View.VISIBLE);
                NotificationManager manager = (NotificationManager) activityContext.
                        getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    manager.cancel(FirebaseMessagingServiceHelper.NOTIFICATION_ID);
                }
            }

            @Override
            public void onError() {

            }
        });
    }
}
