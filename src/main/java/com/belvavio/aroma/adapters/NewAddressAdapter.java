/*
 * Lists the stored user's saved addresses. Each row is titled "Address N" and shows the house
 * number, street and area joined by ", ", a radio button marking the default, and edit and delete
 * buttons. Picking a radio changes only the local isDefault flags and the "key_default_address"
 * preference. The caller's update button later sends that id to the server when it differs from
 * defaultId, reloads the profile, then goes back or shows a message. Deleting asks for
 * confirmation, calls the server, reloads the profile and, when needed, makes the first remaining
 * address the default with a second request. Every error and no-network callback hides the loader.
 */
package com.belvavio.aroma.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.dialog.DialogClass;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.BasePreferenceHelper;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.interfaces.CallListener;
import com.belvavio.aroma.models.Address;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Response;

import java.util.ArrayList;

public class NewAddressAdapter extends RecyclerView.Adapter<NewAddressAdapter.AddressItemViewHolder> {
    private int resource;
    /**
     * Filled from the stored user at construction, and reassigned from the stored user after each
     * profile reload in removeFromList; row positions index into it.
     */
    private ArrayList<Address> addresses;
    private BasePreferenceHelper preferenceHelper;
    private Activity context;
    private AddressAdapter.InterfaceAddress interfaceAddress;
    /**
     * defaultSelectionId and selectedRadioAddressId are written during binding from the row whose
     * isDefault is 1; activeAddressPosition is only stored from the constructor.
     */
    private int defaultSelectionId, activeAddressPosition, selectedRadioAddressId;
    private Button btnUpdate;
    /**
     * Reset and rebuilt for each bound row, so after a bind it holds the text of the last row
     * bound.
     */
    private String completeAddress = "";
    /**
     * Id of the default as last confirmed by the server; the update button compares it with the
     * "key_default_address" preference to decide whether a request is needed.
     */
    private int defaultId;
    /**
     * When true, a successful update or an unchanged default ends with onBackPressed, and a delete
     * that leaves addresses relabels the update button with select_address.
     */
    private boolean comingFromCheckOut = false;

    /**
     * Requires a stored user in BasePreferenceHelper; btnUpdate belongs to the caller's layout,
     * and this adapter sets its click listener, visibility and text.
     */
    public NewAddressAdapter(Activity context, int rowLayout, int activeAddressPosition, Button btnUpdate, boolean comingFromCheckOut, int defaultId) {
        this.context = context;
        this.resource = rowLayout;
        this.activeAddressPosition = activeAddressPosition;
        this.preferenceHelper = new BasePreferenceHelper(context);
        this.addresses = preferenceHelper.getUser().getAddresses();
        this.btnUpdate = btnUpdate;
        this.comingFromCheckOut = comingFromCheckOut;
        this.defaultId = defaultId;
    }


    /**
     * Inflates the layout id given to the constructor without attaching it, since RecyclerView
     * attaches rows itself.
     */
    @Override
    public AddressItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(resource, parent, false);

        // create ViewHolder
        AddressItemViewHolder addressItemViewHolder = new AddressItemViewHolder(itemView);
        return addressItemViewHolder;
    }

    /**
     * Fills one row and wires its buttons. The listeners capture position, so they act on the
     * index the row had when it was bound, and every bind also replaces the shared update button's
     * listener.
     */
    @Override
    public void onBindViewHolder(AddressItemViewHolder holder, final int position) {
        completeAddress = "";
        // Titles are 1-based: position 0 shows the address string followed by " 1".
        int tempPosition = position + 1;
        holder.tvAddressTitle.setText(context.getResources().getString(R.string.address) + " " + tempPosition);
        // Each part is trimmed and appended only when non-empty, with ", " only between parts;
        // house "12", empty street and area "Green Park" give "12, Green Park".
        if(!addresses.get(position).getHouseNo().equals("") && addresses.get(position).getHouseNo().length()>0)
            completeAddress = completeAddress + addresses.get(position).getHouseNo().trim();

        if(!addresses.get(position).getStreet().equals("") && addresses.get(position).getStreet().length()>0){
            if(completeAddress.length()>0)
                completeAddress = completeAddress + ", " + addresses.get(position).getStreet().trim();
            else
                completeAddress = completeAddress + addresses.get(position).getStreet().trim();
        }

        if(!addresses.get(position).getArea().equals("") && addresses.get(position).getArea().length()>0) {
            if(completeAddress.length()>0)
                completeAddress = completeAddress + ", " + addresses.get(position).getArea().trim();
            else
                completeAddress = completeAddress + addresses.get(position).getArea().trim();
    }

        holder.tvAddress.setText(completeAddress);

        // Binding the default row also writes its id to "key_default_address", so the preference
        // follows whichever isDefault flag the list holds when rows are drawn.
        if (addresses.get(position).getIsDefault() == 1) {
            preferenceHelper.setIntegerPrefrence("key_default_address", addresses.get(position).getId());
            defaultSelectionId = addresses.get(position).getId();
            selectedRadioAddressId = addresses.get(position).getId();
            holder.rbAddress.setChecked(true);
        } else {
            holder.rbAddress.setChecked(false);
        }

        // Hands this row's Address to the listener; setInterfaceAddressListener must have been
        // called before any edit tap.
        holder.ibAdressEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interfaceAddress.sendObject(addresses.get(position));
            }
        });


        holder.ibAddressDelete
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The deletion runs only in the dialog's positive callback, after the user
                        // confirms the check_delete text.
                        DialogClass
                                .createSimpleDialog(
                                        context,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {

                                                // Finds the first address flagged default, or index
                                                // 0 if none is flagged, and treats this deletion as
                                                // removing the active address when that index equals
                                                // this row; with no default flagged, deleting row 0
                                                // counts as active.
                                                boolean isDefault;
                                                int activePosition = 0;
                                                for(int i=0; i< addresses.size() ; i++){
                                                    if(addresses.get(i).getIsDefault() == 1){
                                                        activePosition = i;
                                                        break;
                                                    }
                                                }
                                                if(activePosition == position) {
                                                    isDefault = true;
                                                }else{
                                                    isDefault = false;
                                                }
                                                removeFromList(position, addresses.get(position).getIsDefault(), isDefault);


                                            }
                                        },
                                        context.getResources().getString(R.string.check_delete))
                                .show();
                    }
                });


        // Selecting a radio only updates local flags and the preference; the server learns of it
        // when btnUpdate is pressed.
        holder.rbAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateActiveAddress(position);
            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a request only when the chosen default differs from defaultId. With
                // defaultId 7 and preference 9, id 9 is sent. When both are 7, the network is
                // skipped and the screen either goes back or shows err_address_default.
                if(defaultId!=preferenceHelper.getIntegerPrefrence("key_default_address")) {
                    ((MainActivity) context).showLoader("");
                    WebApiRequest.getInstance((MainActivity) context, false).setDefaultAddress(preferenceHelper.getIntegerPrefrence("key_default_address"), new WebApiRequest.APIRequestDataCallBack() {
                        @Override
                        public void onSuccess(Api_Response api_response) {
                            ((MainActivity) context).getUserProfileFromServer(new CallListener() {
                                @Override
                                public void onSuccess() {
                                    // After the profile reload, defaultId is taken from the first
                                    // address flagged default in the adapter's list, so the next
                                    // press compares against it.
                                    for(int i=0; i<addresses.size(); i++){
                                        if(addresses.get(i).getIsDefault() == 1){
                                            defaultId = addresses.get(i).getId();
                                            break;
                                        }
                                    }
                                    if(comingFromCheckOut)
                                        ((MainActivity) context).onBackPressed();
                                    CommonUtils.showSnackBar((MainActivity) context, ((MainActivity) context).findViewById(R.id.main_frame),api_response.getMessage(), ((MainActivity) context).getResources().getColor(android.R.color.holo_red_light));
                                    ((MainActivity) context).hideLoader();
                                }

                                @Override
                                public void onError() {
                                    ((MainActivity) context).hideLoader();
                                }
                            });
                        }

                        @Override
                        public void onError() {
                            ((MainActivity) context).hideLoader();
                        }

                        @Override
                        public void onNoNetwork() {
                            ((MainActivity) context).hideLoader();
                        }
                    });
                }else if(defaultId == preferenceHelper.getIntegerPrefrence("key_default_address")) {
                    if (comingFromCheckOut)
                        ((MainActivity) context).onBackPressed();
                    else
                        CommonUtils.showSnackBar((MainActivity) context, ((MainActivity) context).findViewById(R.id.main_frame),((MainActivity) context).getResources().getString(R.string.err_address_default), ((MainActivity) context).getResources().getColor(android.R.color.holo_red_light));
                }
            }
        });

        // Alpha is reset on every bind because a recycled holder may still carry the 0.4 dimming
        // of a profile-address row.
        holder.ibAddressDelete.setAlpha(1f);
        //Disable Delete button for the profile address
        if(addresses.get(position).getArea().equals(preferenceHelper.getUser().getAddress())){
            // This block must stay after the normal delete listener, since it replaces it: the row
            // whose area equals the profile address shows a toast instead of the confirm
            // dialog.
            holder.ibAddressDelete.setAlpha(0.4f);
            holder.ibAddressDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.showToast(context, context.getResources().getString(R.string.cannot_delete_profile_address));
                }
            });
        }



    }

    /**
     * Counts the stored user's list rather than the addresses field, so the two must have the same
     * length for positions used in binding to be valid.
     */
    @Override
    public int getItemCount() {
        return preferenceHelper.getUser().getAddresses().size();
    }

    /**
     * Keeps the row's views, looked up once when the row is inflated.
     */
    public static class AddressItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvAddress, tvAddressTitle;
        ImageButton ibAdressEdit, ibAddressDelete;
        RadioButton rbAddress;

        public AddressItemViewHolder(View v) {
            super(v);
            tvAddress = (TextView) v.findViewById(R.id.tvAddress);
            tvAddressTitle = (TextView) v.findViewById(R.id.tvAddressTitle);
            ibAdressEdit = (ImageButton) v.findViewById(R.id.ibAdressEdit);
            ibAddressDelete = (ImageButton) v.findViewById(R.id.ibAddressDelete);
            rbAddress = (RadioButton) v.findViewById(R.id.rbAddress);
        }
    }

    /**
     * Clears every flag, flags pos, stores its id as the chosen default, and redraws so each radio
     * is re-checked from the flags.
     */
    void updateActiveAddress(int pos) {
        removeAllDefault();
        addresses.get(pos).setIsDefault(1);
        preferenceHelper.setIntegerPrefrence("key_default_address", addresses.get(pos).getId());
        notifyDataSetChanged();
    }

    /**
     * Sets isDefault to 0 on every address and redraws.
     */
    void removeAllDefault() {

        for (int i = 0; i < addresses.size(); i++) {
            addresses.get(i).setIsDefault(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Deletes on the server, reloads the profile and swaps in the new list, then acts on the
     * remaining count. With 0 left it calls showTitle. With 1 left it makes that address the
     * default if it is not flagged. With more than 1 it makes index 0 the default only when
     * deletingActive. Each follow-up reloads the profile again before hiding the loader.
     */
    private void removeFromList(final int position, int isDefault, final boolean deletingActive) {
        ((MainActivity) context).showLoader(context.getString(R.string.please_wait));
        WebApiRequest.getInstance(context, true).deleteAddress(addresses.get(position).getId(), new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response api_response) {
                CommonUtils.showSnackBar(context, context.findViewById(R.id.main_frame), api_response.getMessage(), context.getResources().getColor(android.R.color.holo_red_light));
                ((MainActivity) context).getUserProfileFromServer(new CallListener() {
                    @Override
                    public void onSuccess() {

                            // The reloaded profile is the source of truth after the delete, so the
                            // old list is dropped before counting what remains.
                            addresses = preferenceHelper.getUser().getAddresses();
                            notifyDataSetChanged();
                            if (addresses.size() == 0) {
                                // Lets the listener react to an empty list; it must be set before
                                // the last address is deleted.
                                interfaceAddress.showTitle();
                                ((MainActivity) context).hideLoader();
                            } else if (addresses.size() == 1) {
                                // A single remaining address that is not flagged default is made
                                // the default on the server, and the profile is reloaded again so
                                // the row shows its new flag.
                                if(addresses.get(0).getIsDefault() != 1) {
                                    WebApiRequest.getInstance((MainActivity) context, false).setDefaultAddress(addresses.get(0).getId(), new WebApiRequest.APIRequestDataCallBack() {
                                        @Override
                                        public void onSuccess(Api_Response api_response) {
                                            ((MainActivity) context).getUserProfileFromServer(new CallListener() {
                                                @Override
                                                public void onSuccess() {
                                                    addresses = preferenceHelper.getUser().getAddresses();
                                                    notifyDataSetChanged();
                                                    ((MainActivity) context).hideLoader();
                                                }

                                                @Override
                                                public void onError() {
                                                    ((MainActivity) context).hideLoader();

                                                }
                                            });
                                        }

                                        @Override
                                        public void onError() {
                                            ((MainActivity) context).hideLoader();
                                        }

                                        @Override
                                        public void onNoNetwork() {
                                            ((MainActivity) context).hideLoader();
                                        }
                                    });
                                }else{
                                    ((MainActivity) context).hideLoader();
                                }
                            } else if (addresses.size() > 1) {
                                // With several left, index 0 becomes the default only if the
                                // deleted row was the active one; deleting the default at index 2
                                // of 4 leaves 3 and makes the new index 0 the default.
                                if(deletingActive){
                                    WebApiRequest.getInstance((MainActivity) context, false).setDefaultAddress(addresses.get(0).getId(), new WebApiRequest.APIRequestDataCallBack() {
                                        @Override
                                        public void onSuccess(Api_Response api_response) {
                                            ((MainActivity) context).getUserProfileFromServer(new CallListener() {
                                                @Override
                                                public void onSuccess() {
                                                    addresses = preferenceHelper.getUser().getAddresses();
                                                    notifyDataSetChanged();
                                                    ((MainActivity) context).hideLoader();
                                                }

                                                @Override
                                                public void onError() {
                                                    ((MainActivity) context).hideLoader();

                                                }
                                            });
                                        }

                                        @Override
                                        public void onError() {
                                            ((MainActivity) context).hideLoader();
                                        }

                                        @Override
                                        public void onNoNetwork() {
                                            ((MainActivity) context).hideLoader();
                                        }
                                    });
                                }else{
                                    ((MainActivity) context).hideLoader();
                                }

                            }else{
                                ((MainActivity) context).hideLoader();
                            }


                        // These visibility updates run as soon as any follow-up request has
                        // started, not after it finishes, and they only show the button, never
                        // hide it.
                        if(preferenceHelper.getUser().getAddresses().size()>1)
                            btnUpdate.setVisibility(View.VISIBLE);

                        if(comingFromCheckOut ){
                            if(addresses.size()>0) {
                                btnUpdate.setVisibility(View.VISIBLE);
                                btnUpdate.setText(context.getResources().getString(R.string.select_address));
                            }
                        }

                    }

                    @Override
                    public void onError() {
                        ((MainActivity) context).hideLoader();
                    }
                });


            }

            @Override
            public void onError() {
                ((MainActivity) context).hideLoader();
            }

            @Override
            public void onNoNetwork() {
                ((MainActivity) context).hideLoader();
            }
        });


    }


    /**
     * Sends the id as the new default, reloads the profile, then goes back; it only hides the
     * loader and never shows it.
     */
    private void setDefaultAddress(int defaultAddressId) {

        WebApiRequest.getInstance((MainActivity) context, false).setDefaultAddress(defaultAddressId, new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response api_response) {
                ((MainActivity) context).getUserProfileFromServer(new CallListener() {
                    @Override
                    public void onSuccess() {
                        ((MainActivity) context).onBackPressed();
                        ((MainActivity) context).hideLoader();

                    }

                    @Override
                    public void onError() {
                        ((MainActivity) context).hideLoader();

                    }
                });
            }

            @Override
            public void onError() {
                ((MainActivity) context).hideLoader();
            }

            @Override
            public void onNoNetwork() {
                ((MainActivity) context).hideLoader();
            }
        });
    }

    /**
     * Must be called before any edit tap or any deletion that empties the list, since both call
     * this listener.
     */
    public void setInterfaceAddressListener(AddressAdapter.InterfaceAddress interfaceAddress) {

        this.interfaceAddress = interfaceAddress;
    }
}
