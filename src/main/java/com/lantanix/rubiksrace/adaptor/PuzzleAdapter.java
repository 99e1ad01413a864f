/*
 * Supplies the puzzle board's cells to an AdapterView through BaseAdapter. Each value in
 * Utills.PuzzleGrid is an index into Utills.mThumbIds, and the cell at that position shows that
 * drawable, sized by Utills.width and Utills.height. The cell count follows PuzzleGrid's size, and
 * getItem returns null and getItemId 0, so all cell data lives in the shared Utills state.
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

public class PuzzleAdapter extends BaseAdapter {
    private Context mContext;
    public PuzzleAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        return Utills.PuzzleGrid.size();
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

        // Only a freshly inflated cell gets its size and scale type; a recycled one already has
        // them and returns its holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_child, null);
            // locate the ImageView in grid_child layout
            holder.imageView = convertView.findViewById(R.id.iv_color);
            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(Utills.width,Utills.height));
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // The value must lie within mThumbIds' bounds or the next line throws
        // ArrayIndexOutOfBoundsException; a value of 2 shows mThumbIds[2].
        int index=Utills.PuzzleGrid.get(position);
        holder.imageView.setImageResource(Utills.mThumbIds[index]);

        return convertView;
    }
}
