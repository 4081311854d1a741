/*
 * Runs the chat screens end to end in Robolectric against the test backend. Users and a service
 * are created through the app's own web layer. MainActivity is then opened either from a share
 * link or through the left menu, and each step waits on the fragment in the main frame and on the
 * RecyclerView rows. callAs sends requests as another user's token, and the stored token is put
 * back before the request runs; the open chat screen picks up those messages through its delayed
 * poll. polls counts that poll's pending callbacks on the main looper by reflection, so a test can
 * check that each step leaves exactly one. noonHere changes the JVM default time zone, and the
 * @After method resets it.
 */
package com.belvavio.aroma;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavio.aroma.activities.AromaMapActivity;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.ChatListFragment;
import com.belvavio.aroma.fragments.MyChatChoiceFragment;
import com.belvavio.aroma.fragments.MyChatsFragment;
import com.belvavio.aroma.fragments.ServiceProvidersListFragment;
import com.belvavio.aroma.fragments.RestaurentDetailFragment;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.models.ServiceProviderObject;
import com.belvavio.aroma.models.User;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.function.BiConsumer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AromaTestBase {

    @Test
    public void chatWithProviderFromItsDetailScreen() {
        // The nanoTime suffix keeps the user and service names unique on each run.
        long n = System.nanoTime();
        User owner = signedInUser("owner" + n);
        ServiceProviderObject provider = service(owner, "Cakes " + n, "1");
        // The customer is created after the owner; the screens below show the customer's side,
        // with the owner's messages in receiver rows and the customer's own messages in sender
        // rows.
        User customer = signedInUser("customer" + n);
        // Moves the local clock into the noon hour so that the time printed in the message row
        // ends with PM.
        noonHere();
        // Sent as the owner to the customer about the provider, so the chat opens with one row
        // already in it.
        callAs(owner, (web, cb) -> web.SendChatMessage(customer.getId(), provider.getId(), "Welcome", 0, 0, "", cb));

        // A share link with type=0 and the provider id opens that provider's detail screen; the
        // host and port are the test backend's.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://127.0.0.1:" + backend.getPort() + "/share?type=0&id=" + provider.getId()))).setup().get();
        await(() -> screen(activity) instanceof RestaurentDetailFragment);
        activity.findViewById(R.id.btnMsg).performClick();
        await(() -> screen(activity) instanceof ChatListFragment);
        RecyclerView rows = activity.findViewById(R.id.chatRecyclerView);
        // The rows load asynchronously from the backend, so the test waits for the count before
        // reading any row.
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(provider.getName(), ((TextView) activity.findViewById(R.id.mTitleText)).getText().toString());
        // A receiver row's text holds the message followed by its time, which is why the checks
        // use startsWith and endsWith.
        assertTrue(text(rows, 0, R.id.txtReceiverChat).startsWith("Welcome"));
        assertTrue(text(rows, 0, R.id.txtReceiverChat).endsWith("PM"));

        EditText message = activity.findViewById(R.id.edtChat);
        // Whitespace-only text is refused: the send sets an error on the input field.
        message.setText("   ");
        activity.findViewById(R.id.imgSend).performClick();
        assertNotNull(message.getError());
        // Runs the pending main-looper work before the real send.
        shadowOf(getMainLooper()).idle();
        message.setText("Is the cake ready?");
        activity.findViewById(R.id.imgSend).performClick();
        await(() -> rows.getAdapter().getItemCount() == 2);
        assertTrue(text(rows, 1, R.id.txtSenderChat).startsWith("Is the cake ready?"));

        // The owner replies from outside the screen while the chat is open.
        callAs(owner, (web, cb) -> web.SendChatMessage(customer.getId(), provider.getId(), "Yes, come at five", 0, 0, "", cb));
        // Advancing the paused main looper by five seconds lets the chat screen's delayed poll run
        // and fetch the reply; the third row appears only after that.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> rows.getAdapter().getItemCount() == 3);
        assertTrue(text(rows, 2, R.id.txtReceiverChat).startsWith("Yes, come at five"));

        activity.findViewById(R.id.imgLocation).performClick();
        // The location button starts the place picker for a result. The test answers it directly
        // with address, latitude and longitude extras.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PlaceAutocomplete.ACTION_AUTOCOMPLETE, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra("address", "12 Mall Road").putExtra("latitude", 31.55).putExtra("longitude", 74.34));
        // The place is sent as a message and becomes the fourth row, a sender row with a map
        // preview.
        await(() -> rows.getAdapter().getItemCount() == 4);
        row(rows, 3).findViewById(R.id.ivSenderMapPreview).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(AromaMapActivity.class.getName(), map.getComponent().getClassName());
        // Robolectric does not launch started activities, so the captured intent is built into an
        // AromaMapActivity to check what that screen shows.
        AromaMapActivity mapActivity = Robolectric.buildActivity(AromaMapActivity.class, map).setup().get();
        assertEquals(provider.getName(), ((TextView) mapActivity.findViewById(R.id.mTitleText)).getText().toString());
        // The map screen shows the address taken from the picker result.
        assertEquals("12 Mall Road", ((TextView) mapActivity.findViewById(R.id.tvLocationName)).getText().toString());
    }

    @Test
    public void myChatsAsUserAndAsProvider() {
        long n = System.nanoTime();
        User owner = signedInUser("owner" + n);
        ServiceProviderObject provider = service(owner, "Bakery " + n, "1");
        User customer = signedInUser("customer" + n);
        // Here the customer starts the chat, addressed to the owner.
        callAs(customer, (web, cb) -> web.SendChatMessage(owner.getId(), provider.getId(), "Do you bake on Sundays?", 0, 0, "", cb));

        MainActivity asUser = Robolectric.buildActivity(MainActivity.class).setup().get();
        openMyChats(asUser);
        // A user with no service who picks the provider tab gets the not-a-provider toast instead
        // of a list.
        asUser.findViewById(R.id.tvServiceProvider).performClick();
        assertEquals(asUser.getString(R.string.you_are_not_service_provider), ShadowToast.getTextOfLatestToast());
        // Runs the pending main-looper work before the next tap.
        shadowOf(getMainLooper()).idle();
        asUser.findViewById(R.id.tvUser).performClick();
        // The user tab lists chats by provider: the title is the provider's name and the preview
        // is the message.
        RecyclerView chats = openedList(asUser, MyChatsFragment.class, R.id.rvMyChats);
        assertEquals(provider.getName(), text(chats, 0, R.id.tv_chat_title));
        assertEquals("Do you bake on Sundays?", text(chats, 0, R.id.tv_chat_description_preview));
        row(chats, 0).performClick();
        RecyclerView conversation = openedList(asUser, ChatListFragment.class, R.id.chatRecyclerView);
        // The customer's own message sits in a sender row.
        assertTrue(text(conversation, 0, R.id.txtSenderChat).startsWith("Do you bake on Sundays?"));

        // Stores the owner's token and user so that the next activity runs as the provider.
        BasePreferenceHelper preferences = new BasePreferenceHelper(context());
        preferences.putUserToken(owner.getAuthKey());
        preferences.putUser(owner);
        MainActivity asProvider = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The owner object was read before the service existed. The test waits until the stored
        // user reports being a provider before it taps the provider tab that refused the customer
        // above.
        await(() -> preferences.getUser().getIsServiceProvider() == 1);
        openMyChats(asProvider);
        asProvider.findViewById(R.id.tvServiceProvider).performClick();
        // A provider first picks one of their services; row 0 is the only service here.
        row(openedList(asProvider, ServiceProvidersListFragment.class, R.id.recyclerView), 0).performClick();
        chats = openedList(asProvider, MyChatsFragment.class, R.id.rvMyChats);
        // In the provider's list the chat is titled with the customer's user name.
        assertEquals(customer.getUserName(), text(chats, 0, R.id.tv_chat_title));
        row(chats, 0).performClick();
        conversation = openedList(asProvider, ChatListFragment.class, R.id.chatRecyclerView);
        // The same message now sits in a receiver row, as the provider sees it.
        assertTrue(text(conversation, 0, R.id.txtReceiverChat).startsWith("Do you bake on Sundays?"));
    }

    /** Puts the default time zone where the present hour is the noon hour; reset after each test. */
    static void noonHere() {
        // Hours needed to move from the current UTC hour to 12. For example, at UTC 15, 12 - 15 =
        // -3, and floorMod gives 21; at UTC 2 it gives 10.
        int offset = Math.floorMod(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24);
        // Offsets above 14 drop by 24, so 21 becomes -3, and every result lies between GMT-09:00
        // and GMT+14:00. %+03d prints a sign and two digits, giving GMT-03:00 or GMT+10:00, and
        // local time becomes 12.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 14 ? offset - 24 : offset)));
    }

    @After
    public void zone() {
        // A null default makes TimeZone fall back to the system zone, so the next test does not
        // inherit the noon zone.
        TimeZone.setDefault(null);
    }

    @Test
    public void newChatStartedWithAPlaceKeepsOnePollThroughPagingBackgroundAndOfflineSends() throws Exception {
        long n = System.nanoTime();
        User owner = signedInUser("owner" + n);
        ServiceProviderObject provider = service(owner, "Grill " + n, "1");
        User customer = signedInUser("customer" + n);

        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://127.0.0.1:" + backend.getPort() + "/share?type=0&id=" + provider.getId()))).setup();
        MainActivity activity = app.get();
        await(() -> screen(activity) instanceof RestaurentDetailFragment);
        activity.findViewById(R.id.btnMsg).performClick();
        await(() -> screen(activity) instanceof ChatListFragment);
        Fragment chat = screen(activity);
        // Takes the activity to the background and back. On resume the chat screen must not post a
        // second poll.
        app.pause().stop().restart().start().resume();
        assertEquals(1, polls(chat));

        // The new chat's first message is a place, sent from the picker result.
        activity.findViewById(R.id.imgLocation).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra("address", "3 Beach Road").putExtra("latitude", 25.1).putExtra("longitude", 55.1));
        RecyclerView rows = activity.findViewById(R.id.chatRecyclerView);
        await(() -> rows.getAdapter().getItemCount() == 1);
        callAs(owner, (web, cb) -> web.SendChatMessage(customer.getId(), provider.getId(), "See you there", 0, 0, "", cb));
        // Five seconds of main-looper time let the poll run and fetch the owner's reply.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> rows.getAdapter().getItemCount() == 2);
        assertTrue(text(rows, 1, R.id.txtReceiverChat).startsWith("See you there"));

        // A negative y velocity flings toward the first row; after the list settles the poll count
        // must still be one.
        rows.fling(0, -8000);
        settle();
        assertEquals(1, polls(chat));

        // Mobile and Wi-Fi are both reported disconnected and unavailable, so the send below
        // happens offline.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        ((EditText) activity.findViewById(R.id.edtChat)).setText("On my way");
        activity.findViewById(R.id.imgSend).performClick();
        // The offline send leaves the send button enabled and adds no second poll.
        assertTrue(activity.findViewById(R.id.imgSend).isEnabled());
        assertEquals(1, polls(chat));
    }

    /** How many unread polls of the chat screen wait on the main looper. */
    private static int polls(Fragment chat) throws Exception {
        // mStatusChecker holds the Runnable that the chat screen posts for each poll.
        Field checker = ChatListFragment.class.getDeclaredField("mStatusChecker");
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        checker.setAccessible(true);
        head.setAccessible(true);
        next.setAccessible(true);
        int count = 0;
        // Walks the main looper's pending messages as a linked list, from the private mMessages
        // head through each message's next field.
        for (Message m = (Message) head.get(getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
            // Identity comparison: only messages whose callback is that very Runnable are counted.
            // One pending poll gives 1; a poll posted twice would give 2.
            count += m.getCallback() == checker.get(chat) ? 1 : 0;
        }
        return count;
    }

    /** Taps "My chats" (row 6) in the left menu. */
    private static void openMyChats(MainActivity activity) {
        ListView menu = activity.findViewById(R.id.left_drawer);
        // performItemClick needs a row view, so the adapter builds one for position 6, which is
        // passed with position and id 6.
        menu.performItemClick(menu.getAdapter().getView(6, null, menu), 6, 6);
        await(() -> screen(activity) instanceof MyChatChoiceFragment);
    }

    /** Waits until the given screen is shown and its list is filled. */
    static RecyclerView openedList(MainActivity activity, Class<? extends Fragment> type, int list) {
        // The view must exist before the list can be looked up in it.
        await(() -> type.isInstance(screen(activity)) && screen(activity).getView() != null);
        RecyclerView rows = screen(activity).getView().findViewById(list);
        // Keeps waiting while the adapter is unset or empty, so a returned list has at least one
        // row.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        return rows;
    }

    static Fragment screen(MainActivity activity) {
        // main_frame holds the current screen; findFragmentById gives null before any fragment is
        // added there.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    static View row(RecyclerView rows, int position) {
        // Measuring and laying out at a fixed 1080 by 5000 pixels makes the list bind holders for
        // the rows that fit. A row outside that area has no holder, and the next line then throws.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 5000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(RecyclerView rows, int position, int id) {
        return ((TextView) row(rows, position).findViewById(id)).getText().toString();
    }

    /** Creates a service for the given user through the app's web layer. */
    static ServiceProviderObject service(User owner, String name, String category) {
        // Creates the service with the owner's token and maps the JSON answer onto
        // ServiceProviderObject, whose id and name the tests use.
        return JsonHelpers.convertToModelClass(callAs(owner, (web, cb) -> web.postService("0", name, category, "92-3001234567",
                "1 Food Street", "Cakes and bread", "74.3", "31.5", "1", "0", "1", "0", "1", null, null, null, null,
                new ArrayList<>(), null, 0, cb)), ServiceProviderObject.class);
    }

    /** Runs one web call signed in as the given user, and returns its result. */
    static JsonElement callAs(User who, BiConsumer<WebApiRequest, WebApiRequest.APIRequestDataCallBack> request) {
        // Keeps the current token so it can be put back.
        BasePreferenceHelper preferences = new BasePreferenceHelper(context());
        String token = preferences.getUserToken();
        preferences.putUserToken(who.getAuthKey());
        WebApiRequest web = WebApiRequest.getInstance(context(), false);
        // The saved token is restored as soon as the helper is built, before the request runs.
        preferences.putUserToken(token);
        // web hands a callback to the request and returns the JSON that callback receives.
        return web(cb -> request.accept(web, cb));
    }
}
