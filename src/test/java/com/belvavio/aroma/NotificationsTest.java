package com.belvavio.aroma;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.ChatListFragment;
import com.belvavio.aroma.fragments.HomeFragment;
import com.belvavio.aroma.fragments.NotificationsFragment;
import com.belvavio.aroma.models.ServiceProviderObject;
import com.belvavio.aroma.models.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.belvavio.aroma.ChatTest.callAs;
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
        callAs(owner, (web, cb) -> web.SendChatMessage(customer.getId(), cakes.getId(), "Your cake is ready", 0, 0, "", cb));
        callAs(owner, (web, cb) -> web.SendChatMessage(customer.getId(), gifts.getId(), "Your gift is wrapped", 0, 0, "", cb));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> activity.getUserItemsCount() != null);
        activity.findViewById(R.id.ibPlaceOrder).performClick();
        await(() -> screen(activity) instanceof HomeFragment);
        activity.findViewById(R.id.mNotificationIcon).performClick();
        RecyclerView unread = openedList(activity, NotificationsFragment.class, R.id.rv_notifications);
        assertEquals(2, unread.getAdapter().getItemCount());
        assertEquals(owner.getUserName() + ": Your cake is ready", text(unread, 1, R.id.tv_description_notification));
        assertTrue(bold(unread, 0) && bold(unread, 1));

        row(unread, 1).findViewById(R.id.ll_notifications).performClick();
        RecyclerView chat = openedList(activity, ChatListFragment.class, R.id.chatRecyclerView);
        assertEquals(owner.getUserName(), ((TextView) activity.findViewById(R.id.mTitleText)).getText().toString());
        assertTrue(text(chat, 0, R.id.txtReceiverChat).startsWith("Your cake is ready"));
        activity.onBackPressed();
        RecyclerView list = openedList(activity, NotificationsFragment.class, R.id.rv_notifications);
        await(() -> !bold(list, 1));
        assertTrue(bold(list, 0));

        row(list, 0).findViewById(R.id.ll_notifications).performLongClick();
        confirm();
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(activity.getString(R.string.notification_deleted), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tvClearAll).performClick();
        confirm();
        await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEmptyMessage).getVisibility());
        assertEquals(activity.getString(R.string.notifications_cleared), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tvClearAll).performClick();
        assertEquals(activity.getString(R.string.no_notification), ShadowToast.getTextOfLatestToast());
    }

    private static boolean bold(RecyclerView list, int position) {
        Typeface typeface = ((TextView) row(list, position).findViewById(R.id.tv_description_notification)).getTypeface();
        return typeface != null && typeface.getStyle() == Typeface.BOLD;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
