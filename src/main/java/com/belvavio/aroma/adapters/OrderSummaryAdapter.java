/*
 * Turns each SummaryItem into one row of the order_summary_item layout. getView inflates a row
 * only when the list gives no recycled view, and keeps that row's sub-views in a ViewHolderItem
 * stored as the view's tag. Every later call reuses the holder and rebinds all fields. The
 * category key picks the extra rows a row shows and whether it shows a quantity. The adapter keeps
 * the caller's list itself rather than a copy, so edits to that list show on the next redraw.
 */
package com.belvavio.aroma.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.dialog.SelectDate;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.models.SummaryItem;

import java.util.ArrayList;

public class OrderSummaryAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<SummaryItem> listSummary;

	/**
	 * The list is stored by reference, so getCount and getView always read the caller's current
	 * contents.
	 */
	public OrderSummaryAdapter(Context context,
			ArrayList<SummaryItem> listSummray) {
		this.context = context;
		listSummary = listSummray;
	}

	@Override
	public int getCount() {

		return listSummary.size();
	}

	@Override
	public Object getItem(int pos) {

		return listSummary.get(pos);
	}

	@Override
	public long getItemId(int position) {

		// The row id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolderItem viewHolder;

		if (view == null) {
			// The context passed to the constructor must be an Activity, because it is cast to get
			// its inflater; any other Context throws a ClassCastException here.
			view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.order_summary_item, parent, false);

			viewHolder = new ViewHolderItem();
			viewHolder.imgFood = (ImageView) view.findViewById(R.id.imgFood);
			viewHolder.txtName = (TextView) view.findViewById(R.id.txtName);
			viewHolder.txtPrice = (TextView) view.findViewById(R.id.txtPrice);
			viewHolder.txtQty = (TextView) view.findViewById(R.id.txtQty);
			viewHolder.tvStartDate = (TextView) view.findViewById(R.id.tvStartDate);
			viewHolder.tvEndDate = (TextView) view.findViewById(R.id.tvEndDate);
			viewHolder.tvStartTime = (TextView) view.findViewById(R.id.tvStartTime);
			viewHolder.tvEndTime = (TextView) view.findViewById(R.id.tvEndTime);
			viewHolder.tvSpecialRequest = (TextView) view.findViewById(R.id.tvSpecialRequest);
			viewHolder.lldateInfo = (LinearLayout)view.findViewById(R.id.lldateInfo);
			viewHolder.llTimeInfo = (LinearLayout)view.findViewById(R.id.llTimeInfo);
			viewHolder.llSpecialRequest = (LinearLayout)view.findViewById(R.id.llSpecialRequest);
			
			// Storing the holder as the tag lets recycled rows skip the findViewById lookups in
			// the else branch.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderItem) view.getTag();
		}
		viewHolder.txtName.setText(listSummary.get(position).getName());
		
		// A recycled row may still show another item's rows, so all three are hidden first.
		// Baby-sitting and pet items get the date and time rows. Of the rest, only food and
		// handicraft items get the special-request row.
		viewHolder.lldateInfo.setVisibility(View.GONE);
		viewHolder.llTimeInfo.setVisibility(View.GONE);
		viewHolder.llSpecialRequest.setVisibility(View.GONE);
		if(!listSummary.get(position).getCategoryKey().equals("BABY_SITTING") && !listSummary.get(position).getCategoryKey().equals("PET")){
			if(listSummary.get(position).getCategoryKey().equals("FOOD") || listSummary.get(position).getCategoryKey().equals("HANDY_CRAFT")){
				// A null special request leaves the row hidden. A non-null one is trimmed before
				// it is shown, so surrounding spaces never reach the screen.
				if(listSummary.get(position).getSpecialRequest()!=null){
					viewHolder.tvSpecialRequest.setText(listSummary.get(position).getSpecialRequest().trim());
					viewHolder.llSpecialRequest.setVisibility(View.VISIBLE);
				}else{
					viewHolder.llSpecialRequest.setVisibility(View.GONE);
				}
				
			}
		}else{
			// Both the from and the to values must be non-empty. They are parsed as "yyyy-MM-dd"
			// and shown as "dd MMM yyyy". If either is empty, the date row stays hidden from the
			// reset above.
			if(listSummary.get(position).getFrom().length()>0&&listSummary.get(position).getTo().length()>0){
				viewHolder.tvStartDate.setText(SelectDate.getFormattedDate(listSummary.get(position).getFrom(), "yyyy-MM-dd", "dd MMM yyyy"));
				viewHolder.tvEndDate.setText(SelectDate.getFormattedDate(listSummary.get(position).getTo(), "yyyy-MM-dd", "dd MMM yyyy"));
				viewHolder.lldateInfo.setVisibility(View.VISIBLE);
			}
			// The same rule applies to times. Both must be non-empty; they are parsed as
			// "HH:mm:ss" and shown as "h:mm a".
			if(listSummary.get(position).getOpenTime().length()>0&&listSummary.get(position).getCloseTime().length()>0){
				viewHolder.tvStartTime.setText(SelectDate.getFormattedDate(listSummary.get(position).getOpenTime(), "HH:mm:ss", "h:mm a"));
				viewHolder.tvEndTime.setText(SelectDate.getFormattedDate(listSummary.get(position).getCloseTime(), "HH:mm:ss", "h:mm a"));
				viewHolder.llTimeInfo.setVisibility(View.VISIBLE);
			}
		}
		
		

		
		// The price is shown as Constant.CURRENCY, a space, then the item's price exactly as
		// getPrice returns it.
		viewHolder.txtPrice.setText(Constant.CURRENCY+" "+listSummary.get(position).getPrice());
		
		// Only FOOD, HANDY_CRAFT and OTHER items show a quantity; a quantity of 3 reads "(Qty:
		// 3)". Visibility is set in both branches, so a recycled row never keeps another item's
		// quantity.
		if(listSummary.get(position).getCategoryKey().equals("FOOD") || 
				listSummary.get(position).getCategoryKey().equals("HANDY_CRAFT") || 
				listSummary.get(position).getCategoryKey().equals("OTHER")){
			
			viewHolder.txtQty.setVisibility(View.VISIBLE);
			viewHolder.txtQty.setText("(Qty: "+listSummary.get(position).getQty()+")");
			
		}else{
			viewHolder.txtQty.setVisibility(View.GONE);
		}
		

		// The image is requested again on every bind, so a recycled row shows the right picture
		// for its current position.
		CommonUtils.setImageWithGlide(context, viewHolder.imgFood,
				viewHolder.userImgLoader, listSummary.get(position).getImgUrl());

		return view;
	}

	/**
	 * Holds the row's looked-up views so that rebinding a recycled row costs no view searches.
	 * getView assigns every field except userImgLoader.
	 */
	static class ViewHolderItem {
		TextView txtName;
		TextView txtPrice;
		TextView txtQty;
		TextView tvStartDate;
		TextView tvEndDate;
		TextView tvStartTime;
		TextView tvEndTime;
		TextView tvSpecialRequest;
		ImageView imgFood;
		protected ProgressBar userImgLoader;
		LinearLayout lldateInfo;
		LinearLayout llTimeInfo;
		LinearLayout llSpecialRequest;
		
		
	}


}
