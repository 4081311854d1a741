/*
 * Lists service providers in a RecyclerView. The menu entry passed in decides both the title
 * format and which screen a tap opens. When myProvidersList is 1, each row also gets an edit icon
 * and a delete button. Deleting runs in two steps: pendingOrders first asks the server how many
 * orders are pending. Only a count of zero leads, after the user confirms, to deleteService, which
 * removes the service, stores the returned user, refreshes the item counts and then goes back.
 * Every request shows the activity's loader first and hides it on each success, error and
 * no-network path.
 */
package com.belvavio.aroma.adapters;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.dialog.DialogClass;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.ActiveItemsFragment;
import com.belvavio.aroma.fragments.BillingDetailFragment;
import com.belvavio.aroma.fragments.LeftSideMenuFragment;
import com.belvavio.aroma.fragments.MyChatsFragment;
import com.belvavio.aroma.fragments.MyOrderFragment;
import com.belvavio.aroma.fragments.MyServiceFragment;
import com.belvavio.aroma.fragments.PaymentDetailsFragment;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.interfaces.SimpleDialogActionListener;
import com.belvavio.aroma.models.OrderModelWrapper;
import com.belvavio.aroma.models.ServiceProviderObject;
import com.belvavio.aroma.models.User;
import com.belvavio.aroma.models.UserItemsCount;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;

import java.util.ArrayList;

public class ProvidersListAdapter extends RecyclerView.Adapter<ProvidersListAdapter.Holder> {

    /**
     * The activity opens the screens, shows and hides the loader, and owns the preference helper
     * that stores the user and the item counts.
     */
    MainActivity context;
    ArrayList<ServiceProviderObject> arrayList;
    /**
     * This holds one of the Constant.ServiceProvidersMenuItems values and is compared against them
     * both when binding and when handling taps.
     */
    int menuItem;
    /**
     * Only the value 1 turns on the edit icon and the delete button.
     */
    int myProvidersList = 0;

    public ProvidersListAdapter(MainActivity context, ArrayList<ServiceProviderObject> arrayList, int menuItem, int myProvidersList) {
        this.context = context;
        this.arrayList = arrayList;
        this.menuItem = menuItem;
        this.myProvidersList = myProvidersList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.providers_list_item, parent, false);


        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {

        if (myProvidersList == 1) {
            // The bounds are set by hand because setCompoundDrawablesRelative draws a drawable
            // inside its existing bounds; without them the icon would have no size.
            Drawable img = context.getResources().getDrawable(R.drawable.edit_icon);
            img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
            holder.tvItemTitle.setCompoundDrawablesRelative(null, null, img, null);

            holder.ibDeleteCategory.setVisibility(View.VISIBLE);

            holder.ibDeleteCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A delete tap does not delete right away; it first checks the service's
                    // pending orders, which may lead to a confirmation.
                    pendingOrders(position, arrayList.get(position).getId());

                }
            });
        }

        // In the chats menu the title is only the category label. In every other menu it is the
        // provider name followed by the label in parentheses. A category key other than the four
        // listed leaves the title as it was.
        if (menuItem == Constant.ServiceProvidersMenuItems.MY_CHATS) {
            if (arrayList.get(position).getCategoryKey().equals("FOOD")) {
                holder.tvItemTitle.setText(context.getResources().getString(R.string.food_item));
            } else if (arrayList.get(position).getCategoryKey().equals("BABY_SITTING")) {
                holder.tvItemTitle.setText(context.getResources().getString(R.string.baby_sitting));
            } else if (arrayList.get(position).getCategoryKey().equals("PET")) {
                holder.tvItemTitle.setText(context.getResources().getString(R.string.pet_care));
            } else if (arrayList.get(position).getCategoryKey().equals("HANDY_CRAFT")) {
                holder.tvItemTitle.setText(context.getResources().getString(R.string.home_handcrafts));
            }

        } else {
            if (arrayList.get(position).getCategoryKey().equals("FOOD")) {
                holder.tvItemTitle.setText(arrayList.get(position).getName() + " (" + context.getResources().getString(R.string.food_item) + ")");
            } else if (arrayList.get(position).getCategoryKey().equals("BABY_SITTING")) {
                holder.tvItemTitle.setText(arrayList.get(position).getName() + " (" + context.getResources().getString(R.string.baby_sitting) + ")");
            } else if (arrayList.get(position).getCategoryKey().equals("PET")) {
                holder.tvItemTitle.setText(arrayList.get(position).getName() + " (" + context.getResources().getString(R.string.pet_care) + ")");
            } else if (arrayList.get(position).getCategoryKey().equals("HANDY_CRAFT")) {
                holder.tvItemTitle.setText(arrayList.get(position).getName() + " (" + context.getResources().getString(R.string.home_handcrafts) + ")");
            }
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured when the row was bound, so the tap acts on the
                // provider bound to this row at that time.
                openServiceMenu(position);
            }
        });
    }


    @Override
    public int getItemCount() {

        return arrayList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView tvItemTitle;
        ImageButton ibDeleteCategory;

        public Holder(View itemView) {
            super(itemView);
            tvItemTitle = (TextView) itemView.findViewById(R.id.tvProviderName);
            ibDeleteCategory = (ImageButton) itemView.findViewById(R.id.ibDeleteCategory);
        }
    }

    /**
     * Opens the screen for menu entry 1 to 7; all but entry 3 get the tapped provider. Any other
     * value opens nothing.
     */
    private void openServiceMenu(int position) {
        // Each branch builds a fresh fragment and opens it through the activity. Most branches
        // hand the fragment the provider at this position.
        if (menuItem == Constant.ServiceProvidersMenuItems.ACTIVE_ITEMS) {

            ActiveItemsFragment activeItems = new ActiveItemsFragment();
            activeItems.setServiceProvider(arrayList.get(position));
            context.openFragment(activeItems, true);
        } else if (menuItem == Constant.ServiceProvidersMenuItems.SUBMIT_ITEM) {

            // For SUBMIT_ITEM, the fragment to open is chosen by LeftSideMenuFragment from the
            // provider and its category key.
            Fragment fragment = LeftSideMenuFragment.getCurrentServiceProviderItemFragment(arrayList.get(position), arrayList.get(position).getCategoryKey());

            context.openFragment(fragment, true);


        } else if (menuItem == Constant.ServiceProvidersMenuItems.MY_ORDERS) {

            // The orders screen gets a title and is set as a non-user view, and no provider is
            // passed to it.
            MyOrderFragment myOrderFragment = new MyOrderFragment();
            myOrderFragment.setTitle(context.getResources().getString(R.string.lbl_accepted_orders));
            myOrderFragment.setUserAccount(false);
            context.openFragment(myOrderFragment, true);


        } else if (menuItem == Constant.ServiceProvidersMenuItems.PICK_UP_DETAILS) {

            BillingDetailFragment billingDetailFragment = new BillingDetailFragment();
            billingDetailFragment.setServiceProvider(arrayList.get(position));
            context.openFragment(billingDetailFragment, true);
        } else if (menuItem == Constant.ServiceProvidersMenuItems.CARD_DETAILS) {

            PaymentDetailsFragment paymentDetailsFragment = new PaymentDetailsFragment();
            paymentDetailsFragment.setServiceProvider(arrayList.get(position));
            context.openFragment(paymentDetailsFragment, true);
        } else if (menuItem == Constant.ServiceProvidersMenuItems.MY_SERVICE_INFO) {


            MyServiceFragment myServiceFragment = new MyServiceFragment();
            myServiceFragment.setServiceProvider(arrayList.get(position));
            context.openFragment(myServiceFragment, true);

        } else if (menuItem == Constant.ServiceProvidersMenuItems.MY_CHATS) {


            MyChatsFragment myChatsFragment = new MyChatsFragment();
            myChatsFragment.setServiceProvider(arrayList.get(position));
            // Chats open in the provider role for the tapped provider.
            myChatsFragment.setChatAs(MyChatsFragment.CHAT_AS_PROVIDER);
            context.openFragment(myChatsFragment, true);

        }
    }

    /**
     * Removes the service with the given id. The loader stays up across both requests and is
     * hidden only when the second one ends or when either request fails.
     */
    private void deleteService(final int id) {
        context.showLoader("");
        WebApiRequest.getInstance(context, false).deleteService(id, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                // The server's message is shown first, whatever the later steps do.
                CommonUtils.showToast(context, response.getMessage());
                // The delete response carries the user record, which is parsed and replaces the
                // stored user.
                User user = JsonHelpers.convertToModelClass(response.getResult(), User.class);
                context.preferenceHelper.putUser(user);
                // The item counts are fetched only after the delete succeeds, so the stored counts
                // reflect the removal.
                WebApiRequest.getInstance(context, false).GetAllItemsCount(new WebApiRequest.APIRequestDataCallBack() {
                    @Override
                    public void onSuccess(Api_Response response) {
                        context.preferenceHelper.setUserItemCount(
                                JsonHelpers.convertToModelClass(response.getResult(),
                                UserItemsCount.class)
                        );
                        // Going back happens only when the count refresh succeeds. On an error or
                        // no network, the loader is hidden and the screen stays where it is.
                        context.onBackPressed();
                        context.hideLoader();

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

    /**
     * Asks the server about pending orders for serviceId and decides from the total record count
     * whether deletion may go ahead.
     */
    private void pendingOrders(final int position, int serviceId) {
        context.showLoader("");

        WebApiRequest.getInstance(context, true).pendingOrders("1", serviceId, 1, 1, new WebApiRequest.APIRequestDataCallBack() {

            @Override
            public void onSuccess(Api_Response response) {
                OrderModelWrapper orderModelWrapper = JsonHelpers.convertToModelClass(response.getResult(), OrderModelWrapper.class);
                // Only the total record count is read from the wrapper; the orders themselves are
                // ignored.
                int size = orderModelWrapper.getTotal_records();
                // The loader is hidden before any dialog opens, so the dialog is not covered.
                context.hideLoader();
                // A count of zero offers deletion, a positive count shows a restriction notice,
                // and a negative count shows nothing.
                if (size == 0) {
                    //No pending orders so item can be deleted
                    DialogClass.createSimpleDialog(context, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                // The id is read again from the list at the captured position, not
                                // taken from the serviceId argument.
                                deleteService(arrayList.get(position).getId());
                        }
                    }, context.getResources().getString(R.string.service_provider_delete_confirm)).show();

                } else if (size > 0) {
                    //There is pending orders so item can't be deleted
                    CommonUtils.showSimpleDialog(context, 0, context.getResources().getString(R.string.delete_restriction),
                            context.getResources().getString(R.string.delete_restriction_message),
                            context.getResources().getString(R.string.ok), null, false, false, new SimpleDialogActionListener() {
                                @Override
                                public void onDialogActionListener(DialogInterface dialog, int which, boolean positive, boolean logout) {
                                    // Only the positive button dismisses here; the dialog takes
                                    // just an OK label.
                                    if (positive) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                }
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
