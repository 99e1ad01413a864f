/*
 * Binds a list of leader entries to RecyclerView rows, one leader_item row per entry, showing
 * name, time and rank. Every position reports TYPE_ITEM, so onCreateViewHolder always inflates the
 * same layout and onBindViewHolder can cast each holder to MyViewHolder. Binding turns the stored
 * time from seconds into an hours:minutes:seconds string and takes the rank from the row's
 * position. The adapter keeps the list it was given and reads its size and entries on each call,
 * so edits to that list appear only after the RecyclerView is notified.
 */
package com.lantanix.rubiksrace.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantanix.rubiksrace.R;
import com.lantanix.rubiksrace.dataModels.LeaderModel;

import java.util.List;

public class LeadersListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE =2;
    Context context;
    /**
     * Held by reference, not copied; its order decides the ranks shown.
     */
    private List<LeaderModel> leadersList;
    private static int TYPE_HEADER;

    public LeadersListAdapter(Context context,List<LeaderModel> leadersList) {
        this.leadersList = leadersList;
        this.context=context;
    }

    @Override
    public int getItemViewType(int position) {
            // Returning one type for every position is what lets the MyViewHolder cast in
            // onBindViewHolder succeed.
            return TYPE_ITEM;


    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView name_tv,rank_tv,time_tv;
        public ImageView image;

        public MyViewHolder(View view) {
            super(view);
            name_tv = view.findViewById(R.id.tv_leader_name);
            time_tv = view.findViewById(R.id.tv_leader_time);
            rank_tv = view.findViewById(R.id.tv_leader_ranking);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            v.getId();
        }
    }
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {

        NativeExpressAdViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.leader_item, parent, false);
            return new MyViewHolder(itemView);


    }

    private boolean isPositionheader(int position) {

        return position == 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

            MyViewHolder myViewHolder= ((MyViewHolder) holder);
            LeaderModel leader = leadersList.get(position);
            String name = leader.getName();

            String time=leader.getTime();
            String ranking=leader.getRanking();

            // time is stored in seconds
            int timeSeconds=Integer.parseInt(time);
            // Integer.parseInt throws NumberFormatException if time is not a plain integer string.
            // Example: 3725 gives 3725/3600 = 1 hour, 125/60 = 2 minutes and 3725%60 = 5 seconds,
            // shown as 01:02:05; %02d only pads, so 100 hours or more prints wider.
            int hours = timeSeconds / 3600;
            int minutes = (timeSeconds % 3600) / 60;
            int seconds = timeSeconds % 60;
            String formatTime = String.format("%02d:%02d:%02d",hours,minutes, seconds);

            myViewHolder.time_tv.setText(formatTime);
            myViewHolder.name_tv.setText(name);
            // The rank shown is the list position plus one, so it follows the order of leadersList.
            myViewHolder.rank_tv.setText((position+1)+"");



    }

    @Override
    public int getItemCount() {
        return leadersList.size();
    }
}
