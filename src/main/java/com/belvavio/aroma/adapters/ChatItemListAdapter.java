/*
 * Renders chat messages in a RecyclerView, and each row holds a left layout and a right layout
 * with only one shown. A message is drawn on the right when its sender id matches currentUser's
 * id, and otherwise on the left with otherUser's name. Each timestamp is converted from UTC to
 * local time and formatted before being added under the message text. Binding reads only the
 * messages list, currentUser and otherUser, which setData sets together. mChatData is a separate
 * field that is changed only by addAllList and clearAllList.
 */
package com.belvavio.aroma.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.dialog.SelectDate;
import com.belvavio.aroma.helpers.Utils;
import com.belvavio.aroma.models.ChatItem;
import com.belvavio.aroma.models.MessageObject;
import com.belvavio.aroma.models.User;

import java.util.ArrayList;

public class ChatItemListAdapter extends RecyclerView.Adapter<ChatItemListAdapter.ChatItemViewHolder> {
    private Context context;
    private ArrayList<MessageObject> messages;
    private User currentUser;
    private int senderID;
    private int receiverID;
    private User otherUser;

    private ChatItem mChatData;
    /**
     * Starts with an empty list; otherUser stays unset, so setData must run before any received
     * message is bound.
     */
    public ChatItemListAdapter(Context ctx,User currentUser){
        context = ctx;
        messages = new ArrayList<>();
        this.currentUser = currentUser;
    }
    /**
     * Leaves messages and currentUser unset, so setData must be called before the RecyclerView
     * asks for a count or binds a row.
     */
    public ChatItemListAdapter(Context ctx,ChatItem data){
        context = ctx;
        mChatData =data;
    }


    /**
     * Keeps the caller's list itself, so later changes to that list show up here.
     */
    public ChatItemListAdapter(Context ctx, ArrayList<MessageObject> messages, int senderID, int receiverID){
        context = ctx;
        this.messages = messages;
        this.senderID = senderID;
        this.receiverID = receiverID;
    }

    @Override
    public ChatItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_item_list, parent, false);
        ChatItemViewHolder chatItemViewHolder = new ChatItemViewHolder(view);
        return chatItemViewHolder;

    }

    /**
     * Acts only when both mChatData and its message list exist; it empties that list and then
     * drops the reference.
     */
    public void clearAllList(){
        if(mChatData != null && mChatData.getMessages() != null){
            mChatData.getMessages().clear();
            mChatData = null;
        }
    }
    /**
     * Replaces the list reference without notifying, so the caller has to refresh the adapter
     * afterwards.
     */
    public void setData(ArrayList<MessageObject> messages, int senderID, int receiverID, User currentUser, User otherUser){
        this.messages = messages;
        this.senderID = senderID;
        this.receiverID = receiverID;
        this.currentUser = currentUser;
        this.otherUser = otherUser;
    }

    /**
     * Appends without notifying, so the caller must report the insertion for the new row to
     * appear.
     */
    public void addMessage(MessageObject messageObject){
        messages.add(messageObject);
    }

    /**
     * Inserts the batch in front of the existing entry at position. For example, 20 messages added
     * at 0 fill indices 0 to 19 and move the old first message to index 20.
     */
    public void addMessage(int position,ArrayList<MessageObject> messages){
        this.messages.addAll(position,messages);
        notifyDataSetChanged();
    }

    public void addAllList(ChatItem data){
        mChatData = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ChatItemViewHolder holder, final int position) {
        String message_date_format = "EEE hh:mm a";
        // The boxed sender id is compared by its int value against the current user's id.
        if(currentUser.getId() == messages.get(position).getSenderId().intValue()) {
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.leftLayout.setVisibility(View.GONE);

            // The created-at value is converted from UTC to local time, read with the first
            // pattern and rewritten with message_date_format.
            String formatedDateTime = SelectDate.getFormattedDate(Utils.getLocalTimeDateFromUTC(messages.get(position).getCreatedAt()), "yyyy-MM-dd hh:mm:ss", message_date_format);

            // The message, a blank line and then the formatted time go into one TextView.
            holder.txtSenderChatMessage.setText(messages.get(position).getMessage() + "\n\n" + formatedDateTime );
        }
        else{
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.GONE);

            String formatedDateTime = SelectDate.getFormattedDate(Utils.getLocalTimeDateFromUTC(messages.get(position).getCreatedAt()), "yyyy-MM-dd hh:mm:ss", message_date_format);

            holder.txtReceiverChatMessage.setText(messages.get(position).getMessage()+ "\n\n"+formatedDateTime);
            // Needs otherUser to be non-null, which only setData provides.
            holder.txtReceiverName.setText(otherUser.getUserName());
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Looks up the two side layouts and their text views once per inflated row.
     */
    public static class ChatItemViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout leftLayout;
        private LinearLayout rightLayout;
        private TextView txtSenderName;
        private TextView txtSenderChatMessage;
        private TextView txtReceiverChatMessage;
        private TextView txtReceiverName;
        private TextView txtReceiverDate;
        private TextView txtSenderDate;
        public ChatItemViewHolder(View view){
            super(view);
            leftLayout = (LinearLayout) view.findViewById(R.id.leftLayout);
            rightLayout = (LinearLayout) view.findViewById(R.id.rightLayout);
            txtSenderName = (TextView) view.findViewById(R.id.txtSenderName);
            txtSenderChatMessage = (TextView) view.findViewById(R.id.txtSenderChat);
            txtReceiverChatMessage = (TextView) view.findViewById(R.id.txtReceiverChat);
            txtReceiverName = (TextView) view.findViewById(R.id.txtReceiverName);

        }
    }
}
