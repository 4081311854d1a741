/*
 * Shows one category's cart items in a RecyclerView and lets the user edit or delete each one
 * through server calls. Each row shows the name, a whole-number price and, for quantity-based
 * types, the quantity. Edit fetches the cart item and opens the detail fragment for its category
 * key in edit mode. Delete asks for confirmation, then removes the item on the server. After that
 * it subtracts the price from cartTotal, updates the total label, shows the empty view and goes
 * back when nothing is left, and refreshes the title-bar cart counter. The adapter uses
 * MainActivity for the loader, back navigation and opening fragments.
 */
package com.belvavio.aroma.adapters;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.dialog.DialogClass;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.RestaurentItemDetailFragment;
import com.belvavio.aroma.fragments.ServiceItemDetailFragment;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.models.ItemCart;
import com.belvavio.aroma.models.ServiceProviderItemWrapper;
import com.belvavio.aroma.models.ServiceProviderWrapper;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;

import java.util.ArrayList;

public class CartBabySitAdapter extends RecyclerView.Adapter<CartBabySitAdapter.Holder> {

    private MainActivity context;
    private ArrayList<ItemCart> arrayList;
    private int resource;
    /**
     * These host-screen views are only touched here once the last item is removed: emptyView is
     * shown, and the others are hidden.
     */
    private View emptyView;
    private View listView;
    private View buttonView;
    private TextView tvCartTotal;
    /**
     * Running total shown in tvCartTotal. It starts from the value passed in and changes here only
     * by subtracting each removed item's price.
     */
    private float cartTotal = 0;
    /**
     * Chooses what tvEstimatedTime shows. It is compared with equals, so it must not be null when
     * a row binds.
     */
    private String itemType;
    private View btnCheckout;

    public CartBabySitAdapter(MainActivity context, ArrayList<ItemCart> arrayList, View view, View listView, View buttonView, TextView tvCartTotal, float cartTotal, View btnCheckout, int resource, String itemType) {
        this.context = context;
        this.arrayList = arrayList;
        this.emptyView = view;
        this.listView = listView;
        this.buttonView = buttonView;
        this.tvCartTotal = tvCartTotal;
        this.cartTotal = cartTotal;
        this.btnCheckout = btnCheckout;
        this.resource = resource;
        this.itemType = itemType;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        Holder holder = new Holder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {

        holder.tvCartItemTitle.setText(arrayList.get(position).getItem().getName());

        // The price string is parsed as a float and cast to int, which truncates toward zero:
        // "12.75" shows as 12. A non-numeric price throws NumberFormatException during binding.
        holder.tvCartItemPrice.setText(Constant.CURRENCY + " " + (int) Float.parseFloat(arrayList.get(position).getPrice()));

        // Only the first image is loaded.
        if (arrayList.get(position).getItem().getImages().size() > 0) {
            CommonUtils.setImageWithGlide(context, holder.ivCartItemImage, null, arrayList.get(position).getItem().getImages().get(0).getImage());
        }
        // BABY_SITTING and PET rows get an empty text, while FOOD, HANDY_CRAFT and OTHER rows show
        // the quantity. Any other type sets nothing here.
        if (itemType.equals("BABY_SITTING") || itemType.equals("PET")) {
            holder.tvEstimatedTime.setText("");
        } else if (itemType.equals("FOOD") || itemType.equals("HANDY_CRAFT") || itemType.equals("OTHER")) {
            holder.tvEstimatedTime.setText(context.getString(R.string.Qty) + " " + arrayList.get(position).getQuantity() + ")");
        }


        // Both listeners capture the position given at bind time and use that value when clicked.
        holder.ibCartEditItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editItem(position);
            }
        });

        holder.ibCartRemoveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeItem(position);
                    }
                };
                // removeItem runs only from the dialog's listener, so nothing is deleted until
                // that listener is called.
                DialogClass.createSimpleDialog(context, listener, context.getResources().getString(R.string.check_delete)).show();

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView tvCartItemTitle;
        TextView tvCartItemPrice;
        TextView tvEstimatedTime;
        ImageButton ibCartRemoveItem;
        ImageButton ibCartEditItem;
        ImageView ivCartItemImage;

        EditText etFromDate;
        EditText etToDate;

        public Holder(View view) {
            super(view);
            tvCartItemTitle = (TextView) view.findViewById(R.id.tv_cart_item_title);
            tvCartItemPrice = (TextView) view.findViewById(R.id.tv_cart_item_price);
            tvEstimatedTime = (TextView) view.findViewById(R.id.tv_estimated_time);
            ibCartRemoveItem = (ImageButton) view.findViewById(R.id.ib_cart_remove_item);
            ibCartEditItem = (ImageButton) view.findViewById(R.id.ib_cart_edit_item);
            ivCartItemImage = (ImageView) view.findViewById(R.id.iv_cart_item_image);
        }
    }

    /**
     * Fetches the cart item by its cart id and converts the result to ServiceProviderItemWrapper,
     * which supplies the cart item id and the provider. The screen is chosen by the item's own
     * category key, not by itemType. onError and onNoNetwork are empty, so a failed fetch opens
     * nothing.
     */
    void editItem(final int position) {
        WebApiRequest.getInstance(context, true).getCartItem(String.valueOf(arrayList.get(position).getId()), new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                ServiceProviderItemWrapper itemWrapper = JsonHelpers.convertToModelClass(response.getResult(), ServiceProviderItemWrapper.class);
                if (arrayList.get(position).getItem().getCategoryKey().equals("FOOD") || arrayList.get(position).getItem().getCategoryKey().equals("HANDY_CRAFT") || arrayList.get(position).getItem().getCategoryKey().equals("OTHER")) {
                    // FOOD, HANDY_CRAFT and OTHER items open the quantity-based detail screen,
                    // preset with the cart quantity.
                    RestaurentItemDetailFragment fragment = new RestaurentItemDetailFragment();
                    fragment.setCartItemID(itemWrapper.getId());
                    fragment.setQuantity(arrayList.get(position).getQuantity());
                    fragment.setMode(Constant.Modes.EDIT);
                    fragment.setItemID(arrayList.get(position).getItem().getId());
                    fragment.setTitle(arrayList.get(position).getItem().getName());
                    // A fresh wrapper carries the fetched provider and its thread id into the
                    // fragment.
                    ServiceProviderWrapper serviceProviderWrapper = new ServiceProviderWrapper();
                    serviceProviderWrapper.setProvider(itemWrapper.getService_provider());
                    serviceProviderWrapper.setThread_id(itemWrapper.getService_provider().getThread_id());
                    fragment.setServiceDetailObject(serviceProviderWrapper);
                    context.openFragment(fragment, true);
                } else if (arrayList.get(position).getItem().getCategoryKey().equals("BABY_SITTING") || arrayList.get(position).getItem().getCategoryKey().equals("PET")) {
                    // BABY_SITTING and PET items open the time-based screen, preset with the
                    // opening and closing times, date range, price and price type from the fetched
                    // item.
                    ServiceItemDetailFragment fragment = new ServiceItemDetailFragment();
                    fragment.setStartTime(itemWrapper.getOpeningTime());
                    fragment.setEndTime(itemWrapper.getClosingTime());
                    fragment.setFromDate(itemWrapper.getStartDate());
                    fragment.setToDate(itemWrapper.getEndDate());
                    fragment.setCartItemID(itemWrapper.getId());
                    fragment.setMode(Constant.Modes.EDIT);
                    fragment.setItemID(arrayList.get(position).getItem().getId());
                    fragment.setTitle(arrayList.get(position).getItem().getName());
                    fragment.setCartItemPrice(itemWrapper.getPrice());
                    fragment.setStrType(itemWrapper.getPrice_type());
                    ServiceProviderWrapper serviceProviderWrapper = new ServiceProviderWrapper();
                    serviceProviderWrapper.setProvider(itemWrapper.getService_provider());
                    serviceProviderWrapper.setThread_id(itemWrapper.getService_provider().getThread_id());
                    fragment.setServiceDetailObject(serviceProviderWrapper);
                    context.openFragment(fragment, false);
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onNoNetwork() {

            }
        });
    }

    /**
     * The loader is shown before the request and hidden on every path: on error, with no network,
     * or after the counter refresh succeeds or fails.
     */
    void removeItem(final int position) {
        context.showLoader(context.getString(R.string.please_wait));
        WebApiRequest.getInstance(context, true).removeCart(String.valueOf(arrayList.get(position).getId()), new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                // The price must be read before the entry is removed, because it comes from
                // arrayList.get(position). For example, a total of 150 with a 40 item leaves 110.
                cartTotal = cartTotal - (Float.parseFloat(arrayList.get(position).getPrice()));
                arrayList.remove(position);
                notifyDataSetChanged();
                // When the last item goes, the list, buttons and checkout are hidden and the empty
                // view is shown, then onBackPressed leaves the screen. The total label is still
                // set after that.
                if (arrayList.size() == 0) {
                    buttonView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    btnCheckout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    context.onBackPressed();
                }
                tvCartTotal.setText(Constant.CURRENCY + " " + cartTotal);
                // The counter is fetched again from the server rather than decremented locally, so
                // the title bar shows the server's count.
                context.getAllItemsCount(new CallListener() {
                    @Override
                    public void onSuccess() {
                        context.getTitleBar().updateCartCounter(context.getUserItemsCount().getCartCount());
                        context.hideLoader();
                    }

                    @Override
                    public void onError() {
                        context.hideLoader();
                    }
                });

            }

            @Override
            public void onError() {
                context.hideLoader();
            }

            @Override
            public void onNoNetwork() {
                context.hideLoader();
            }
        });
    }


}
