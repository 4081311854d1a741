/*
 * Binds a list of categories to grid cells, giving each cell a bundled drawable picked by its
 * position and the category's name as a title. A tap on the image swaps in the matching "selected"
 * drawable and turns the title light green. After a 500 ms delay, the tap passes the category to
 * the listener registered through setListenerOfInterface. Cell views are recycled through a
 * ViewHolderItem stored as the view's tag.
 */
package com.belvavio.aroma.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.RoundedCornerImageView;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.CategoryItemListFragment;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.models.Category;

import java.util.ArrayList;

public class HomeGridViewAdapter extends ArrayAdapter<Category>

{
    /**
     * Starts as null and is set only by setListenerOfInterface; the delayed runnable calls it with
     * no check, so it must be set before any image is tapped.
     */
    interfaceGridView interfaceGridViewListener;
    private final MainActivity _context;
    int mResourceId;
    ArrayList<Category> categories;
    /**
     * getView indexes this by position, so the category list can hold at most as many entries as
     * there are drawables here (four).
     */
    int[] arrayImages = new int[]{
            R.drawable.image_food,
            R.drawable.image_fitness,
            R.drawable.image_handicraft,
            R.drawable.image_petcare};

    /**
     * Parallel to arrayImages: entry i is the highlighted version of arrayImages[i].
     */
    int arrayImagesSelected[] = {R.drawable.image_food_selected,
            R.drawable.image_fitness_selected,
            R.drawable.image_handicraft_selected,
            R.drawable.image_petcare_selected
    };

    /**
     * The same list is handed to ArrayAdapter and kept in categories, which getCount, getItem and
     * getView read directly.
     */
    public HomeGridViewAdapter(MainActivity context, int textViewResourceId,
                               ArrayList<Category> objects) {
        super(context, textViewResourceId, objects);
        this._context = context;
        this.categories = objects;
        this.mResourceId = textViewResourceId;
    }

    public void setListenerOfInterface(interfaceGridView interfaceGridView) {
        this.interfaceGridViewListener = interfaceGridView;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Category getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryItemListFragment subCategories = new CategoryItemListFragment();
        final Category currentCategory = categories.get(position);
        final ViewHolderItem item;
        // Inflation and findViewById run only for a fresh view; a recycled view gets its holder
        // back from the tag set below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(mResourceId, null);
            item = new ViewHolderItem();
            item.mCategoriesImage = (RoundedCornerImageView) convertView.findViewById(R.id.mCategoriesImage);
            item.mTitleCategories = (TextView) convertView.findViewById(R.id.mTitleCategories);
            item.txtListings = (TextView) convertView.findViewById(R.id.txtListings);
            item.mImageProgressLoader = (ProgressBar) convertView.findViewById(R.id.mImageProgressLoader);

            convertView.setTag(item);

        } else {
            item = (ViewHolderItem) convertView.getTag();
        }
        Uri url;
        // The last path segment is the integer resource id of the drawable, so position 0 yields
        // ".../drawable/" followed by the numeric id of image_food.
        url = Uri.parse("android.resource://com.belvavio.aroma/drawable/" + arrayImages[position]);

        CommonUtils.setImageWithGlide(_context, item.mCategoriesImage, url);

        // The listener is replaced on every bind so it captures this call's position, holder and
        // category rather than those of an earlier row that used the recycled view.
        item.mCategoriesImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri uri;
                uri = Uri.parse("android.resource://com.belvavio.aroma/drawable/" + arrayImagesSelected[position]);
                CommonUtils.setImageWithGlide(_context, item.mCategoriesImage, uri);

                item.mTitleCategories.setTextColor(_context.getResources().getColor(R.color.lightGreen));
                item.mCategoriesImage.setImageDrawable(null);
                item.mCategoriesImage.setBackground(null);

                // The Handler binds to the looper of the thread handling the click, so the
                // listener call runs 500 ms later on that same thread.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        interfaceGridViewListener.moveToActivity(currentCategory);

                    }
                };
                handler.postDelayed(runnable, 500);
            }
        });
        // The title comes from the nested category object, not from the Category row itself.
        item.mTitleCategories.setText(currentCategory.getCategory().getName());

        return convertView;
    }

    public interface interfaceGridView {
        void moveToActivity(Category currentCategory);
    }

    class ViewHolderItem {
        RoundedCornerImageView mCategoriesImage;
        TextView mTitleCategories, txtListings;
        ProgressBar mImageProgressLoader;
    }
}
