/*
 * Lists allergens as checkbox rows in a RecyclerView and reports each tap to an
 * OnItemCheckListener. The constructor copies the given list, so later edits to the caller's list
 * don't reach the adapter. checkedList is shared between binding and the click handlers:
 * onBindViewHolder reads it to restore each box, and a click adds or removes that row's allergen
 * before calling the listener. clearAllList empties the rows without a refresh, while addAllList
 * appends and calls notifyDataSetChanged. Calling them in that order replaces the rows with one
 * redraw.
 */
package com.belvavio.aroma.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.belvavio.aroma.R;
import com.belvavio.aroma.models.Allergens;

import java.util.ArrayList;

public class AllergensAdapter extends RecyclerView.Adapter<AllergensAdapter.AllergensItemViewHolder> {

    private Context context;
    ArrayList<Allergens> allergensArrayList;
    public int mResourceId;
    OnItemCheckListener onItemClick;
    // The allergens whose boxes are checked, so a recycled row shows its own allergen's state.
    ArrayList<Allergens> checkedList = new ArrayList<>();

    public AllergensAdapter(Context context,int resource,ArrayList<Allergens> allergensArrayList,@NonNull OnItemCheckListener onItemCheckListener) {
        this.context =context;
        // Copied into a new list, so the adapter owns its rows.
        this.allergensArrayList=new ArrayList<>();
        this.allergensArrayList.addAll(allergensArrayList);
        mResourceId=resource;
        onItemClick = onItemCheckListener;
    }




    @NonNull
    @Override
    public AllergensItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(mResourceId, viewGroup, false);
        AllergensItemViewHolder holder = new AllergensItemViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final AllergensItemViewHolder holder, final int position) {
        holder.cbAllergens.setText(allergensArrayList.get(position).getName());
        // Set on every bind because the checkbox may be a recycled one still showing another
        // allergen's state. Membership is tested with contains, which goes through
        // Allergens.equals.
        holder.cbAllergens.setChecked(checkedList.contains(allergensArrayList.get(position)));
        holder.cbAllergens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CheckBox has already toggled itself when onClick runs, so isChecked gives
                // the new state. A tap on an unchecked box adds the allergen and then calls
                // onItemCheck.
                if (holder.cbAllergens.isChecked()) {
                    checkedList.add(allergensArrayList.get(position));
                    onItemClick.onItemCheck(allergensArrayList.get(position));
                }else{
                    // remove drops the first equal entry; if there is none, the list is left
                    // unchanged.
                    checkedList.remove(allergensArrayList.get(position));
                    onItemClick.onItemUncheck(allergensArrayList.get(position));
                }
            }
        });


    }


   public void clearAllList(){
        allergensArrayList.clear();
   }

   public void addAllList(ArrayList<Allergens> data){
        allergensArrayList.addAll(data);
        notifyDataSetChanged();
   }
    @Override
    public int getItemCount() {
        return allergensArrayList.size();
    }

    /**
     * Reads from the adapter's own copy; an index outside 0 to getItemCount() - 1 throws
     * IndexOutOfBoundsException.
     */
    public Allergens getItem(int position)
    {
        return allergensArrayList.get(position);
    }

    public static class AllergensItemViewHolder extends RecyclerView.ViewHolder {

        CheckBox cbAllergens;

        public AllergensItemViewHolder(View view) {
            super(view);
            cbAllergens = (CheckBox) view.findViewById(R.id.cbAllergens);

        }
    }

    /**
     * Called after checkedList has already been updated for the tapped allergen.
     */
    public interface OnItemCheckListener {
        void onItemCheck(Allergens catergory);
        void onItemUncheck(Allergens catergory);

    }
}
