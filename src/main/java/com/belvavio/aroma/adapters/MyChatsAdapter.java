/*
 * Shows chat threads in a RecyclerView, with a title, a preview of the last message with trailing
 * ".0" stripped, a date, and an image per row. The int chatAs sets which side of each thread is
 * shown and which role the opened chat uses. A tap on a row configures a ChatListFragment with
 * that thread's ids and opens it through the hosting MainActivity. The backing list is the
 * caller's own and is changed in place by clearAllList and addAllList.
 */
package com.belvavio.aroma.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.dialog.SelectDate;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.ChatListFragment;
import com.belvavio.aroma.fragments.MyChatsFragment;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.models.MyChat;

import java.util.ArrayList;

public class MyChatsAdapter extends RecyclerView.Adapter<MyChatsAdapter.MyChatsHolder> {

    /**
     * The caller's list, used directly; clearAllList and addAllList mutate it.
     */
    private ArrayList<MyChat> myChats;
    private Context context;
    private int receiverProviderId;
    /**
     * 0 shows provider names and opens the chat as the user; 1 shows user names and opens it as
     * the provider; any other value skips both branches in binding and in the click handler.
     */
    private int chatAs;

    public MyChatsAdapter(Context context, ArrayList<MyChat> myChats, int receiverProviderId, int chatAs) {
        this.context = context;
        this.myChats = myChats;
        this.receiverProviderId = receiverProviderId;
        this.chatAs = chatAs;
    }

    @Override
    public MyChatsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_chats_items, parent, false);
        MyChatsHolder viewHolder = new MyChatsHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyChatsHolder holder, final int position) {
        CommonUtils.setImageWithGlide(context, holder.civUserImage, null, myChats.get(position).getImage());

        if (chatAs == 0) {
            holder.tvChatTitle.setText(myChats.get(position).getProviderName());
        } else if (chatAs == 1) {
            holder.tvChatTitle.setText(myChats.get(position).getUserName());
        }
        // Selecting the TextView is what lets a marquee-ellipsized label scroll.
        holder.tvChatTitle.setSelected(true);
        // This removes a ".0" that ends a number: "3.0" becomes "3", and "1.05" stays.
        holder.tvChatDescriptionPreview.setText(myChats.get(position).getLastMessage().replaceAll("\\.0\\b",""));
        holder.tvChatDescriptionPreview.setSelected(true);
        // updatedAt takes precedence, and createdAt is used only when it is null; both are
        // reparsed from "yyyy-MM-dd hh:mm:ss" into a short "dd-MM-yy" day string.
        if (myChats.get(position).getUpdatedAt() != null) {
            holder.tvChatDateTime.setText(SelectDate.getFormattedDate(myChats.get(position).getUpdatedAt(), "yyyy-MM-dd hh:mm:ss", "dd-MM-yy"));
        } else {
            holder.tvChatDateTime.setText(SelectDate.getFormattedDate(myChats.get(position).getCreatedAt(), "yyyy-MM-dd hh:mm:ss", "dd-MM-yy"));
        }

        // The position is captured at bind time, so the click reads the thread that sat at that
        // index when the row was bound.
        holder.ll_my_chats_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatListFragment chatListFragment = new ChatListFragment();
                chatListFragment.setCurrrentChatObject(myChats.get(position));
                chatListFragment.setThreadId(myChats.get(position).getThread_id());
                // The receiver provider id always comes from the chat item; the receiver id
                // depends on chatAs, being the item's receiver for 0 and its user id for 1.
                chatListFragment.setReceiverProviderId(myChats.get(position).getRecieverProviderId());
                if (chatAs == 0) {
                    chatListFragment.setChatUserName(myChats.get(position).getProviderName());
                    chatListFragment.setChatAs(MyChatsFragment.CHAT_AS_USER);
                    chatListFragment.setReceiverId(myChats.get(position).getRecieverId());
                } else if (chatAs == 1) {
                    chatListFragment.setChatUserName(myChats.get(position).getUserName());
                    chatListFragment.setChatAs(MyChatsFragment.CHAT_AS_PROVIDER);
                    chatListFragment.setReceiverId(myChats.get(position).getUserId());
                }

                ((MainActivity) context).openFragment(chatListFragment, true);
            }
        });

    }

    /**
     * Does not notify the adapter, so it is meant to be followed by addAllList, whose
     * notifyDataSetChanged redraws once for both steps.
     */
    public void clearAllList() {
        myChats.clear();
    }

    public void addAllList(ArrayList<MyChat> data) {
        myChats.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return myChats.size();
    }

    /**
     * Holds the row's child views, looked up once when the holder is created.
     */
    public static class MyChatsHolder extends RecyclerView.ViewHolder {
        TextView tvChatTitle;
        TextView tvChatDescriptionPreview;
        TextView tvChatDateTime;
        ImageView civUserImage;
        LinearLayout ll_my_chats_items;

        public MyChatsHolder(View itemView) {
            super(itemView);
            tvChatTitle = itemView.findViewById(R.id.tv_chat_title);
            tvChatDescriptionPreview = itemView.findViewById(R.id.tv_chat_description_preview);
            tvChatDateTime = itemView.findViewById(R.id.tv_chat_date_time);
            civUserImage = itemView.findViewById(R.id.civ_user_image);
            ll_my_chats_items = itemView.findViewById(R.id.ll_my_chats_items);
        }
    }
}
