/*
 * Lists cart groups, one per service provider; each row shows the provider name, the names of its
 * cart items and a radio button. Picking a radio makes that provider the only selected one and
 * passes its position to an IntegerPassListener. Which provider is selected is stored in each
 * AllCartProviderItem's selected flag. add and addAll change the list without notifying, so the
 * caller must refresh the adapter afterwards.
 */
package com.belvavio.aroma.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.interfaces.IntegerPassListener;
import com.belvavio.aroma.models.AllCartProviderItem;
import com.belvavio.aroma.models.ItemCart;

import java.util.ArrayList;

public class AllCartAdapter extends RecyclerView.Adapter<AllCartAdapter.Holder> {

    /**
     * Used as the context for the item-name TextViews built during binding.
     */
    private MainActivity activityContext;
    private ArrayList<AllCartProviderItem> arrayList;
    private IntegerPassListener listener;

    public AllCartAdapter() {

    }

    public AllCartAdapter(MainActivity activityContext, IntegerPassListener listener) {
        this.activityContext = activityContext;
        this.arrayList = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cart_provider_items, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.tvProviderName.setText(arrayList.get(position).getService_provider_name());
        // Clears TextViews left in a recycled holder by an earlier row; without this, the item
        // names would pile up.
        holder.llNamesContainer.removeAllViews();
        for (ItemCart item :
                arrayList.get(position).getCartItems()) {
            TextView textView = new TextView(activityContext);
            textView.setText(item.getItem().getName());
            holder.llNamesContainer.addView(textView);
        }

        holder.rbAProvider.setChecked(arrayList.get(position).isSelected());
        // The selection is updated before the listener hears the position, so the listener already
        // sees the new flags.
        holder.rbAProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelections(position);
                listener.onIntegerReceive(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public void add(AllCartProviderItem item) {
        arrayList.add(item);

    }

    /**
     * Replaces the current content instead of adding to it.
     */
    public void addAll(ArrayList<AllCartProviderItem> items) {
        arrayList.clear();
        arrayList.addAll(items);
    }

    /**
     * Clears every flag, then sets only the given position and rebinds. An out-of-range position
     * throws IndexOutOfBoundsException.
     */
    public void setSelections(int position) {
        for (int i = 0; i < arrayList.size(); i++) {
            arrayList.get(i).setSelected(false);
        }

        arrayList.get(position).setSelected(true);
        notifyDataSetChanged();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        RadioButton rbAProvider;
        TextView tvProviderName;
        LinearLayout llNamesContainer;

        public Holder(View view) {
            super(view);
            rbAProvider = (RadioButton) view.findViewById(R.id.rbAProvider);
            tvProviderName = (TextView) view.findViewById(R.id.tvProviderName);
            llNamesContainer = (LinearLayout) view.findViewById(R.id.llNamesContainer);
        }
    }
}
