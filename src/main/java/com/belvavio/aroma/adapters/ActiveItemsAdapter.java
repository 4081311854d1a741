/*
 * Lists a service provider's items as rows, each with an image, a name, one chosen price with its
 * type, a created date, and buttons to delete or edit. Delete asks for confirmation and calls
 * removeServiceItem. It then refreshes the activity's item count through getAllItemsCount, and
 * only when that succeeds does it drop the row locally and switch to the empty view if the list is
 * now empty. Edit fetches the full item from the server and opens the submit fragment that matches
 * its category key in edit mode. The loader shown before each request is hidden in every success,
 * error and no-network callback.
 */
package com.belvavio.aroma.adapters;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.dialog.DialogClass;
import com.belvavio.aroma.dialog.SelectDate;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.SubmitBabySittingFragment;
import com.belvavio.aroma.fragments.SubmitFoodFragment;
import com.belvavio.aroma.fragments.SubmitHandcraftFragment;
import com.belvavio.aroma.fragments.SubmitOtherFragment;
import com.belvavio.aroma.fragments.SubmitPetItemFragment;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.models.ServiceProviderItemWrapper;
import com.belvavio.aroma.models.ServiceProviderObject;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;

import java.util.ArrayList;

public class ActiveItemsAdapter extends RecyclerView.Adapter<ActiveItemsAdapter.Holder> {

    public static class Holder extends RecyclerView.ViewHolder {

        ImageButton ibActiveItemEdit;
        ImageButton ibActiveItemDelete;
        ImageView ivItemPicture;
        TextView tvItemName;
        TextView tvItemCreatedDate;
        TextView tvItemPrice;

        public Holder(View itemView) {
            super(itemView);
            ibActiveItemEdit = (ImageButton) itemView.findViewById(R.id.ibActiveItemEdit);
            ibActiveItemDelete = (ImageButton) itemView.findViewById(R.id.ibActiveItemDelete);
            ivItemPicture = (ImageView) itemView.findViewById(R.id.ivActiveItemImage);
            tvItemName = (TextView) itemView.findViewById(R.id.tvActiveItemName);
            tvItemPrice = (TextView) itemView.findViewById(R.id.tvActiveItemPrice);
            tvItemCreatedDate = (TextView) itemView.findViewById(R.id.tvActiveItemCreatedDate);
        }
    }

    /**
     * Typed as MainActivity because the adapter calls its showLoader, hideLoader, getAllItemsCount
     * and openFragment.
     */
    private MainActivity context;
    /**
     * Stored as the caller's own list object, so deletions here remove entries from that same
     * list.
     */
    private ArrayList<ServiceProviderItemWrapper> arrayList;
    /**
     * emptyView and listView stay null with the two-argument constructor, and then the empty-state
     * switch is skipped.
     */
    private View emptyView;
    private View listView;
    /**
     * Passed to every edit fragment; null when the two-argument constructor is used.
     */
    private ServiceProviderObject serviceProvider;

    public ActiveItemsAdapter(MainActivity context, ArrayList<ServiceProviderItemWrapper> arrayList) {
        this.context = context;

        this.arrayList = arrayList;
    }

    public ActiveItemsAdapter(MainActivity context,
                              ArrayList<ServiceProviderItemWrapper> arrayList,
                              View empty,
                              View list,
                              ServiceProviderObject serviceProvider) {
        this.context = context;
        this.arrayList = arrayList;
        this.emptyView = empty;
        this.listView = list;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.active_item, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final ServiceProviderItemWrapper entity = arrayList.get(position);
        CommonUtils.setImageWithGlide(context, holder.ivItemPicture, null, entity.getServiceProviderItemInfo().getImage());
        holder.tvItemName.setText(entity.getServiceProviderItemInfo().getName());
        // getPositionPriceByType picks an index into the item's price list, and that one entry
        // supplies both the amount and the type. For example, if index 1 holds price 50 with type
        // "kg", the text is CURRENCY + " 50 kg".
        holder.tvItemPrice.setText(Constant.CURRENCY + " " + entity.getServiceProviderItemInfo().getPrice()
                .get(CommonUtils.getPositionPriceByType(entity.getServiceProviderItemInfo())).getPrice()
                + " " + entity.getServiceProviderItemInfo().getPrice()
                .get(CommonUtils.getPositionPriceByType(entity.getServiceProviderItemInfo())).getType()
        );
        // Reformats the created-at string from the first pattern into the second through
        // SelectDate.getFormattedDate.
        holder.tvItemCreatedDate.setText(SelectDate.getFormattedDate(entity.getServiceProviderItemInfo().getCreatedAt(), "yyyy-mm-dd", "dd-mm-yyyy"));
        holder.ibActiveItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogClass.createSimpleDialog(context, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.showLoader(context.getString(R.string.please_wait));
                        // Deletes on the server by the item's id. Nothing changes locally until
                        // both this call and the count refresh succeed.
                        WebApiRequest.getInstance(context, true).removeServiceItem(entity.getServiceProviderItemInfo().getId(), new WebApiRequest.APIRequestDataCallBack() {
                            @Override
                            public void onSuccess(Api_Response response) {
                                // If the count refresh fails, the row stays on screen even though
                                // the server delete succeeded.
                                context.getAllItemsCount(new CallListener() {
                                    @Override
                                    public void onSuccess() {
                                        // Removes by the position captured when this row was
                                        // bound. notifyDataSetChanged rebinds every row, so later
                                        // clicks capture the new positions.
                                        arrayList.remove(position);
                                        notifyDataSetChanged();

                                        // The list-to-empty switch happens only when the list is
                                        // now empty and both views were supplied.
                                        if (arrayList.size() == 0 && listView != null && emptyView != null) {
                                            listView.setVisibility(View.GONE);
                                            emptyView.setVisibility(View.VISIBLE);
                                        }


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

                }, context.getResources().getString(R.string.check_delete)).show();
            }
        });
        holder.ibActiveItemEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Uses a fresh copy of the item from the server, not the row's data. The category key must
     * match one of five exact strings; each check is a separate if, so with distinct keys at most
     * one fragment opens. Any other key opens nothing but still hides the loader.
     */
    void editItem(int position){
        context.showLoader(context.getString(R.string.please_wait));
        WebApiRequest.getInstance(context,true).getServiceProviderItem(arrayList.get(position).getServiceProviderItemInfo().getId(), new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                // Parses the response result into a wrapper, which becomes the data the edit
                // fragment is filled from.
                ServiceProviderItemWrapper itemWrapper =JsonHelpers.convertToModelClass(response.getResult(),ServiceProviderItemWrapper.class);
                if(itemWrapper.getServiceProviderItemInfo().getCategoryKey().equals("FOOD")){
                    SubmitFoodFragment fragment = new SubmitFoodFragment();
                    // Each branch sets EDIT mode, the item and the provider before opening.
                    // Passing true adds it to the back stack, so Back returns to this list.
                    fragment.setMode(Constant.Modes.EDIT);
                    fragment.setItemWrapper(itemWrapper);
                    fragment.setServiceProvider(serviceProvider);
                    context.openFragment(fragment,true);
                }
                if(itemWrapper.getServiceProviderItemInfo().getCategoryKey().equals("BABY_SITTING")){
                    SubmitBabySittingFragment fragment = new SubmitBabySittingFragment();
                    fragment.setMode(Constant.Modes.EDIT);
                    fragment.setItemWrapper(itemWrapper);
                    fragment.setServiceProvider(serviceProvider);
                    context.openFragment(fragment,true);
                }
                if(itemWrapper.getServiceProviderItemInfo().getCategoryKey().equals("HANDY_CRAFT")){
                    SubmitHandcraftFragment fragment = new SubmitHandcraftFragment();
                    fragment.setMode(Constant.Modes.EDIT);
                    fragment.setItemWrapper(itemWrapper);
                    fragment.setServiceProvider(serviceProvider);
                    context.openFragment(fragment,true);
                }
                if(itemWrapper.getServiceProviderItemInfo().getCategoryKey().equals("PET")){
                    SubmitPetItemFragment fragment = new SubmitPetItemFragment();
                    fragment.setMode(Constant.Modes.EDIT);
                    fragment.setItemWrapper(itemWrapper);
                    fragment.setServiceProvider(serviceProvider);
                    context.openFragment(fragment,true);
                }
                if(itemWrapper.getServiceProviderItemInfo().getCategoryKey().equals("OTHER")){
                    SubmitOtherFragment fragment = new SubmitOtherFragment();
                    fragment.setMode(Constant.Modes.EDIT);
                    fragment.setItemWrapper(itemWrapper);
                    fragment.setServiceProvider(serviceProvider);
                    context.openFragment(fragment,true);
                }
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
}
