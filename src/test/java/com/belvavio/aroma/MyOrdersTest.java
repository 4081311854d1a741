/*
 * Checks the customer's My orders screen in MainActivity against orders placed through the web
 * layer. It covers the pending and history tabs, the order detail, completion from a notification
 * followed by the rating dialog, the time format of a booking, and paging of both lists. order()
 * fills the cart and places it, and the shop owner changes status through asOwner. myOrders opens
 * My orders through the drawer, Settings and My account only when it is not already on top, then
 * finds the tab's fragment among the child fragments. refresh and scrollToEnd drive the lists
 * without touch events, and settle waits between steps so each load has answered before the next
 * assertion.
 */
package com.belvavio.aroma;

import android.support.v4.app.Fragment;
import android.app.AlertDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.HomeFragment;
import com.belvavio.aroma.fragments.MyAccountUserFragment;
import com.belvavio.aroma.fragments.MyOrderFragment;
import com.belvavio.aroma.fragments.NewOrderFragment;
import com.belvavio.aroma.fragments.OrderDetailFragment;
import com.belvavio.aroma.fragments.OrderHistoryFragment;
import com.belvavio.aroma.fragments.SettingsFragment;
import com.belvavio.aroma.models.Price;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MyOrdersTest extends CustomerTestBase {

    @Test
    public void myOrdersListsPendingAndHistoryAndOpensTheDetailOfAPendingOrderWithoutCompletion() throws Exception {
        Shop kitchen = shop(1, 1, "5", "PER ITEM", "12.5");
        customer(true);
        cart(kitchen, 1);
        // The line from cart(kitchen, 1) above stays in the cart, so the pending order holds that
        // line plus the two units added here, and the detail's summary list shows two rows.
        int pending = order(kitchen, 2);
        // The rejected order goes to the history tab and the pending one stays in the pending tab,
        // one row each.
        int rejected = order(kitchen, 1);
        asOwner(kitchen, cb -> api().changeStatus(rejected, "REJECTED", "Closed today", "Order", cb));

        MainActivity activity = enterApp();
        RecyclerView pendingRows = myOrders(activity, NewOrderFragment.class, R.id.rvNewOrders);
        RecyclerView historyRows = myOrders(activity, OrderHistoryFragment.class, R.id.mListView);
        await(() -> pendingRows.getChildCount() == 1 && historyRows.getChildCount() == 1);
        String label = activity.getString(R.string.label_order_id) + " ";
        assertEquals(label + pending, text(pendingRows.getChildAt(0), R.id.mIdText));
        assertEquals("AED 42.5", text(pendingRows.getChildAt(0), R.id.txtAmount));
        assertEquals(label + rejected, text(historyRows.getChildAt(0), R.id.mIdText));
        assertEquals("REJECTED", text(historyRows.getChildAt(0), R.id.txtStatus));

        tap(activity, pendingRows.getChildAt(0).findViewById(R.id.llNewOrder));
        Fragment detail = await(activity, OrderDetailFragment.class);
        assertEquals("" + pending, text(detail.getView(), R.id.tvOrderId));
        assertEquals(kitchen.name, text(detail.getView(), R.id.tvCustomerName));
        assertEquals(2, ((ListView) detail.getView().findViewById(R.id.mSummaryListView)).getChildCount());
        assertEquals(activity.getString(R.string.orderpending), text(detail.getView(), R.id.txtStattusMsg));
        // A pending order has no completion button on screen.
        assertFalse(detail.getView().findViewById(R.id.mBtnProceed).isShown());

        // Back on My orders the pending list loads again; once it shows the order, the owner
        // rejects it and a refresh is the only request under way.
        activity.onBackPressed();
        idle();
        RecyclerView emptied = myOrders(activity, NewOrderFragment.class, R.id.rvNewOrders);
        await(() -> emptied.getAdapter().getItemCount() == 1);
        settle();
        asOwner(kitchen, cb -> api().changeStatus(pending, "REJECTED", "Sold out", "Order", cb));
        refresh(emptied);
        settle(activity);
        // After the refresh, the rejected order is gone from pending, and the empty text, found in
        // the list's grandparent, is shown.
        assertEquals(0, emptied.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, ((View) emptied.getParent().getParent()).findViewById(R.id.mNoOrdersAvailableText).getVisibility());
    }

    @Test
    public void deliveredOrderIsMarkedCompletedFromItsNotificationThenRated() {
        Shop kitchen = shop(1, 1, "5", "PER ITEM", "12.5");
        customer(true);
        Price price = new Price();
        price.setType("PER ITEM");
        price.setPrice(12.5f);
        // Seven more items are put in the cart. With the item order() adds, the order has eight
        // lines, which is the count awaited in the rating list.
        for (int k = 0; k < 7; k++) {
            String name = "Side " + k;
            int side = asOwner(kitchen, cb -> api().postServiceProviderItem("" + kitchen.providerId, name, "1", "1", "Fresh", "0",
                    new ArrayList<>(Collections.singletonList(price)), new ArrayList<>(), null, cb))
                    .getAsJsonObject().getAsJsonObject("item").get("id").getAsInt();
            web(cb -> api().addCart("" + side, 1, "12.5", "", "", "", "", "", "PER ITEM", cb));
        }
        int id = order(kitchen, 1);
        asOwner(kitchen, cb -> api().changeStatus(id, "CONFIRMED", null, "Order", cb));
        asOwner(kitchen, cb -> api().changeStatus(id, "DELIVERED", null, "Order", cb));

        MainActivity activity = enterApp();
        // Once confirmed and then delivered, the order's notification opens its detail with the
        // completion button.
        openNotification(activity, "#" + id + " is now DELIVERED");
        Fragment detail = await(activity, OrderDetailFragment.class);
        assertEquals(activity.getString(R.string.ordercompleted), text(detail.getView(), R.id.mBtnProceed));
        tap(activity, detail.getView().findViewById(R.id.mBtnProceed));
        // Completing returns to Home and marks the order COMPLETED on the server, and the rating
        // dialog remains the latest dialog.
        await(activity, HomeFragment.class);
        assertEquals("COMPLETED", web(cb -> api().orderDetails(id, cb)).getAsJsonObject().get("status").getAsString());

        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView items = rating.findViewById(R.id.rvOrderItemsRating);
        await(() -> items.getAdapter().getItemCount() == 8 && items.getChildCount() > 0);
        ((RatingBar) items.getChildAt(0).findViewById(R.id.ratingBar)).setRating(5);
        // Scrolled to the last item and back, the first row is bound again.
        items.scrollBy(0, 10000);
        items.scrollBy(0, -10000);
        idle();
        // The rating is kept by the adapter, not the view, so the rebound first row must still
        // show 5.
        assertEquals(5f, ((RatingBar) items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ratingBar)).getRating(), 0);
        ((EditText) rating.findViewById(R.id.etReviewComment)).setText("Great dinner");
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "Thank you for your review".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject provider = web(cb -> api().getServiceProvider(kitchen.providerId, cb)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("provider");
        // The expected average counts the seven untouched rows at 3 each: (5 + 7 × 3) / 8 = 26 / 8
        // = 3.25.
        assertEquals((5 + 7 * 3) / 8f, provider.get("average_rating").getAsFloat(), 0);
        JsonArray reviews = provider.getAsJsonArray("reviews");
        // The typed comment is expected as the provider's last stored review.
        assertEquals("Great dinner", reviews.get(reviews.size() - 1).getAsJsonObject().get("review_comments").getAsString());
    }

    @Test
    public void bookedHoursInTheNoonHourShowAsPmOnThePendingOrderDetail() {
        Shop nanny = shop(2, 4, "0", "PER HOUR", "20");
        customer(true);
        // The booking runs from 12:30 to 18:00, so the detail must show 12:30 PM and 6:00 PM: the
        // noon hour counts as PM, and 18 becomes 6.
        web(cb -> api().addCart("" + nanny.itemId, 1, "20", "2030-05-01", "2030-05-02", "12:30", "18:00", "", "PER HOUR", cb));
        web(cb -> api().createOrder("Cash on Delivery", "Cash On Delivery", "92-3001234567", "12, Walk, Marina",
                "", "Service", "2030-05-01 12:30:00", nanny.providerId, "55.1", "25.1", cb));

        MainActivity activity = enterApp();
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 7, 7);
        tap(activity, await(activity, SettingsFragment.class).getView().findViewById(R.id.myAccountView));
        tap(activity, await(activity, MyAccountUserFragment.class).getView().findViewById(R.id.mMyOrders));
        RecyclerView pendingRows = await(activity, MyOrderFragment.class).getView().findViewById(R.id.rvNewOrders);
        await(() -> pendingRows.getChildCount() == 1);
        tap(activity, pendingRows.getChildAt(0).findViewById(R.id.llNewOrder));
        Fragment detail = await(activity, OrderDetailFragment.class);
        assertEquals("12:30 PM", text(detail.getView(), R.id.tvStartTime));
        assertEquals("6:00 PM", text(detail.getView(), R.id.tvEndTime));
    }

    @Test
    public void ordersLoadEachPageOnceThroughScrollsARestartAndARefresh() throws Exception {
        Shop kitchen = shop(1, 1, "5", "PER ITEM", "12.5");
        customer(true);
        // 101 rejected orders fill the history tab and 31 pending ones the pending tab, each one
        // more than a whole number of pages.
        for (int i = 0; i < 101; i++) {
            int id = order(kitchen, 1);
            asOwner(kitchen, cb -> api().changeStatus(id, "REJECTED", "Closed today", "Order", cb));
        }
        for (int i = 0; i < 31; i++) {
            order(kitchen, 1);
        }

        MainActivity activity = enterApp();
        RecyclerView pendingRows = myOrders(activity, NewOrderFragment.class, R.id.rvNewOrders);
        RecyclerView historyRows = myOrders(activity, OrderHistoryFragment.class, R.id.mListView);
        // The first page shows 10 pending orders and 100 history orders.
        await(() -> pendingRows.getAdapter().getItemCount() == 10 && historyRows.getAdapter().getItemCount() == 100);
        // The activity goes through stop and restart. The next scroll must still yield 20, so the
        // restart neither reloads nor duplicates the first page.
        app.pause().stop().restart().start().resume();
        settle(activity);
        // Each scroll to the end loads one more page of 10, from 10 to 20 to 30, then the last
        // page of one order brings the count to 31.
        for (int shown : new int[]{20, 30, 31}) {
            scrollToEnd(pendingRows);
            settle(activity);
            assertEquals(shown, pendingRows.getAdapter().getItemCount());
        }
        // A refresh drops the loaded pages and shows the first 10 again.
        refresh(pendingRows);
        settle(activity);
        assertEquals(10, pendingRows.getAdapter().getItemCount());
        scrollToEnd(historyRows);
        settle();
        // One scroll on history loads the single remaining order, taking the count from 100 to
        // 101.
        assertEquals(101, historyRows.getAdapter().getItemCount());
    }

    /** Pulls the list's SwipeRefreshLayout down. */
    private static void refresh(RecyclerView rows) throws Exception {
        // The listener sits in SwipeRefreshLayout's private field mListener and is read by
        // reflection. The list's direct parent must be that layout for the read to work.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(rows.getParent())).onRefresh();
    }

    /** The list of one tab of My orders, opened from the left menu through Settings and My account. */
    private static RecyclerView myOrders(MainActivity activity, Class<? extends Fragment> tab, int list) {
        if (!(top(activity) instanceof MyOrderFragment)) {
            ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 7, 7);
            tap(activity, await(activity, SettingsFragment.class).getView().findViewById(R.id.myAccountView));
            tap(activity, await(activity, MyAccountUserFragment.class).getView().findViewById(R.id.mMyOrders));
        }
        Fragment orders = await(activity, MyOrderFragment.class);
        // The tab is the first child fragment of the requested class, and get() throws when no
        // such child fragment exists yet.
        return orders.getChildFragmentManager().getFragments().stream().filter(tab::isInstance).findFirst().get()
                .getView().findViewById(list);
    }

    /** Shows the list's last row, then flings and stops it: two scroll-state changes before any answer. */
    private static void scrollToEnd(RecyclerView rows) {
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        // Measuring and laying out at a fixed 1080 × 1920 gives the list real bounds, so the
        // scrolled-to last row is attached before the fling.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.fling(0, 8000);
        rows.stopScroll();
    }

    /** An order of the shop's item placed through the web layer. */
    private static int order(Shop shop, int quantity) {
        cart(shop, quantity);
        // The order id is read from the id field of the createOrder answer.
        return web(cb -> api().createOrder("Cash on Delivery", "Cash On Delivery", "92-3001234567", "12, Walk, Marina",
                "", "Order", "2024-05-01 12:00:00", shop.providerId, "55.1", "25.1", cb)).getAsJsonObject().get("id").getAsInt();
    }
}
