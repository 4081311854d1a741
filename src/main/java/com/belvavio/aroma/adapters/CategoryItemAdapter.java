/*
 * Shows service providers in a RecyclerView, and each row is inflated from the layout id passed to
 * the constructor and filled with the provider's name, description, average rating and image.
 * Tapping a row opens a detail screen through MainActivity.openFragment. The screen is chosen by
 * the provider's category key. The adapter keeps its own copy of the list, and the add and replace
 * methods change only that copy before calling notifyDataSetChanged.
 */
package com.belvavio.aroma.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.dialog.SubmitItemAlertDialog;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.RestaurentDetailFragment;
import com.belvavio.aroma.fragments.ServiceDetailFragment;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.FontUtils;
import com.belvavio.aroma.models.ServiceProviderWrapper;

import java.util.ArrayList;

public class CategoryItemAdapter  extends RecyclerView.Adapter<CategoryItemAdapter.CategoryItemViewHolder>{

    private MainActivity context;

    public int mResourceId;

    ArrayList<ServiceProviderWrapper> mCategoryItemList;
	
    public CategoryItemAdapter(MainActivity applicationContext, int resourceId, ArrayList<ServiceProviderWrapper> categoryItemList)
    {
    	this.context = applicationContext;
    	// Copies into a new list, so later changes to the caller's list do not reach this adapter
    	// and clearAllList does not empty the caller's list.
    	mCategoryItemList = new ArrayList<>();
        mCategoryItemList.addAll(categoryItemList);
        mResourceId = resourceId;
    }

    /**
     * Does not call notifyDataSetChanged, so the RecyclerView sees the empty list only after a
     * later call that notifies.
     */
    public void clearAllList(){
        mCategoryItemList.clear();
    }
    public void addAllList(ArrayList<ServiceProviderWrapper> dishList){
        mCategoryItemList.addAll(dishList);
        notifyDataSetChanged();
    }
    /**
     * Clears the adapter's own list, then copies the given list into it, so the caller's list is
     * never changed.
     */
    public void setProviders(ArrayList<ServiceProviderWrapper> mCategoryItemList){
        this.mCategoryItemList.clear();
        this.mCategoryItemList.addAll(mCategoryItemList);
        notifyDataSetChanged();
    }

    /**
     * Appends each entry in order, which has the same result as addAllList, then refreshes every
     * row.
     */
    public void addProviders(ArrayList<ServiceProviderWrapper> mCategoryItemList){
        for (int position = 0; position < mCategoryItemList.size(); position++) {
            this.mCategoryItemList.add(mCategoryItemList.get(position));
        }
        notifyDataSetChanged();
    }

    @Override
    public CategoryItemViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(mResourceId, parent, false);
        CategoryItemViewHolder categoryItemViewHolder = new CategoryItemViewHolder(view);
        return categoryItemViewHolder;
    }

    @Override
    public void onBindViewHolder(CategoryItemViewHolder holder, final int position) {
        // Typefaces are set on each bind because a recycled holder can come back here for any
        // position.
        holder.mItemNameText.setTypeface(FontUtils.setRailwayBold(context));
        holder.mItemDescText.setTypeface(FontUtils.setRailwayRegular(context));
        holder.mItemNameText.setText(mCategoryItemList.get(position).getProvider().getName());
        holder.mItemDescText.setText(mCategoryItemList.get(position).getProvider().getDescription());
        holder.mItemRating.setRating(mCategoryItemList.get(position).getProvider().getAverageRating());
        // Passes null as the third argument and the provider's image as the source; CommonUtils
        // does the actual loading.
        CommonUtils.setImageWithGlide(context, holder.mItemImageView, null, mCategoryItemList.get(position).getProvider().getImage());

        // The listener keeps the position given at bind time and reads the list entry at that
        // index when the row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FOOD, HANDY_CRAFT and OTHER open RestaurentDetailFragment, while BABY_SITTING
                // and PET open ServiceDetailFragment. Any other key does nothing. The key must be
                // non-null because equals is called on it.
                if(mCategoryItemList.get(position).getProvider().getCategoryKey().equals
                        ("FOOD") ||

                        mCategoryItemList.get(position).getProvider().getCategoryKey().equals
                                ("HANDY_CRAFT") ||

                        mCategoryItemList.get(position).getProvider().getCategoryKey().equals
                                ("OTHER")){
                    RestaurentDetailFragment serviceDetailFragment = new RestaurentDetailFragment();
                    // The detail fragment receives both the category key and the full wrapper
                    // before it is opened; true is passed to openFragment for both screens.
                    serviceDetailFragment.setProviderCategory(mCategoryItemList.get(position).getProvider().getCategoryKey());
                    serviceDetailFragment.setServiceDetailObject(mCategoryItemList.get(position));
                    context.openFragment(serviceDetailFragment,true);
                }else if(mCategoryItemList.get(position).getProvider().getCategoryKey().equals
                        ("BABY_SITTING") ||

                        mCategoryItemList.get(position).getProvider().getCategoryKey().equals
                                ("PET")){
                    ServiceDetailFragment serviceDetailFragment = new ServiceDetailFragment();
                    serviceDetailFragment.setProviderCategory(mCategoryItemList.get(position).getProvider().getCategoryKey());
                    serviceDetailFragment.setServiceDetailObject(mCategoryItemList.get(position));
                    context.openFragment(serviceDetailFragment,true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCategoryItemList.size();
    }
    static SubmitItemAlertDialog submitItemAlertDialog;
    /**
     * Looks up the four child views once per inflated row, so binding only sets their contents.
     */
    public static class CategoryItemViewHolder extends RecyclerView.ViewHolder{
        TextView mItemNameText;
        TextView mItemDescText;
        ImageView mItemImageView;
        RatingBar mItemRating;

        public CategoryItemViewHolder(View itemView) {
            super(itemView);
            mItemNameText = (TextView) itemView.findViewById(R.id.mItemName);
            mItemDescText = (TextView) itemView.findViewById(R.id.mItemDesc);
            mItemImageView = (ImageView) itemView.findViewById(R.id.mItemImage);
            mItemRating = (RatingBar) itemView.findViewById(R.id.mItemRatingBar);
        }
    }
  

}
