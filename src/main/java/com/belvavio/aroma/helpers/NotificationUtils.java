/*
 * Posts app notifications and helps decide when to post them. isAppIsInBackground checks the
 * foreground processes, and playNotificationSound plays the default notification tone.
 * showNotificationMessage builds a notification on the Firebase helper's channel that opens the
 * given intent. It uses getBitmapFromUrl to choose between the picture style and the text style.
 */
package com.belvavio.aroma.helpers;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.belvavio.aroma.R;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.firebase.FirebaseMessagingServiceHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class NotificationUtils {

    /**
     * Context for ringtones, pending intents and the notification service; every instance method
     * depends on it.
     */
    private Context mContext;

    public NotificationUtils(Context context) {
        mContext = context;
    }

    /**
     * False only while one of this package's processes runs in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null process list counts as background, so the method returns true.
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    public void playNotificationSound() {
        // getRingtone can return null, and then no sound plays.
        Ringtone ringtone = RingtoneManager.getRingtone(mContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        showNotificationMessage(title, message, timeStamp, intent, null);
    }

    /**
     * With an image that can be downloaded, a big-picture notification is posted under
     * NOTIFICATION_ID_BIG_IMAGE; otherwise a big-text one under NOTIFICATION_ID.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for intents that match
        // by action, data and component, and replaces its extras with the newest ones. Tapping an
        // older notification therefore opens with the latest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, FirebaseMessagingServiceHelper.NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.notification)
                .setContentTitle(title)
                .setContentText(message)
                .setSubText(timeStamp)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The image is downloaded here on the calling thread before anything is posted, so this
        // call blocks for the whole download.
        Bitmap bitmap = imageUrl == null ? null : getBitmapFromUrl(imageUrl);
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (bitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().setSummaryText(message).bigPicture(bitmap));
            // Each style has a fixed id, so a new notification replaces the earlier one of the
            // same style instead of adding another.
            notificationManager.notify(Constant.FirebaseConfig.NOTIFICATION_ID_BIG_IMAGE, builder.build());
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            notificationManager.notify(Constant.FirebaseConfig.NOTIFICATION_ID, builder.build());
        }
    }

    /**
     * The image at the address, or null when it cannot be fetched or decoded.
     */
    public static Bitmap getBitmapFromUrl(String imageUrl) {
        // try-with-resources closes the stream on both paths. A malformed address also throws an
        // IOException and gives null, as does data BitmapFactory cannot decode.
        try (InputStream in = new URL(imageUrl).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
