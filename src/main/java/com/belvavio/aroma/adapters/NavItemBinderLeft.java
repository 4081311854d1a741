/*
 * Supplies rows for the left side menu, each showing a string resource from optionNames with an
 * icon and colour that depend on whether the row is selected. Selection lives in a boolean array
 * sized from LeftSideMenuFragment.arrImages, and setSelectedIndex keeps at most one entry true.
 * getView reads that array together with the fragment's static icon arrays, so all three must
 * cover every option index.
 */
package com.belvavio.aroma.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.fragments.LeftSideMenuFragment;
import com.belvavio.aroma.helpers.BasePreferenceHelper;

public class NavItemBinderLeft extends BaseAdapter {
    Context context;
    int[] optionNames;
    LayoutInflater inflter;
    int[] optionsImages;
    /**
     * Sized from the fragment's icon array rather than optionNames, so optionNames must not be
     * longer than arrImages or getView goes out of bounds.
     */
    boolean[] selectedStatus;
    int[] flags;
    BasePreferenceHelper preferenceHelper;
    int drawable;


    public NavItemBinderLeft(Context applicationContext,
                             int[] optionNames) {
        this.context = applicationContext;
        this.optionNames = optionNames;
        this.inflter = LayoutInflater.from(applicationContext);
        this.preferenceHelper=new BasePreferenceHelper(applicationContext);
        setDefaultBoolValues();
    }

    /**
     * Java already starts boolean arrays at false; the loop resets every flag explicitly, whatever
     * the array held.
     */
    private void setDefaultBoolValues() {
        selectedStatus = new boolean[LeftSideMenuFragment.arrImages.length];
        for (int i=0;i< LeftSideMenuFragment.arrImages.length;i++){
            selectedStatus[i]=false;
        }

    }

    @Override
    public int getCount() {
        return optionNames.length;
    }

    @Override
    public Object getItem(int i) {
        // Rows carry no item objects, so this returns null and getItemId returns 0 for every row.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is ignored.
        view = inflter.inflate(R.layout.residemmenu_item_left, null);
        TextView mOptions = view.findViewById(R.id.mOptions);
        TextView mCounter = view.findViewById(R.id.mCounter);

        // Only row 5 leaves its counter visible; every other row hides it.
        if (i == 5) {
            if (preferenceHelper.getUser()!=null){
            }
        } else {
            mCounter.setVisibility(View.GONE);
        }
        mOptions.setText(context.getString(optionNames[i]));
        // A selected row gets lightGreen text and the icon from arrImagesSelected, placed at the
        // start side; any other row gets gray text and the plain icon.
        if (selectedStatus[i]){
            mOptions.setTextColor(context.getResources().getColor(R.color.lightGreen));
            mOptions.setCompoundDrawablesRelativeWithIntrinsicBounds(LeftSideMenuFragment.arrImagesSelected[i],0,0,0);
        }else{
            mOptions.setTextColor(context.getResources().getColor(R.color.gray));
            mOptions.setCompoundDrawablesRelativeWithIntrinsicBounds(LeftSideMenuFragment.arrImages[i],0,0,0);
        }
        return view;
    }

    /**
     * Marks exactly index i when it is in range and clears all flags otherwise; it does not
     * notify, so rows keep their old look until redrawn.
     */
    public void setSelectedIndex(int i){
        for (int j=0;j< selectedStatus.length;j++){
            if (j==i){

                selectedStatus[j]=true;
            }else{
                selectedStatus[j]=false;
            }

        }
    }

    /**
     * Replaces the names and redraws; the selection array keeps its size and current flags.
     */
    public void setList(int[] arrScreenNames) {
        optionNames=arrScreenNames;
        this.notifyDataSetChanged();
    }
}
