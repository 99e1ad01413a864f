/*
 * Shows chat messages in a RecyclerView with two row layouts, picked by who wrote each message.
 * getItemViewType returns TYPE_RECEIVER for the current user's own messages and TYPE_SENDER for
 * the rest, and onCreateViewHolder maps these to item_message_receiver and item_message_sender.
 * Both layouts are wrapped in the same MyViewHolder, so binding needs no branch on type and fills
 * name, text and profile picture from the adapter's list.
 */
package com.lantanix.rubiksrace.adaptor;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantanix.rubiksrace.Common.CircleImageView;
import com.lantanix.rubiksrace.Common.Utills;
import com.lantanix.rubiksrace.R;
import com.lantanix.rubiksrace.dataModels.MessagesModel;

import java.util.List;

public class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SENDER = 1;
    private static final int TYPE_RECEIVER =2;
    public static MediaPlayer mediaPlayer;
    Context context;
    String Extention;
    private List<MessagesModel> messagesList;
    int last_playing_pos=0;
    /**
     * Compared against each message's uid to choose the layout; the constructor replaces this
     * empty default.
     */
    String currentUser_id="";

    public MessagesAdapter(Context context,String currentUser_id,List<MessagesModel> messagesList) {
        this.messagesList = messagesList;
        this.context=context;
        this.currentUser_id=currentUser_id;

    }

    @Override
    public int getItemViewType(int position) {
        if (isCurrentUserMessage(position))
            return TYPE_RECEIVER;
        else
            return TYPE_SENDER;


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any type other than TYPE_SENDER, including TYPE_RECEIVER, gets the receiver layout.
        if (viewType != TYPE_SENDER) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message_receiver, parent, false);
            return new MyViewHolder(itemView);
        }
        else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message_sender, parent, false);
            return new MyViewHolder(itemView);
        }

    }

    // true when the message at this position was written by the current user
    private boolean isCurrentUserMessage(int position) {

        // This reads Utills.messagesList, not this.messagesList, so the two lists must match in
        // order and length. Otherwise rows get the wrong layout, or get(position) throws
        // IndexOutOfBoundsException. The match ignores case, and a null currentUser_id throws
        // NullPointerException.
        if (currentUser_id.equalsIgnoreCase(Utills.messagesList.get(position).getUid())){
            return true;
        }else return false;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        MessagesModel messagesModel = messagesList.get(position);
        // The cast holds for both view types, since each branch of onCreateViewHolder builds a
        // MyViewHolder.
        MyViewHolder myViewHolder= ((MyViewHolder) holder);

            String message = messagesModel.getMessage();
            String sender = messagesModel.getUsername();
            String profileUrl = messagesModel.getProfilePicUrl();

            myViewHolder.sender.setText(sender);
            myViewHolder.message.setText(message);
            // Every field is set on each bind, because a recycled holder still shows the previous
            // row's name and text until they are overwritten.
            Utills.setImageViewResourcesPic(context,profileUrl,myViewHolder.image);


    }

    @Override
    public int getItemCount() {
        return messagesList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView sender,message;
        public CircleImageView image;

        /**
         * Both message layouts must define senderNameTv, messageTv and userIcon; a missing id
         * leaves the field null, and setText at bind time then throws NullPointerException.
         */
        public MyViewHolder(View view) {
            super(view);
            sender =view.findViewById(R.id.senderNameTv);
            message=view.findViewById(R.id.messageTv);
            image=view.findViewById(R.id.userIcon);
            view.setOnClickListener(this);

        }
        @Override
        public void onClick(View v) {
            v.getId();
        }

    }
}
