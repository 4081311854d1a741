/*
 * Shows the user's addresses as numbered rows, each with edit, delete and a radio button that
 * marks the default. Choices are reported to an InterfaceAddress listener, which must be set
 * before rows bind. Which radio is checked depends on each Address's isDefault flag (1 means
 * default) together with selectedPosition. Tapping a radio clears every flag, sets the tapped one
 * and rebinds the list. Delete asks for confirmation, calls deleteAddress, reloads the profile
 * through MainActivity and tells the listener which address to make default. The context has to be
 * a MainActivity because of the loader and profile calls.
 */
package com.belvavio.aroma.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.dialog.DialogClass;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.models.Address;
import com.belvavio.aroma.models.User;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressItemViewHolder> {

    BasePreferenceHelper preferenceHelper;
    /**
     * Layout resource chosen by the caller and inflated for every row.
     */
    int resource;
    ArrayList<Address> alAddress;
    private Activity context;
    private InterfaceAddress interfaceAddress;
    /**
     * -1 means no row is checked until a default row is bound or a radio is tapped.
     */
    private int selectedPosition = -1;

    public AddressAdapter(Activity context, ArrayList<Address> alAddress, int resource) {

        this.context = context;
        this.alAddress = alAddress;
        this.resource = resource;
        preferenceHelper = new BasePreferenceHelper(context);

    }


    @Override
    public AddressItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        AddressItemViewHolder addressItemViewHolder = new AddressItemViewHolder(view);

        return addressItemViewHolder;
    }

    private boolean boolCheck = true;

    @Override
    public void onBindViewHolder(AddressItemViewHolder holder, final int position) {

        // Titles are 1-based: position 0 shows "Address 1".
        int addressPosition = position + 1;
        holder.tvAddressTitle.setText("Address " + addressPosition);
        holder.tvAddress.setText(alAddress.get(position).getHouseNo() + " , " + alAddress.get(position).getStreet() + " , " + alAddress.get(position).getArea());

        holder.ibAdressEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                interfaceAddress.sendObject(alAddress.get(position));

            }
        });


        holder.ibAddressDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogClass.createSimpleDialog(context, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        removeFromList(position);

                    }
                }, context.getResources().getString(R.string.check_delete)
                ).show();
            }
        });


        // Binding a row whose flag is 1 makes it the selected one and reports its id, and this
        // repeats every time that row is rebound. If several rows carry the flag, the last one
        // bound wins.
        if (alAddress.get(position).getIsDefault() == 1) {
            selectedPosition = position;
            interfaceAddress.radioButtonSelected(alAddress.get(position).getId());
            boolCheck = false;
        }
        // Checking is recomputed on every bind, so a recycled radio never keeps a stale check.
        holder.rbAddress.setChecked(position == selectedPosition);
        if (position == selectedPosition) {
            interfaceAddress.sendIdofRadioButton(alAddress.get(position).getId());
        }

        // The tag carries the row position that itemCheckChanged reads back.
        holder.rbAddress.setTag(position);

        holder.rbAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The flags are cleared before the tapped row's flag is set, which leaves exactly
                // one address marked default. The rebind in itemCheckChanged then moves the check.
                interfaceAddress.sendIdofRadioButton(alAddress.get(position).getId());
                removeAllDefault();
                alAddress.get(position).setIsDefault(1);
                itemCheckChanged(v);

            }
        });


    }

    void removeAllDefault() {
        for (int i = 0; i < alAddress.size(); i++) {
            alAddress.get(i).setIsDefault(0);
        }
    }

    private void itemCheckChanged(View v) {
        selectedPosition = (Integer) v.getTag();
        notifyDataSetChanged();
    }

    /**
     * The listener is notified according to the address list parsed from the delete response: with
     * one left, its id with true; with more, the id of the last one with false; with none,
     * showTitle. Every outcome hides the loader.
     */
    private void removeFromList(final int position) {
        ((MainActivity) context).showLoader(context.getString(R.string.please_wait));
        WebApiRequest.getInstance(context, true).deleteAddress(alAddress.get(position).getId(), new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                CommonUtils.showToast(context, response.getMessage());
                ((MainActivity) context).getUserProfileFromServer(new CallListener() {
                    @Override
                    public void onSuccess() {
                        // Parses the delete call's response, not the profile refresh's result.
                        User user = JsonHelpers.convertToModelClass(response.getResult(), User.class);

                        if (user.getAddresses().size() == 1) {
                            interfaceAddress.setDefaultAddressInter(user.getAddresses().get(0).getId(), true);
                        }
                        if (user.getAddresses().size() > 1) {
                            interfaceAddress.setDefaultAddressInter(user.getAddresses().get(user.getAddresses().size() - 1).getId(), false);
                        }
                        if (user.getAddresses().size() == 0) {
                            interfaceAddress.showTitle();
                        }
                        // The row is removed locally once the delete succeeds, whether or not the
                        // profile refresh does.
                        alAddress.remove(position);
                        notifyDataSetChanged();
                        ((MainActivity) context).hideLoader();
                    }

                    @Override
                    public void onError() {
                        // A failed profile refresh still removes the row, because the server
                        // delete has already succeeded.
                        alAddress.remove(position);
                        notifyDataSetChanged();
                        ((MainActivity) context).hideLoader();
                    }
                });

            }

            @Override
            public void onError() {
                // When the delete fails or there is no network, the row stays and the listener's
                // showTitle is called.
                interfaceAddress.showTitle();
                ((MainActivity) context).hideLoader();
            }

            @Override
            public void onNoNetwork() {
                interfaceAddress.showTitle();
                ((MainActivity) context).hideLoader();
            }
        });
    }

    public void setInterfaceAddressListener(InterfaceAddress interfaceaddress) {

        interfaceAddress = interfaceaddress;
    }

    @Override
    public int getItemCount() {
        return alAddress.size();
    }

    /**
     * Callbacks the adapter uses to report edits, default choices and an empty list to its host.
     */
    public interface InterfaceAddress {
        public void sendObject(Address address);

        public void radioButtonSelected(int id);

        public void sendIdofRadioButton(int id);

        public void setDefaultAddressInter(int id, Boolean bool);

        public void saveInPreference(Api_Response response);

        public void showTitle();
    }


    public static class AddressItemViewHolder extends RecyclerView.ViewHolder {


        TextView tvAddressTitle;

        ImageButton ibAdressEdit;
        ImageButton ibAddressDelete;
        TextView tvAddress;
        RadioButton rbAddress;

        public AddressItemViewHolder(View itemView) {
            super(itemView);

            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            tvAddressTitle = (TextView) itemView.findViewById(R.id.tvAddressTitle);
            ibAdressEdit = (ImageButton) itemView.findViewById(R.id.ibAdressEdit);
            ibAddressDelete = (ImageButton) itemView.findViewById(R.id.ibAddressDelete);
            rbAddress = (RadioButton) itemView.findViewById(R.id.rbAddress);


        }
    }

}
