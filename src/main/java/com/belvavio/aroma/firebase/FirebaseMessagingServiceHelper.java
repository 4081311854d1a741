/*
 * Turns Firebase Cloud Messaging pushes into in-app broadcasts and status-bar notifications.
 * onMessageReceived sends a notification payload's body to handleNotification, which broadcasts it
 * locally and plays a sound only while the app is in the foreground. A data payload goes to
 * sendNotification, which copies its fields into a GcmDataObject, attaches that to a MainActivity
 * intent, posts one notification and updates the launcher badge. A message carrying both payloads
 * takes both paths. mNotificationManager is set inside sendNotification, and the show methods
 * store the NotificationUtils they create in a field.
 */
package com.belvavio.aroma.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.github.arturogutierrez.Badges;
import com.github.arturogutierrez.BadgesNotSupportedException;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belvavio.aroma.R;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.NotificationUtils;

public class FirebaseMessagingServiceHelper extends FirebaseMessagingService {

    private static final String TAG = "fcm";

    /**
     * Every post cancels and reuses this one ID, so a new push replaces the notification already
     * showing instead of adding another.
     */
    public static int NOTIFICATION_ID = 1;
    /**
     * Used both to create the channel and to tag the builder; on Android O and later the two must
     * match or the notification is not shown.
     */
    public final static  String NOTIFICATION_CHANNEL_ID = "10001";
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;

    private NotificationUtils notificationUtils;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        if(remoteMessage == null)
            return;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            handleNotification(remoteMessage.getNotification().getBody());
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // A data payload is handled whatever the app state; sendNotification is called with
            // true, so it always takes its posting branch.
            Log.e(TAG, "MSG: " + remoteMessage.getData().get("message"));
            try {
                sendNotification(true,remoteMessage);
            } catch (NumberFormatException e) {
                // A push whose notification_id, badge or sender_id is no number is skipped.
            }
        }
    }


    private void handleNotification(String message) {
        // Only in the foreground is the body broadcast and a sound played; in the background this
        // method just logs.
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {

            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            // play notification sound
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();
            Log.d("push notification", "foreground");
        } else {

           Log.d("push notification", "background");
        }
    }



    /**
     * Handles data Firebase Messages.
     * If the app is in foreground the message is broadcast to the push list; in both cases the notification sound is played.
     * @param remoteMessage
     */
    private void handleDataMessage(final RemoteMessage remoteMessage) {
        try {
            // Missing keys give null; the title is only logged.
            String title = remoteMessage.getData().get("title");
            String message = remoteMessage.getData().get("message");
            Log.e(TAG, "title: " + title);
            Log.e(TAG, "message: " + message);

            if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {

                // app is in foreground, broadcast the push message
               Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("message", message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                // play notification sound
                NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                notificationUtils.playNotificationSound();

            } else {

                Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                resultIntent.putExtra("message", message);

                // play notification sound
                NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                notificationUtils.playNotificationSound();
            }
        } catch (Exception e) {
            // Any exception while reading, broadcasting or playing the sound is logged and
            // dropped.
            Log.e(TAG, "Json Exception: " + e.getMessage());
        }
    }

    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {

        notificationUtils = new NotificationUtils(context);
        // NEW_TASK with CLEAR_TASK makes tapping start the activity in a fresh task, clearing
        // whatever that task held.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {

        notificationUtils = new NotificationUtils(context);
        // Same as showNotificationMessage, but also passes imageUrl to NotificationUtils.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }

    /**
     * Does nothing when isAdded is false. "notification_id" and "badge" must parse as int, and so
     * must "sender_id" for an action_type that no branch names (or none). Otherwise parseInt throws
     * NumberFormatException and no notification is posted.
     */
    private void sendNotification(boolean isAdded, RemoteMessage extras)
    {
            if (isAdded)
            {
                // Holds the GcmDataObject; every branch puts it under "key_categorey", and that
                // spelling must match wherever the extra is read.
                Bundle b3=new Bundle();

                mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                // Creates an explicit intent for an Activity in your app
                GcmDataObject gcmObject= new GcmDataObject();

                Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);

                // Integer.parseInt throws NumberFormatException for a missing key too, since
                // parseInt(null) does; e.g. badge "3" gives 3, while "3.0" or no badge ends the
                // method here before anything is posted.
                gcmObject.setNotification_id(Integer.parseInt(extras.getData().get("notification_id")));
                gcmObject.setBadge(Integer.parseInt(extras.getData().get("badge")));

                // The user, ORDER and PROVIDER_NEWITEM branches copy message, action_id and
                // action_type; PUSH_NOTIFICATION leaves action_id as ""; ITEM_REVIEW also edits
                // the message; any other type copies sender and receiver fields as well. Calling
                // equals on the constant side keeps a missing action_type from throwing here and
                // sends it to the last branch.
                if("user".equals(extras.getData().get("action_type")))
                {
                    gcmObject.setMessage(extras.getData().get("message"));
                    gcmObject.setAction_id(extras.getData().get("action_id"));
                    gcmObject.setActiontype(extras.getData().get("action_type"));
                    b3.putSerializable("key_categorey", gcmObject);
                    resultIntent.putExtras(b3);
                    // CLEAR_TOP finishes any activities above an existing MainActivity in the task
                    // instead of stacking another copy on top.
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                }
                else if(Constant.PushNotificationKeys.ORDER.equals(extras.getData().get("action_type")))
                {
                    gcmObject.setMessage(extras.getData().get("message"));
                    gcmObject.setAction_id(extras.getData().get("action_id"));
                    gcmObject.setActiontype(extras.getData().get("action_type"));
                    b3.putSerializable("key_categorey", gcmObject);
                    resultIntent.putExtras(b3);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                else if(Constant.PushNotificationKeys.PUSH_NOTIFICATION.equals(extras.getData().get("action_type")))
                {
                    gcmObject.setMessage(extras.getData().get("message"));
                    gcmObject.setActiontype(extras.getData().get("action_type"));
                    b3.putSerializable("key_categorey", gcmObject);
                    resultIntent.putExtras(b3);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                else if(Constant.PushNotificationKeys.PROVIDER_NEWITEM.equals(extras.getData().get("action_type")))
                {
                    gcmObject.setMessage(extras.getData().get("message"));
                    gcmObject.setAction_id(extras.getData().get("action_id"));
                    gcmObject.setActiontype(extras.getData().get("action_type"));
                    b3.putSerializable("key_categorey", gcmObject);
                    resultIntent.putExtras(b3);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                else if(Constant.PushNotificationKeys.ITEM_REVIEW.equals(extras.getData().get("action_type")))
                {
                    // Removes every ".0" in the message, e.g. "rated 4.0 stars" becomes "rated 4
                    // stars"; only the stored object gets this text, as the notification below
                    // shows the raw message.
                    String msg = extras.getData().get("message").replace(".0","");
                    gcmObject.setMessage(msg);
                    gcmObject.setAction_id(extras.getData().get("action_id"));
                    gcmObject.setActiontype(extras.getData().get("action_type"));
                    b3.putSerializable("key_categorey", gcmObject);
                    resultIntent.putExtras(b3);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                else
                {
                    gcmObject.setMessage(extras.getData().get("message"));
                    gcmObject.setAction_id(extras.getData().get("action_id"));
                    gcmObject.setActiontype(extras.getData().get("action_type"));
                    // Payload keys keep the "reciever" spelling, so the sender must use exactly
                    // those keys.
                    gcmObject.setReceiver_provider_id(extras.getData().get("reciever_provider_id"));
                    // sender_id is parsed only in this branch, so only these types fail on a
                    // non-numeric or missing sender_id.
                    gcmObject.setSender_id(Integer.parseInt(extras.getData().get("sender_id")));
                    gcmObject.setReciever_provider_name(extras.getData().get("reciever_provider_name"));
                    gcmObject.setUser_name(extras.getData().get("user_name"));
                    b3.putSerializable("key_categorey", gcmObject);
                    resultIntent.putExtras(b3);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }

                // Creating the channel is repeated on each push; on Android O and later a
                // notification is posted only to an existing channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = "Caristocrat";
                    String description = "Caristocrat";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                    mChannel.setDescription(description);
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.RED);
                    mNotificationManager.createNotificationChannel(mChannel);
                }

                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
                // its extras, so tapping opens MainActivity with the latest payload's object.
                PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(),
                        0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // On Android O and later the channel's settings, not this sound, decide how the
                // notification alerts.
                Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                // Title and text come from the "title" and "message" keys, with BigTextStyle so
                // long messages can expand.
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.notification) // notification icon
                                .setContentTitle(extras.getData().get("title")) // title for notification
                                .setContentText(extras.getData().get("message")) // message for notification
                                .setSound(sound)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(extras.getData().get("message")))
                                .setOnlyAlertOnce(true)
                                .setAutoCancel(true)
                                .setContentText(extras.getData().get("message")) // message for notification
                                .setChannelId(NOTIFICATION_CHANNEL_ID);
                mBuilder.setContentIntent(contentIntent);
                // Cancelling then notifying with the same ID keeps a single notification from this
                // service in the status bar.
                mNotificationManager.cancel(NOTIFICATION_ID);
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

                try {
                    // Sets the launcher icon count to the payload's badge value; launchers without
                    // badge support throw BadgesNotSupportedException, which is only logged.
                    Badges.setBadge(getApplicationContext(),gcmObject.getBadge());
                } catch (BadgesNotSupportedException e) {
                    Log.d("fcm",e.getMessage());
                }
            }
    }
}
