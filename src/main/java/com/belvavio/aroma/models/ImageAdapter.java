/*
 * RecyclerView adapter that shows image cells from one of two sources. The list of path strings
 * _bitmapList is used when it has entries; otherwise the path inside each ImagesModel is used.
 * Each cell decodes its path into the image view and then loads the same path through
 * CommonUtils.setImageWithGlide. It shows the cover overlay when the entry has a path and reports
 * taps on the overlay by position to the listener given to setimgClickListner. _bitmapList is read
 * on every bind and count, so neither constructor may receive null for it.
 */
package com.belvavio.aroma.models;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.RoundedCornerImageView;
import com.belvavio.aroma.helpers.CommonUtils;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder>{

    /**
     * Must be set before any overlay is tapped, because the click handlers call it directly.
     */
    private imgClickListner imgClickListner;
    private final Context mContext;
    /**
     * Holds the caller's list itself, not a copy, so changes made by the caller are what later
     * binds read.
     */
    private final ArrayList<String> _bitmapList;
    private ArrayList<ImagesModel> images;
    /**
     * Caches the image view and the cover overlay found in the inflated item_recyclerview layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        RoundedCornerImageView imgItem;
        protected ImageView imgSubmitCover;


        public MyViewHolder(View view) {
            super(view);
            imgItem =  view.findViewById(R.id.imgView);
            imgSubmitCover =  view.findViewById(R.id.imgSubmitCover);
        }

    }
    /**
     * images starts empty here, so only bitmapList can supply cells; with an empty bitmapList,
     * getItemCount returns 0.
     */
    public ImageAdapter(Context mContext, ArrayList<String> bitmapList) {
        this.mContext = mContext;
        this.images = new ArrayList<>();
        this._bitmapList = bitmapList;
    }

    /**
     * When bitmapList has entries, images is ignored; pass an empty bitmapList to show the images
     * list.
     */
    public ImageAdapter(Context mContext, ArrayList<ImagesModel> images, ArrayList<String> bitmapList) {
        this.mContext = mContext;
        this.images = images;
        this._bitmapList = bitmapList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recyclerview, parent, false);

        return new MyViewHolder(itemView);
    }



    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // This must choose the same source as getItemCount so positions stay in range: with 3
        // paths and 5 images the count is 3, and positions 0 to 2 read _bitmapList.
        if (_bitmapList.size() > 0) {
            // decodeFile returns null for a missing or undecodable file, which clears the view
            // before the Glide load for the same path.
            holder.imgItem.setImageBitmap(BitmapFactory.decodeFile(_bitmapList.get(position)));
            CommonUtils.setImageWithGlide(mContext, holder.imgItem, null, _bitmapList.get(position));
            if (_bitmapList.get(position) != null) {
                holder.imgSubmitCover.setVisibility(View.VISIBLE);
            }
            // The handler reports the position captured when this cell was bound.
            holder.imgSubmitCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgClickListner.onImageClick(position);
                }
            });
        }
        else {

            holder.imgItem.setImageBitmap(BitmapFactory.decodeFile(images.get(position).getImage()));
            CommonUtils.setImageWithGlide(mContext, holder.imgItem, null, images.get(position).getImage());

            // The overlay is shown only for a path that is neither null nor empty.
            if (images.get(position).getImage() != null && !images.get(position).getImage().equals("")) {
                holder.imgSubmitCover.setVisibility(View.VISIBLE);
            }
            holder.imgSubmitCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgClickListner.onImageClick(position);
                }
            });

        }

    }


    /**
     * The count comes from the list the cells are drawn from: _bitmapList when it has entries,
     * otherwise images.
     */
    @Override
    public int getItemCount() {
        return _bitmapList.size() > 0 ? _bitmapList.size() : images.size();
    }
    public interface imgClickListner {

        void onImageClick(int position);
    }

    public void setimgClickListner(imgClickListner imgClickListner) {
        this.imgClickListner = imgClickListner;
    }
}
