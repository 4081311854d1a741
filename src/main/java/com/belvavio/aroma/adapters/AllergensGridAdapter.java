/*
 * Fills a grid or list of allergen checkboxes through ArrayAdapter, recycling rows by storing a
 * ViewHolderItem in each view's tag. Which boxes show as checked comes from an optional
 * checkedList, matched by id. This class never adds to or removes from that list, so taps only
 * reach the OnItemCheckListener. A checked state survives a redraw only if the listener's owner
 * updates the list. Both constructors pass the same list to ArrayAdapter and keep it for getCount,
 * getItem and getView, so the caller's list is the adapter's data.
 */
package com.belvavio.aroma.adapters;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.belvavio.aroma.R;
import com.belvavio.aroma.models.Allergens;

import java.util.ArrayList;

public class AllergensGridAdapter extends ArrayAdapter<Allergens> {

    Context _context;
    ArrayList<Allergens> allergensArrayList;
    public int mResourceId;
    ArrayList<Allergens> checkedList;
    OnItemCheckListener onItemClick;


    /**
     * Without a checked list, checkedList stays null and every row is drawn unchecked.
     */
    public AllergensGridAdapter(@NonNull Context context, @LayoutRes int resource, ArrayList<Allergens> allergensArrayList, @NonNull OnItemCheckListener onItemCheckListener) {
        super(context, resource,allergensArrayList);
        _context=context;
        this.allergensArrayList=allergensArrayList;
        mResourceId=resource;
        onItemClick = onItemCheckListener;
    }


    /**
     * checkedList is kept by reference, so changes the caller makes to it show on the next
     * getView.
     */
    public AllergensGridAdapter(@NonNull Context context, @LayoutRes int resource, ArrayList<Allergens> allergensArrayList,ArrayList<Allergens> checkedList ,@NonNull OnItemCheckListener onItemCheckListener) {
        super(context, resource,allergensArrayList);
        _context=context;
        this.allergensArrayList=allergensArrayList;
        this.checkedList = checkedList;
        mResourceId=resource;
        onItemClick = onItemCheckListener;
    }

    public int getCount()
    {
        return allergensArrayList.size();
    }

    public Allergens getItem(int position)
    {
        return allergensArrayList.get(position);
    }

    /**
     * The position doubles as the id, so ids stay stable only while the list order doesn't change.
     */
    public long getItemId(int position)
    {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolderItem viewHolder;
        final Allergens currentAllergen = allergensArrayList.get(position);
        // A row is inflated only when there is no view to reuse. Its holder goes in the tag so
        // that a reused row skips findViewById.
        if(convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the layout's root layout params are not applied to
            // the row.
            convertView = inflater.inflate(mResourceId, null);
            viewHolder = new ViewHolderItem();

            viewHolder.cbAllergens = (CheckBox) convertView.findViewById(R.id.cbAllergens);

            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolderItem) convertView.getTag();


        // Each row scans the whole checked list: 20 rows with 5 checked entries cost 20 × 5 = 100
        // id comparisons per full pass. A reused row is cleared first, so only listed ids show
        // checked.
        viewHolder.cbAllergens.setChecked(false);
        if (checkedList != null){
            for (int i = 0; i < checkedList.size(); i++) {
                // The loop doesn't stop at a match; a matching id anywhere in the list checks the
                // box.
                if (allergensArrayList.get(position).getId() == checkedList.get(i).getId()) {
                    viewHolder.cbAllergens.setChecked(true);
                }
            }
        }

        viewHolder.cbAllergens.setText(currentAllergen.getName());

        final ViewHolderItem item = viewHolder;

        // A new listener is set on every getView, replacing the one left from the row's previous
        // position.
        viewHolder.cbAllergens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box toggles itself before onClick runs, so isChecked already gives the state
                // after the tap.
                if (item.cbAllergens.isChecked()) {
                onItemClick.onItemCheck(allergensArrayList.get(position));
                }else{
                    onItemClick.onItemUnCheck(allergensArrayList.get(position));
                }
            }
        });


        return  convertView;
    }


    public interface OnItemCheckListener {
        void onItemCheck(Allergens catergory);
        void onItemUnCheck(Allergens catergory);

    }

    class ViewHolderItem
    {
        CheckBox cbAllergens;
    }
}
