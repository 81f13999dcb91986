/*
 * Supplies emoticon images to a grid: the constructor builds an array of drawable ids once, and
 * getView shows one entry per cell. When the flag is set, the last cell shows a delete icon.
 */
package com.garrenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garrenia.activity.R;

public class EmoWindowAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater = null;
    
    public int[] emoResId;

    public EmoWindowAdapter(Context context, int start, int offset,boolean flag)
    {
        this.mContext = context;
        
        mLayoutInflater = LayoutInflater.from(mContext);
        
        // Size is offset - start + 1, and the loop fills all slots but the last with gif_000's id
        // plus a running offset. For example, start 0 and offset 20 give 21 slots: slots 0 to 19
        // get gif_000+0 to gif_000+19, and slot 20 gets the delete icon when flag is true.
        emoResId = new int[offset - start + 1];
        for(int i = 0;i < emoResId.length-1;i++){
            emoResId[i] = R.drawable.gif_000 + start;
            start ++;
        }
        
        if(flag){
            emoResId[emoResId.length-1] = R.drawable.delete_normal;
        }
    }

    public int getCount()
    {
        return emoResId.length;
    }

    /**
     * The item is the position itself, not the resource id.
     */
    public Object getItem(int position)
    {
        return position;
    }

    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.griditem, null);
			// The background is set only at inflation, and recycled cells keep it.
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_background));
		}

		final ImageView iv = (ImageView) convertView
				.findViewById(R.id.grid_item_emo);
		iv.setImageResource(emoResId[position]);

		return convertView;
	}

}
