/*
 * Lists a user's favorites, and each entry is either a service provider or an item. Title and
 * image come from the provider when its id is non-null and from the item otherwise. The heart
 * button asks for confirmation, then sends the removal through WebApiRequest.addFavorite with the
 * id, a type (SP or ITEM) and the category id. When that succeeds, MainActivity's item counts are
 * refreshed before the row is removed. Tapping a row opens a provider or item detail fragment
 * chosen by category key, so the activity passed in must be a MainActivity.
 */
package com.belvavio.aroma.adapters;

import android.app.Activity;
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
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.RestaurentDetailFragment;
import com.belvavio.aroma.fragments.RestaurentItemDetailFragment;
import com.belvavio.aroma.fragments.ServiceDetailFragment;
import com.belvavio.aroma.fragments.ServiceItemDetailFragment;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.interfaces.SimpleDialogActionListener;
import com.belvavio.aroma.models.Favorite;
import com.belvavio.aroma.models.ServiceProviderWrapper;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;

import java.util.ArrayList;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.Holder> {
    private Activity context;
    private ArrayList<Favorite> arrayList;
    private BasePreferenceHelper preferenceHelper;
    private View emptyView;
    private View listView;
    /**
     * Keeps the caller's list by reference; emptyView and listView are swapped whenever the list
     * changes between empty and non-empty.
     */
    public FavoritesAdapter(Activity context, ArrayList<Favorite> arrayList, View view, View listView) {
        this.context = context;
        this.arrayList = arrayList;
        this.emptyView = view;
        this.listView = listView;
        // The preference helper is built from the same activity that is used for dialogs and
        // casts.
        preferenceHelper = new BasePreferenceHelper(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.favorite_item, parent, false);
        Holder rcvHolder = new Holder(view);
        return rcvHolder;
    }

    /**
     * Empties the shared list without notifying; addAllList then notifies once it has appended the
     * new entries.
     */
    public void clearAllList(){
        arrayList.clear();
    }
    public void addAllList(ArrayList<Favorite> list){
        arrayList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // Visibility of the empty view and the list is set again each time a row is bound.
        if(arrayList.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // A non-null provider id marks a provider favorite and takes priority. getProvider() must
        // therefore be non-null even for item favorites.
        if (arrayList.get(position).getProvider().getId() != null) {
            holder.tvItemTitle.setText(arrayList.get(position).getProvider().getName());
            CommonUtils.setImageWithGlide(context, holder.ivItemImage, null, arrayList.get(position).getProvider().getImage());
        } else if (arrayList.get(position).getItem() != null) {
            holder.tvItemTitle.setText(arrayList.get(position).getItem().getName());
            CommonUtils.setImageWithGlide(context, holder.ivItemImage, null, arrayList.get(position).getItem().getImage());
        }
        // A positive answer starts the removal, and a negative answer only dismisses the dialog.
        holder.ibFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showSimpleDialog(context, 0, "", context.getResources().getString(R.string.remove_from_favorites), context.getResources().getString(R.string.yes), context.getResources().getString(R.string.no), false, false, new SimpleDialogActionListener() {
                    @Override
                    public void onDialogActionListener(DialogInterface dialog, int which, boolean positive, boolean logout) {
                        if (positive){
                            // Uses the same provider-versus-item test to choose the id, category
                            // id and type SP or ITEM.
                            if (arrayList.get(position).getProvider().getId() != null) {
                                removeFavourite(arrayList.get(position).getProvider().getId(),arrayList.get(position).getProvider().getCategoryId(),Constant.FavoritesTypes.SP, position);
                            } else if (arrayList.get(position).getItem().getId() != null) {
                                removeFavourite(arrayList.get(position).getItem().getId(), arrayList.get(position).getItem().getCategoryId(), Constant.FavoritesTypes.ITEM, position);
                            }
                        }else {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });

        // The position is captured at bind time; provider favorites open provider screens and item
        // favorites open item screens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayList.get(position).getProvider().getId() != null) {
                    // FOOD, HANDY_CRAFT and OTHER open the restaurant-style screen, while
                    // BABY_SITTING and PET open the service screen.
                    if(arrayList.get(position).getProvider().getCategoryKey().equals("FOOD") ||
                            arrayList.get(position).getProvider().getCategoryKey().equals("HANDY_CRAFT") ||
                            arrayList.get(position).getProvider().getCategoryKey().equals("OTHER")){
                        RestaurentDetailFragment serviceDetailFragment = new RestaurentDetailFragment();
                        serviceDetailFragment.setProviderCategory(arrayList.get(position).getProvider().getCategoryKey());
                        // Builds a fresh wrapper marked with is_favourite 1 around the stored
                        // provider, because the detail fragment takes a wrapper rather than a
                        // provider.
                        ServiceProviderWrapper object = new ServiceProviderWrapper();
                        object.setIs_favourite(1);
                        object.setProvider(arrayList.get(position).getProvider());
                        serviceDetailFragment.setServiceDetailObject(object);
                        ((MainActivity)context).openFragment(serviceDetailFragment,true);
                    }else if(arrayList.get(position).getProvider().getCategoryKey().equals("BABY_SITTING") ||
                            arrayList.get(position).getProvider().getCategoryKey().equals("PET")){
                        ServiceDetailFragment serviceDetailFragment = new ServiceDetailFragment();
                        serviceDetailFragment.setProviderCategory(arrayList.get(position).getProvider().getCategoryKey());
                        ServiceProviderWrapper object = new ServiceProviderWrapper();
                        object.setIs_favourite(1);
                        object.setProvider(arrayList.get(position).getProvider());
                        serviceDetailFragment.setServiceDetailObject(object);
                        ((MainActivity)context).openFragment(serviceDetailFragment,true);
                    }
                } else {
                    // An unknown category key does nothing.
                    if (arrayList.get(position).getItem().getCategoryKey().equals("FOOD") ||
                            arrayList.get(position).getItem().getCategoryKey().equals("HANDY_CRAFT") ||
                            arrayList.get(position).getItem().getCategoryKey().equals("OTHER")
                            ) {
                        // Item screens receive Constant.Modes.CREATE, the item id and the item
                        // name as the title, instead of a wrapper.
                        RestaurentItemDetailFragment serviceItemDetailFragment = new RestaurentItemDetailFragment();
                        serviceItemDetailFragment.setMode(Constant.Modes.CREATE);
                        serviceItemDetailFragment.setItemID(arrayList.get(position).getItem().getId());
                        serviceItemDetailFragment.setTitle(arrayList.get(position).getItem().getName());
                        ((MainActivity)context).openFragment(serviceItemDetailFragment,true);
                    } else if (arrayList.get(position).getItem().getCategoryKey().equals("BABY_SITTING") ||
                            arrayList.get(position).getItem().getCategoryKey().equals("PET")) {
                        ServiceItemDetailFragment serviceItemDetailFragment = new ServiceItemDetailFragment();
                        serviceItemDetailFragment.setMode(Constant.Modes.CREATE);
                        serviceItemDetailFragment.setItemID(arrayList.get(position).getItem().getId());
                        serviceItemDetailFragment.setTitle(arrayList.get(position).getItem().getName());
                        ((MainActivity) context).openFragment(serviceItemDetailFragment,true);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The parameters arrive as id, category, type, but addFavorite takes id, type, category, so
     * the order changes in this call.
     */
    private void removeFavourite(int providerId,int category_id,int item_provider, final int position) {
        ((MainActivity) context).showLoader(context.getString(R.string.loading));
        // Passes true to getInstance; the callback handles success, error and no network
        // separately.
        WebApiRequest.getInstance(context, true).addFavorite(providerId, item_provider,category_id, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(final Api_Response response) {
                ((MainActivity)context).getAllItemsCount(new CallListener() {
                    @Override
                    public void onSuccess() {
                        CommonUtils.showToast(context, response.getMessage());
                        // Removes the index captured at bind time. notifyDataSetChanged then
                        // rebinds every row, so the listeners on later rows pick up their shifted
                        // positions.
                        arrayList.remove(position);
                        notifyDataSetChanged();
                        // When the last favorite has been removed, the list is hidden and the
                        // empty view is shown.
                        if(arrayList.size() ==0){
                            listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        ((MainActivity) context).hideLoader();
                        ((MainActivity) context).refreshDrawers();
                    }

                    @Override
                    public void onError() {
                        ((MainActivity) context).hideLoader();
                    }
                });
            }

            @Override
            public void onError() {
                ((MainActivity) context).hideLoader();
            }

            @Override
            public void onNoNetwork() {
                ((MainActivity) context).hideLoader();
            }
        });
    }

    /**
     * Caches the image, title, price and favorite button views once per inflated row.
     */
    public static class Holder extends RecyclerView.ViewHolder{

        ImageView ivItemImage;
        TextView tvItemTitle;
        TextView tvItemPrice;
        ImageButton ibFavorite;


        public Holder(View itemView) {
            super(itemView);

            ivItemImage = (ImageView) itemView.findViewById(R.id.iv_favorite_image_item);
            tvItemTitle = (TextView) itemView.findViewById(R.id.tv_item_favorite_title);
            tvItemPrice = (TextView) itemView.findViewById(R.id.tv_item_favorite_price);
            ibFavorite = (ImageButton) itemView.findViewById(R.id.ib_item_is_favorite);
        }
    }
}
