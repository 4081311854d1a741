/*
 * Shows a chat conversation. A message whose sender id equals currentUserId is drawn on the right;
 * any other is drawn on the left with the other user's name. Messages are appended through
 * addMessage or addAllConversation, and both redraw the whole list. A message whose latitude and
 * longitude are both 0.0 is text only; any other shows a map preview that, when an image URL is
 * set, loads that image and opens AromaMapActivity at those coordinates. The MainActivity context
 * comes from the parent in onCreateViewHolder, so the list must sit inside MainActivity, and the
 * field is null until the first row is created.
 */
package com.belvavio.aroma.adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.activities.AromaMapActivity;
import com.belvavio.aroma.dialog.SelectDate;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.Utils;
import com.belvavio.aroma.models.NewChatItem;

import java.util.ArrayList;

public class NewChatItemListAdapter extends RecyclerView.Adapter<NewChatItemListAdapter.ViewHolder> {
    /**
     * Compared with each message's sender id to pick the row's side; the two receiver ids are only
     * stored.
     */
    private int currentUserId;
    private int receiverId;
    private int receiverProviderId;
    /**
     * Shown on incoming rows and passed to the map screen.
     */
    private String chatUserName;
    private ArrayList<NewChatItem> conversation;

    private String currentUserName;
    /**
     * Set each time a row is created, by casting the parent's context; the cast fails for any
     * parent not inside MainActivity.
     */
    private MainActivity context;

    /**
     * Starts with an empty conversation; rows appear only after messages are added.
     */
    public NewChatItemListAdapter(int currentUserId, int receiverId, int receiverProviderId, String chatUserName) {
        this.currentUserId = currentUserId;
        this.receiverId = receiverId;
        this.receiverProviderId = receiverProviderId;
        this.chatUserName = chatUserName;
        this.conversation = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_item_list, parent, false);
        // Used for Glide, for disableViewsForSomeSeconds and for the map intent.
        context = (MainActivity) parent.getContext();
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String formatedDateTime;
        // Turns the local time of createdAt, read as "yyyy-MM-dd HH:mm:ss", into weekday and
        // 12-hour time, e.g. "Mon 03:45 PM".
        String _date_format_ = "EEE hh:mm a";

        // Outgoing rows show only the right layout; the left is set to GONE so a recycled holder
        // does not show both sides.
        if (currentUserId == conversation.get(position).getSenderId()) {

            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.leftLayout.setVisibility(View.GONE);

            // Reads createdAt as UTC, converts it to local time, then reformats it with
            // _date_format_.
            formatedDateTime = SelectDate.getFormattedDate(Utils.getLocalTimeDateFromUTC(conversation.get(position).getCreatedAt()),"yyyy-MM-dd HH:mm:ss", _date_format_);

            if (conversation.get(position).getLatitude() == 0.0 && conversation.get(position).getLongitude() == 0.0){

                // no location attached, show as plain text
                holder.ivSenderMapPreview.setVisibility(View.GONE);

                // replaceAll removes a ".0" that ends a number, so "4.0 stars" shows as "4
                // stars" and "10.05" stays.
                holder.txtSenderChatMessage.setText(conversation.get(position).getMessage().replaceAll("\\.0\\b", "")  + "\n\n" + formatedDateTime);

            }else{

                // Location messages keep their raw text, so ".0" endings are not stripped here.
                holder.ivSenderMapPreview.setVisibility(View.VISIBLE);
                holder.txtSenderChatMessage.setText(conversation.get(position).getMessage()  + "\n\n" + formatedDateTime);
                // The preview gets an image and a click handler only when an image URL is set.
                if (conversation.get(position).getImage() != null) {
                    CommonUtils.setImageWithGlide(this.context /* Activity context */, holder.ivSenderMapPreview, conversation.get(position).getImage() /* ImageURL */);
                    holder.ivSenderMapPreview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes the preview to disableViewsForSomeSeconds, then opens the map
                            // at this message's coordinates with the message as its label.
                            context.disableViewsForSomeSeconds(holder.ivSenderMapPreview);
                            openMap(conversation.get(position).getLatitude(),
                                    conversation.get(position).getLongitude(),
                                    conversation.get(position).getMessage());
                        }
                    });
                }
            }

        } else {
            // Incoming rows mirror the outgoing rules and add the chat user's name.
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.GONE);

            formatedDateTime = SelectDate.getFormattedDate(Utils.getLocalTimeDateFromUTC(conversation.get(position).getCreatedAt()),"yyyy-MM-dd HH:mm:ss", _date_format_);

            holder.txtReceiverName.setText(chatUserName);

            if (conversation.get(position).getLatitude() == 0.0 && conversation.get(position).getLongitude() == 0.0){

                // no location attached, show as plain text
                holder.ivRecieverMapPreview.setVisibility(View.GONE);

                holder.txtReceiverChatMessage.setText(conversation.get(position).getMessage().replaceAll("\\.0\\b", "") + "\n\n" + formatedDateTime );
            }else{

                holder.ivRecieverMapPreview.setVisibility(View.VISIBLE);
                holder.txtReceiverChatMessage.setText(conversation.get(position).getMessage()  + "\n\n" + formatedDateTime);
                if (conversation.get(position).getImage() != null) {
                    CommonUtils.setImageWithGlide(this.context /* Activity context */, holder.ivRecieverMapPreview, conversation.get(position).getImage() /* ImageURL */);

                    holder.ivRecieverMapPreview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            context.disableViewsForSomeSeconds(holder.ivRecieverMapPreview);
                            openMap(conversation.get(position).getLatitude(),
                                    conversation.get(position).getLongitude(),
                                    conversation.get(position).getMessage());
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return conversation.size();
    }

    /**
     * Appends one message at the end and redraws every row, not just the new one.
     */
    public void addMessage(NewChatItem message) {
        this.conversation.add(message);
        this.notifyDataSetChanged();
    }

    /**
     * Holds the views for both sides of a row; binding shows one side and hides the other.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout leftLayout, rightLayout;
        private TextView txtSenderName,
                txtSenderChatMessage, txtReceiverChatMessage,
                txtReceiverName,
                txtReceiverDate,
                txtSenderDate;
        private LinearLayout llRecieverMapPreview, llSenderMapPreview;
        ImageView ivSenderMapPreview, ivRecieverMapPreview;

        public ViewHolder(View v) {

            super(v);

            leftLayout = (LinearLayout) v.findViewById(R.id.leftLayout);
            rightLayout = (LinearLayout) v.findViewById(R.id.rightLayout);

            llRecieverMapPreview = (LinearLayout) v.findViewById(R.id.llRecieverMapPreview);

            llSenderMapPreview = (LinearLayout) v.findViewById(R.id.llSenderMapPreview);

            txtSenderName = (TextView) v.findViewById(R.id.txtSenderName);
            txtSenderChatMessage = (TextView) v.findViewById(R.id.txtSenderChat);
            txtReceiverChatMessage = (TextView) v.findViewById(R.id.txtReceiverChat);
            txtReceiverName = (TextView) v.findViewById(R.id.txtReceiverName);

            ivSenderMapPreview = (ImageView) v.findViewById(R.id.ivSenderMapPreview);
            ivRecieverMapPreview = (ImageView) v.findViewById(R.id.ivRecieverMapPreview);
        }
    }

    /**
     * Starts AromaMapActivity with "latitude" and "longitude" as doubles and "label" and
     * "chatUserName" as strings.
     */
    public void openMap(double latitude, double longitude, String message){
        Intent intent = new Intent(context, AromaMapActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("label", message);
        intent.putExtra("chatUserName", chatUserName);
        context.startActivity(intent);
    }

    /**
     * Appends after the existing messages and keeps their order; passing the same list twice adds
     * its messages twice.
     */
    public void addAllConversation(ArrayList<NewChatItem> list) {
        this.conversation.addAll(list);
        this.notifyDataSetChanged();
    }
}
