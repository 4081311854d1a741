/*
 * Checks the notification list reached from the home bell, using ChatTest's helpers to act as
 * other users through the web layer and to read rows and screens. Each test creates users and
 * services and makes them send chat messages, add items, post reviews or receive backend notices.
 * It then builds MainActivity and opens the list with bellList. Rows come newest first and unread
 * rows are bold. A tap marks a row read and opens the screen for its kind, while a long press and
 * Clear all ask for confirmation through the latest dialog. The default time zone is reset after
 * each test.
 */
package com.belvavio.aroma;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvavio.aroma.dialog.ReviewDetailsDialog;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.ChatListFragment;
import com.belvavio.aroma.fragments.HomeFragment;
import com.belvavio.aroma.fragments.MyOrderFragment;
import com.belvavio.aroma.fragments.NotificationsFragment;
import com.belvavio.aroma.fragments.RestaurentItemDetailFragment;
import com.belvavio.aroma.models.Price;
import com.belvavio.aroma.models.ServiceProviderObject;
import com.belvavio.aroma.models.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.belvavio.aroma.ChatTest.callAs;
import static com.belvavio.aroma.ChatTest.noonHere;
import static com.belvavio.aroma.ChatTest.openedList;
import static com.belvavio.aroma.ChatTest.row;
import static com.belvavio.aroma.ChatTest.screen;
import static com.belvavio.aroma.ChatTest.service;
import static com.belvavio.aroma.ChatTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NotificationsTest extends AromaTestBase {

    @Test
    public void notificationsFromTheBell() {
        long n = System.nanoTime();
        User owner = signedInUser("owner" + n);
        ServiceProviderObject cakes = service(owner, "Cakes " + n, "1"), gifts = service(owner, "Gifts " + n, "3");
        User customer = signedInUser("customer" + n);
        // Two messages from the same owner through two services give two separate unread
        // notifications.
        callAs(owner, (web, cb) -> web.SendChatMessage(customer.getId(), cakes.getId(), "Your cake is ready", 0, 0, "", cb));
        callAs(owner, (web, cb) -> web.SendChatMessage(customer.getId(), gifts.getId(), "Your gift is wrapped", 0, 0, "", cb));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView unread = bellList(activity);
        assertEquals(2, unread.getAdapter().getItemCount());
        assertEquals(owner.getUserName() + ": Your cake is ready", text(unread, 1, R.id.tv_description_notification));
        assertTrue(bold(unread, 0) && bold(unread, 1));

        // Row 1 is the older cake message, and opening it shows the chat titled with the owner's
        // name.
        row(unread, 1).findViewById(R.id.ll_notifications).performClick();
        RecyclerView chat = openedList(activity, ChatListFragment.class, R.id.chatRecyclerView);
        assertEquals(owner.getUserName(), ((TextView) activity.findViewById(R.id.mTitleText)).getText().toString());
        assertTrue(text(chat, 0, R.id.txtReceiverChat).startsWith("Your cake is ready"));
        activity.onBackPressed();
        RecyclerView list = openedList(activity, NotificationsFragment.class, R.id.rv_notifications);
        // Back on the list, only the opened row loses its bold, and row 0 stays unread.
        await(() -> !bold(list, 1));
        assertTrue(bold(list, 0));

        // A long press asks for confirmation, then deletes that one notification and shows a
        // toast.
        row(list, 0).findViewById(R.id.ll_notifications).performLongClick();
        confirm();
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(activity.getString(R.string.notification_deleted), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tvClearAll).performClick();
        confirm();
        await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEmptyMessage).getVisibility());
        assertEquals(activity.getString(R.string.notifications_cleared), ShadowToast.getTextOfLatestToast());
        // With nothing left, Clear all answers with the no-notification toast instead of a dialog.
        activity.findViewById(R.id.tvClearAll).performClick();
        assertEquals(activity.getString(R.string.no_notification), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newItemAndReviewNotificationsOpenTheirScreens() {
        long n = System.nanoTime();
        User baker = signedInUser("baker" + n);
        ServiceProviderObject bakery = service(baker, "Bakery " + n, "1");
        User me = signedInUser("me" + n);
        ServiceProviderObject cakes = service(me, "Cakes " + n, "1");
        int cake = item(me, cakes, "Cake " + n);
        // With the bakery as a favourite, the baker's new item added below arrives as one of the
        // three expected notifications.
        callAs(me, (web, cb) -> web.addFavorite(bakery.getId(), 1, 1, cb));
        item(baker, bakery, "Bread " + n);
        callAs(baker, (web, cb) -> web.postServiceProviderReview(cakes.getId(), "Lovely cakes", "4", cb));
        callAs(baker, (web, cb) -> web.postServiceProviderItemReview(cake, "Too sweet", "2", cb));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = bellList(activity);
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 0 is the latest event, the review of the item Cake.
        assertEquals("baker" + n + " reviewed Cake " + n,
                ((TextView) row(list, 0).findViewById(R.id.tv_description_notification)).getText().toString());

        row(list, 2).findViewById(R.id.ll_notifications).performClick();
        await(() -> screen(activity) instanceof RestaurentItemDetailFragment);
        assertEquals("Bread " + n, ((TextView) activity.findViewById(R.id.mTitleText)).getText().toString());
        activity.onBackPressed();
        RecyclerView again = openedList(activity, NotificationsFragment.class, R.id.rv_notifications);
        assertEquals("Cakes " + n, review(activity, again, 1, "Lovely cakes"));
        assertEquals("Cake " + n, review(activity, again, 0, "Too sweet"));
        // Row 1 is opened a second time to show its dialog can be reopened after being dismissed.
        assertEquals("Cakes " + n, review(activity, again, 1, "Lovely cakes"));
    }

    @Test
    public void backendNoticesShowTheMessageAndOpenMyOrders() {
        User me = signedInUser("me" + System.nanoTime());
        noonHere();
        // Of the two backend notices, the push notice shows its message in a dialog and the
        // pending notice opens My orders.
        backend.notice(me.getId(), "PUSH NOTIFICATION", "Delivery costs AED 10.05 on Sunday");
        backend.notice(me.getId(), "Pending", "Your order is still pending");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = bellList(activity);
        assertEquals("Delivery costs AED 10.05 on Sunday", text(list, 1, R.id.tv_description_notification));
        // The time is printed in 12-hour form, with a PM suffix under the zone set by noonHere.
        assertTrue(text(list, 1, R.id.tv_datetime_notification).endsWith("PM"));
        row(list, 1).findViewById(R.id.ll_notifications).performClick();
        await(() -> !bold(list, 1));
        // Opening the push notice marks it read and shows its text in an alert, and pressing OK
        // leaves the list on screen.
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delivery costs AED 10.05 on Sunday", ((TextView) message.findViewById(android.R.id.message)).getText().toString());
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(screen(activity) instanceof NotificationsFragment);

        row(list, 0).findViewById(R.id.ll_notifications).performClick();
        await(() -> screen(activity) instanceof MyOrderFragment);
        assertEquals(activity.getString(R.string.my_orders), ((TextView) activity.findViewById(R.id.mTitleText)).getText().toString());
    }

    /** Goes from the app's first screen to home and opens the bell's list once it has rows. */
    private static RecyclerView bellList(MainActivity activity) {
        // The progress bar must be gone before ibPlaceOrder is tapped to reach Home; the bell then
        // opens the list through openedList.
        await(() -> activity.progressBarContainer.getVisibility() != View.VISIBLE);
        activity.findViewById(R.id.ibPlaceOrder).performClick();
        await(() -> screen(activity) instanceof HomeFragment);
        activity.findViewById(R.id.mNotificationIcon).performClick();
        return openedList(activity, NotificationsFragment.class, R.id.rv_notifications);
    }

    /** Taps a review notification and answers the reviewed name its dialog shows, after checking the review and reviewer. */
    private static String review(MainActivity activity, RecyclerView list, int position, String words) {
        row(list, position).findViewById(R.id.ll_notifications).performClick();
        // The dialog is found by its simple class name as a tag in the framework fragment manager.
        // The method waits for it to appear and, after dismiss, to go away, so the next tap starts
        // with no dialog.
        await(() -> activity.getFragmentManager().findFragmentByTag(ReviewDetailsDialog.class.getSimpleName()) != null);
        Dialog dialog = ((ReviewDetailsDialog) activity.getFragmentManager()
                .findFragmentByTag(ReviewDetailsDialog.class.getSimpleName())).getDialog();
        assertEquals(words, ((TextView) dialog.findViewById(R.id.tvReview)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tvReviewBy)).getText().toString().startsWith("baker"));
        String name = ((TextView) dialog.findViewById(R.id.tvProviderName)).getText().toString();
        dialog.dismiss();
        await(() -> activity.getFragmentManager().findFragmentByTag(ReviewDetailsDialog.class.getSimpleName()) == null);
        return name;
    }

    /**
     * Posts one PER ITEM item priced 5 as the owner and answers its id, read from the item object
     * of the answer.
     */
    private static int item(User owner, ServiceProviderObject service, String name) {
        Price price = new Price();
        price.setType("PER ITEM");
        price.setPrice(5);
        ArrayList<Price> prices = new ArrayList<>(Collections.singletonList(price));
        return callAs(owner, (web, cb) -> web.postServiceProviderItem("" + service.getId(), name, "1", "1", "Fresh", "0",
                prices, new ArrayList<>(), null, cb)).getAsJsonObject().getAsJsonObject("item").get("id").getAsInt();
    }

    @After
    public void zone() {
        // setDefault(null) makes the default zone fall back to the system one, so a zone set
        // during a test does not carry into the next.
        TimeZone.setDefault(null);
    }

    private static boolean bold(RecyclerView list, int position) {
        Typeface typeface = ((TextView) row(list, position).findViewById(R.id.tv_description_notification)).getTypeface();
        // A row with no typeface set counts as not bold.
        return typeface != null && typeface.getStyle() == Typeface.BOLD;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
