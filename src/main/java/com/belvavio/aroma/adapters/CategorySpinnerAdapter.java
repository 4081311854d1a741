/*
 * Backs a spinner with Category objects, and each row shows the category's name. getView reuses a
 * recycled row when one is passed in and reads its cached CategoryViewHolder from the view tag.
 * Otherwise it inflates mResourceId and stores a new holder as the tag. The caller's list is kept
 * by reference rather than copied, so clear and addAll change that list as well.
 */
package com.belvavio.aroma.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.helpers.FontUtils;
import com.belvavio.aroma.models.Category;

import java.util.ArrayList;

/**
 * This Adapter is used to show Category spinner
 *
 */
public class CategorySpinnerAdapter extends BaseAdapter{


	private Context context;

	ArrayList<Category> mCategoryList;

	int mResourceId;
	/**
	 * Constructor for the Adapter
	 * @param applicationContext : Application Context
	 * @param data : Category list to be used to show data
	 */
	public CategorySpinnerAdapter(Context applicationContext, int resourceId, ArrayList<Category> data)
	{
		this.context = applicationContext;
		// Stores the caller's list itself, so clear() empties the caller's list too.
		mCategoryList = data;
		mResourceId = resourceId;
	}
	/**
	 * Does not notify, so the spinner keeps showing the old rows until addAll calls
	 * notifyDataSetChanged.
	 */
	public void clear(){
		mCategoryList.clear();
	}
	public void addAll(ArrayList<Category> categories){
		mCategoryList.addAll(categories);
		notifyDataSetChanged();
	}
	public class CategoryViewHolder {
		protected TextView mCategoryName;
		protected Category mItem;

		public void setFonts(CategoryViewHolder viewHolder){
			viewHolder.mCategoryName.setTypeface(FontUtils.setRailwayRegular(context));
		}

		public void setContent(CategoryViewHolder holder, Category object){
			holder.mCategoryName.setText(object.getCategory().getName());
		}
	}
	@Override
	public int getCount() {
		return mCategoryList.size();
	}

	@Override
	public Category getItem(int position) {
		return mCategoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids are not stable across changes to the list.
		return position;
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		CategoryViewHolder catSpinnerViewHolder;

		// A null convertView means there is no row to reuse; a reused row always carries the
		// holder that was tagged onto it below.
		if(rowView==null)
		{

			rowView = LayoutInflater.from(parent.getContext())
					.inflate(mResourceId, parent, false);

			catSpinnerViewHolder = new CategoryViewHolder();
			// The inflated layout must contain R.id.textSpinner, or mCategoryName would be null
			// when setContent runs.
			catSpinnerViewHolder.mCategoryName = (TextView) rowView.findViewById(R.id.textSpinner);
			rowView.setTag(catSpinnerViewHolder);
		}
		else
		{
			catSpinnerViewHolder = (CategoryViewHolder) rowView.getTag();
		}

		// The current item is recorded on the holder before its name is written into the row.
		catSpinnerViewHolder.mItem = getItem(position);
		catSpinnerViewHolder.setContent(catSpinnerViewHolder, catSpinnerViewHolder.mItem);

		return rowView;
	}
}
