/*
 * Supplies the clue pattern's cells to an AdapterView, in the same way PuzzleAdapter serves the
 * board. Each entry of Utills.PuzzleGridClues indexes into the shared Utills.mThumbIds array, so
 * board and clues draw from one set of drawables, and cells are sized by Utills.widthclue and
 * Utills.heightclue. getItem returns null and getItemId 0, leaving Utills as the only source of
 * item data.
 */
package com.lantanix.rubiksrace.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantanix.rubiksrace.Common.Utills;
import com.lantanix.rubiksrace.R;

public class PuzzleCluesAdapter extends BaseAdapter {
    private Context mContext;
    public PuzzleCluesAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        return Utills.PuzzleGridClues.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }
    private  class  ViewHolder{
        ImageView imageView;
    }
    // inflate or reuse the cell view for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=new ViewHolder();
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Size and scale type are set once, when the cell is first inflated; reused cells carry
        // them and their holder tag over.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_child_clues, null);
            // locate the ImageView in grid_child_clues layout
            holder.imageView = convertView.findViewById(R.id.iv_color);
            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(Utills.widthclue,Utills.heightclue));
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        int index=Utills.PuzzleGridClues.get(position);
        // Set on every call, since a recycled cell still shows the image of the position it last
        // held; an index outside mThumbIds throws ArrayIndexOutOfBoundsException.
        holder.imageView.setImageResource(Utills.mThumbIds[index]);

        return convertView;
    }
}
