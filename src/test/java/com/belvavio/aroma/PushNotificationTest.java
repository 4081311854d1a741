/*
 * Drives FirebaseMessagingServiceHelper with hand-built data messages and reads back what it
 * posted from the shadow NotificationManager. The first test creates a real order through the
 * backend and stores the provider's owner as the signed-in user. It then taps pushes: an order
 * push opens OrderDetailFragment, the same push after the owner's notifications are deleted lands
 * on PostSplashChoiceFragment, and an admin notice shows its text in a dialog. The second test
 * delivers three incomplete messages and expects nothing to be posted.
 */
package com.belvavio.aroma;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.firebase.FirebaseMessagingServiceHelper;
import com.belvavio.aroma.fragments.OrderDetailFragment;
import com.belvavio.aroma.fragments.PostSplashChoiceFragment;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.models.ServiceProviderObject;
import com.belvavio.aroma.models.User;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.belvavio.aroma.ChatTest.callAs;
import static com.belvavio.aroma.ChatTest.screen;
import static com.belvavio.aroma.ChatTest.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushNotificationTest extends AromaTestBase {

    @Test
    public void orderAndAdminPushesOpenTheirScreens() throws Exception {
        // The nanoTime suffix keeps usernames and the provider name unique across runs.
        long n = System.nanoTime();
        User owner = signedInUser("owner" + n);
        ServiceProviderObject provider = service(owner, "Cakes " + n, "1");
        // The new item's id is read from the response's "item" object, and the customer's cart
        // entry then refers to it.
        int item = callAs(owner, (web, cb) -> web.postServiceProviderItem("" + provider.getId(), "Plum cake", "2", "",
                "Fresh", "", new ArrayList<>(), new ArrayList<>(), null, cb)).getAsJsonObject().getAsJsonObject("item").get("id").getAsInt();
        User customer = signedInUser("customer" + n);
        callAs(customer, (web, cb) -> web.addCart("" + item, 1, "12", "", "", "", "", "", "", cb));
        // The "id" of the created order is the number the push text carries and that tvOrderId
        // must show after the tap.
        int order = callAs(customer, (web, cb) -> web.createOrder("Delivery", "Delivery", "92-3001234567", "1 Mall Road", "",
                "Order", "2024-01-01 10:00:00", provider.getId(), "74.3", "31.5", cb)).getAsJsonObject().get("id").getAsInt();
        // Storing the owner's token and user makes the activities built from taps run as the
        // owner, the party the order push is about.
        BasePreferenceHelper preferences = new BasePreferenceHelper(context());
        preferences.putUserToken(owner.getAuthKey());
        preferences.putUser(owner);
        // Taken as the id of the notification record the order produced. It is reused for both
        // order pushes below.
        int notification = latestNotificationId();

        Notification posted = push(notification, Constant.PushNotificationKeys.ORDER, "" + order, "New order #" + order);
        assertEquals("New order #" + order, posted.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent unwraps the PendingIntent. Building MainActivity with it stands in for
        // the user tapping the notification.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // Polls until the detail fragment is on screen and its order id field has been filled.
        await(() -> screen(activity) instanceof OrderDetailFragment && ((TextView) activity.findViewById(R.id.tvOrderId)).length() > 0);
        assertEquals("" + order, ((TextView) activity.findViewById(R.id.tvOrderId)).getText().toString());

        // With the owner's notifications deleted, the same notification id is pushed again. Its
        // tap falls back to PostSplashChoiceFragment instead of the order.
        callAs(owner, (web, cb) -> web.deleteNotifications(null, cb));
        MainActivity stale = Robolectric.buildActivity(MainActivity.class,
                shadowOf(push(notification, Constant.PushNotificationKeys.ORDER, "" + order, "Again").contentIntent).getSavedIntent()).setup().get();
        settle();
        assertTrue(screen(stale) instanceof PostSplashChoiceFragment);

        // The admin notice gets its own record id, and its push carries an empty action_id.
        int notice = backend.notice(owner.getId(), Constant.PushNotificationKeys.PUSH_NOTIFICATION, "Aroma is open on Sunday");
        posted = push(notice, Constant.PushNotificationKeys.PUSH_NOTIFICATION, "", "Aroma is open on Sunday");
        assertEquals("Aroma is open on Sunday", posted.extras.getString(Notification.EXTRA_TEXT));
        Robolectric.buildActivity(MainActivity.class, shadowOf(posted.contentIntent).getSavedIntent()).setup();
        // The notice text must appear as the message of the latest dialog once it is showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Aroma is open on Sunday",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void pushWithoutItsNumbersOrTypeIsSkipped() {
        // The first bundle has an empty notification_id, the second lacks action_type, and the
        // third is a copy of the second with CHAT added. Each gets a message and goes to a fresh
        // service instance.
        Bundle noNumber = new Bundle();
        noNumber.putString("notification_id", "");
        noNumber.putString("badge", "1");
        noNumber.putString("action_type", Constant.PushNotificationKeys.ORDER);
        Bundle noType = new Bundle();
        noType.putString("notification_id", "7");
        noType.putString("badge", "1");
        // Copies the second bundle's notification_id and badge. It still has no action_id or
        // "from" key.
        Bundle noSender = new Bundle(noType);
        noSender.putString("action_type", "CHAT");
        for (Bundle data : new Bundle[]{noNumber, noType, noSender}) {
            data.putString("message", "Hello");
            Robolectric.setupService(FirebaseMessagingServiceHelper.class).onMessageReceived(new RemoteMessage(data));
        }
        // A size of 0 proves that none of the three messages posted a notification.
        assertEquals(0, shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    /** Delivers one data message to the app's messaging service and returns what it posted. */
    private static Notification push(int notificationId, String actionType, String actionId, String message) {
        // notification_id goes in as a string, like every other value in the bundle.
        Bundle data = new Bundle();
        data.putString("from", "aroma");
        data.putString("notification_id", "" + notificationId);
        data.putString("badge", "1");
        data.putString("action_type", actionType);
        data.putString("action_id", actionId);
        data.putString("title", "Aroma");
        data.putString("message", message);
        // setupService builds a new service instance for each push, so no state carries over in
        // the service object itself.
        Robolectric.setupService(FirebaseMessagingServiceHelper.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted under the service's fixed NOTIFICATION_ID. A later push
        // posted under that id replaces the earlier one in the manager.
        return shadowOf(manager).getNotification(FirebaseMessagingServiceHelper.NOTIFICATION_ID);
    }

    private static int latestNotificationId() {
        // Returns the "id" of the first entry in the notification list fetched for the stored user
        // token.
        return list(cb -> WebApiRequest.getInstance(context(), false).getAllNotifications(cb)).get(0).getAsJsonObject().get("id").getAsInt();
    }
}
