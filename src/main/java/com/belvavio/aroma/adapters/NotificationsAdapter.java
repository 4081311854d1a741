/*
 * Shows notifications as RecyclerView rows, with the message, a local date and time, and bold text
 * or an unread badge for unread entries. The adapter works on the list object the caller passes
 * in, so clearing or deleting here changes that same list. A tap forwards the notification and its
 * position to the registered interfaceNotification. A long press asks for confirmation, asks
 * MainActivity to delete the notification on the server, and on success removes the row; once the
 * list is empty it shows the empty message and cancels the app's system notification.
 */
package com.belvavio.aroma.adapters;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.dialog.SelectDate;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.firebase.FirebaseMessagingServiceHelper;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.Utils;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.interfaces.SimpleDialogActionListener;
import com.belvavio.aroma.models.Notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationHolder> {
    private MainActivity context;
    private ArrayList<Notification> notifications;
    /**
     * Scratch value for the row being bound; it is rewritten on every bind and not read anywhere
     * else.
     */
    String dateTime;
    RecyclerView rvNotifications;
    TextView tvEmptyMessage;
    TitleBar titleBar;

    /**
     * The RecyclerView and empty-message TextView are kept so the adapter can switch to the empty
     * state itself after the last delete.
     */
    public NotificationsAdapter(MainActivity context, ArrayList<Notification> notifications, RecyclerView rvNotifications, TextView tvEmptyMessage, TitleBar titleBar) {
        this.context = context;
        this.notifications = notifications;
        this.rvNotifications = rvNotifications;
        this.tvEmptyMessage = tvEmptyMessage;
        this.titleBar = titleBar;
    }

    /**
     * Clears the shared list without redrawing; addAllList redraws afterwards.
     */
    public void clearAllList(){
        notifications.clear();
    }

    public void addAllList(ArrayList<Notification> list){
        notifications.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_item, parent, false);
        NotificationHolder notificationHolder = new NotificationHolder(view);
        return notificationHolder;
    }

    @Override
    public void onBindViewHolder(NotificationHolder holder, final int position) {
        // A ".0" that ends a number is removed, so "paid 25.0" becomes "paid 25" and "10.05" stays.
        holder.tvDescription.setText(notifications.get(position).getMessage().replaceAll("\\.0\\b", ""));
        // The server time is treated as UTC and converted to local time before both date and time
        // are formatted from it.
        dateTime = Utils.getLocalTimeDateFromUTC(notifications.get(position).getCreatedAt());

        // The row shows a short weekday, month and day, the localized word for "at", then a
        // 12-hour time with AM/PM, all taken from the same local dateTime string.
        holder.tvDateTime.setText(SelectDate.getFormattedDate(dateTime, "yyyy-MM-dd", "EEE, MMM d") +
                " " + context.getResources().getString(R.string.at) + " " +
                SelectDate.getFormattedDate(dateTime,  "yyyy-MM-dd HH:mm:ss", "h:mm a"));

        // AROMA_MSG rows with unread messages show a badge with the count; other unread rows are
        // only bold. Every branch sets both the badge visibility and the typeface, because a
        // recycled holder still has the previous row's settings.
        if (notifications.get(position).getActionType().equals("AROMA_MSG") &&
                notifications.get(position).getUnreadCount() > 0) {
            holder.tvUnreadCount.setVisibility(View.VISIBLE);
            holder.tvUnreadCount.setText(""+notifications.get(position).getUnreadCount());
            holder.tvDescription.setTypeface(null, Typeface.BOLD);
        }else if (notifications.get(position).getIs_read() == 0){
            holder.tvUnreadCount.setVisibility(View.GONE);
            holder.tvDescription.setTypeface(null, Typeface.BOLD);
        }else {
            holder.tvUnreadCount.setVisibility(View.GONE);
            holder.tvDescription.setTypeface(null, Typeface.NORMAL);
        }

        holder.ll_notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position too, so the receiver can call setNotificationRead for the
                // same row.
                interfaceNotificationVar.switchFragment(notifications.get(position), position);
            }
        });

        holder.ll_notifications.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The dialog's positive button deletes and the negative button only closes the
                // dialog.
                CommonUtils.showSimpleDialog(context,0,"",context.getResources().getString(R.string.delete_notification),context.getResources().getString(R.string.delete),context.getResources().getString(R.string.no),false,false, new SimpleDialogActionListener() {
                    @Override
                    public void onDialogActionListener(DialogInterface dialog, int which, boolean positive, boolean logout) {
                        if(positive){
                            Map<String, Object> params = new HashMap<>();
                            // The server is sent the notification's own ID under
                            // "notification_id", not its list position.
                            params.put("notification_id", notifications.get(position).getId());
                            context.deleteNotifications(params,true, new CallListener() {
                                @Override
                                public void onSuccess() {
                                    // Removes the row by the position captured when it was bound,
                                    // and only after the server reports success.
                                    notifications.remove(position);
                                    notifyDataSetChanged();
                                    CommonUtils.showToast(context, context.getResources().getString(R.string.notification_deleted));
                                    // Once the last notification is deleted, the list is swapped
                                    // for the empty message and the status bar notification with
                                    // the shared ID is removed.
                                    if (notifications.size() == 0) {
                                        textViewVisible();
                                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                        if (notificationManager != null) {
                                            notificationManager.cancel(FirebaseMessagingServiceHelper.NOTIFICATION_ID);
                                        }
                                    }
                                }
                                // On failure the list and the rows stay unchanged.
                                @Override
                                public void onError() {

                                }
                            });

                        }else{
                            dialog.dismiss();
                        }
                    }
                });


                // Returning true marks the long press as handled.
                return true;
            }
        });


    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }


    public static class NotificationHolder extends RecyclerView.ViewHolder {
        TextView tvDescription, tvDateTime, tvUnreadCount;
        LinearLayout ll_notifications;

        public NotificationHolder(View item) {
            super(item);
            tvDescription = item.findViewById(R.id.tv_description_notification);
            tvDateTime = item.findViewById(R.id.tv_datetime_notification);
            tvUnreadCount = item.findViewById(R.id.tvUnreadCount);
            ll_notifications = item.findViewById(R.id.ll_notifications);
        }
    }

    /**
     * Only updates the model; the row shows in normal type after it is next bound, for example
     * after a notifyDataSetChanged.
     */
    public void setNotificationRead(int position) {
        notifications.get(position).setIs_read(1);
    }

    private interfaceNotification interfaceNotificationVar;

    /**
     * Must be set before any row is tapped, because the click handler calls it directly.
     */
    public void setInterfaceListener(interfaceNotification interfaceNotificationVar) {
        this.interfaceNotificationVar = interfaceNotificationVar;
    }

    public interface interfaceNotification {
        void switchFragment(Notification notification, int position);

    }

    /**
     * Hides the list and shows the empty-state text in its place.
     */
    private void textViewVisible() {
        rvNotifications.setVisibility(View.GONE);
        tvEmptyMessage.setVisibility(View.VISIBLE);
    }
}
