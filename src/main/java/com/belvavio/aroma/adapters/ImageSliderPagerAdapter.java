/*
 * ViewPager adapter that builds one centre-cropped ImageView per list entry and loads its URL
 * through CommonUtils.setImageWithGlide. Pages are created when the pager asks for them and
 * removed when it destroys them. The list is kept by reference, so after changing it the pager
 * must be told through notifyDataSetChanged.
 */
package com.belvavio.aroma.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.models.ImagesModel;

import java.util.ArrayList;

/**
 * One full-size image page per ImagesModel URL.
 */
public class ImageSliderPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<ImagesModel> images;

    public ImageSliderPagerAdapter(Context context, ArrayList<ImagesModel> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key returned by instantiateItem, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        CommonUtils.setImageWithGlide(context, imageView, images.get(position).getImage());
        // Added to the container before returning, as PagerAdapter requires.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page's view when it leaves the pager's kept range.
        container.removeView((View) object);
    }
}
