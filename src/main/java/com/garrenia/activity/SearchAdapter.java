/*
 * Binds the search results, held in a HashMap, to rows whose positions index into
 * values().toArray(), so row order follows map iteration. Each row shows a name and phone number,
 * plus either an "added" label (for existing members and the user) or a checkbox that mirrors
 * expandAdapter.maps. The cache field keeps the last bound holder, which SearchCheckBoxListener
 * reads.
 */
package com.garrenia.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.ECPortraitView;
import com.garrenia.model.GarreNiaUserNode;

import java.util.HashMap;

class SearchAdapter extends BaseAdapter {
    Context context;
    /**
     * Holder of the row bound most recently, not of any particular position.
     */
    SearchViewHolder cache = null;
    HashMap searMaps;
    final AddDiscussGroupActivity activity;

    public SearchAdapter(AddDiscussGroupActivity activity, Context context, HashMap maps) {
        super();
        this.activity = activity;
        this.context = context;
        if (maps != null) {
            this.searMaps = maps;
        } else {
            this.searMaps = new HashMap();
        }
    }

    @Override
    public int getCount() {
        return searMaps == null ? 0 : searMaps.size();
    }

    @Override
    public Object getItem(int position) {
        // A fresh array is built on each call, so every lookup copies all the values.
        return searMaps.values().toArray()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            cache = new SearchViewHolder(SearchAdapter.this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_contact_search, null);
            cache.tvSearchUserName = (TextView) convertView
                    .findViewById(R.id.tvSearchUserName);
            cache.tvUpload = (TextView) convertView.findViewById(R.id.tvUpload);
            cache.tvPhoneNumber = (TextView) convertView
                    .findViewById(R.id.tvPhoneNumber);
            cache.UpLoadCbox = (CheckBox) convertView.findViewById(R.id.UpLoadCbox);
            cache.spareUserName = (TextView) convertView.findViewById(R.id.spareUserName);
            cache.lay_face_img = (ECPortraitView) convertView.findViewById(R.id.lay_face_img);
            convertView.setTag(cache);
        } else {
            cache = (SearchViewHolder) convertView.getTag();
        }
        GarreNiaUserNode node = (GarreNiaUserNode) searMaps.values().toArray()[position];
        // With a blank name, the row collapses to one line that shows the mobile number, otherwise
        // the landline, otherwise nothing.
        if (node.getUname().trim().equals("")) {
            cache.spareUserName.setVisibility(View.VISIBLE);
            cache.tvSearchUserName.setVisibility(View.GONE);
            cache.tvPhoneNumber.setVisibility(View.GONE);
            if (!node.getMobile().equals("")) {
                cache.spareUserName.setText(node.getMobile());
            } else if (!node.getTel().equals("")) {
                cache.spareUserName.setText(node.getTel());
            } else {
                cache.spareUserName.setText("");
            }
        } else {
            // A recycled row that was in one-line mode is switched back to the name-and-number
            // layout.
            if (cache.spareUserName.getVisibility() == View.VISIBLE) {
                cache.spareUserName.setVisibility(View.GONE);
                cache.tvSearchUserName.setVisibility(View.VISIBLE);
                cache.tvPhoneNumber.setVisibility(View.VISIBLE);
            }

            cache.tvSearchUserName.setText(node.getUname());
            if (!node.getMobile().equals("")) {
                cache.tvPhoneNumber.setText(String.valueOf(node.getMobile()));
            } else {
                cache.tvPhoneNumber.setText(String.valueOf(node.getTel()));
            }
        }
        // The old listener is cleared first so that setChecked on a recycled row cannot fire it
        // with a stale position and change the selection.
        cache.UpLoadCbox.setOnCheckedChangeListener(null);
        // Existing members and the user themselves cannot be picked and show "已添加" instead of a
        // checkbox.
        if (activity.expandAdapter.hasMaps.containsKey(node.getF_friend_id())) {
            cache.UpLoadCbox.setVisibility(View.GONE);
            cache.tvUpload.setText("已添加");
            cache.tvUpload.setVisibility(View.VISIBLE);
        } else if (node.getF_friend_id() == GarreNiaApp.getMyUID()) {
            cache.UpLoadCbox.setVisibility(View.GONE);
            cache.tvUpload.setText("已添加");
            cache.tvUpload.setVisibility(View.VISIBLE);
        } else {
            if (cache.tvUpload.getVisibility() == View.VISIBLE) {
                cache.tvUpload.setVisibility(View.GONE);
            }
            if (cache.UpLoadCbox.getVisibility() == View.GONE) {
                cache.UpLoadCbox.setVisibility(View.VISIBLE);
            }
            if (activity.expandAdapter != null
                    && activity.expandAdapter.maps != null
                    && activity.expandAdapter.maps.containsKey(node.getF_friend_id())) {
                cache.UpLoadCbox.setChecked(true);
            } else {
                cache.UpLoadCbox.setChecked(false);
            }
        }
        cache.UpLoadCbox
                .setOnCheckedChangeListener(new SearchCheckBoxListener(SearchAdapter.this, position));
        // Clicking anywhere on the row toggles the checkbox, which runs the listener set just
        // above.
        convertView.setOnClickListener(new SearchItemClickListener(SearchAdapter.this, cache));
        // Avatars are loaded through the image worker of MainActivity's contacts view, so that
        // activity's static reference must be set.
        cache.lay_face_img.showImage(node.getF_face(),
                node.getUname(),
                MainActivity.mainActivity.viewContacts.mImageWorker,false);
        return convertView;
    }

    /**
     * Empties the current map in place. reNewList instead swaps in the map built by search().
     */
    public void clearList() {
        searMaps.clear();
        this.notifyDataSetChanged();
    }

    public void reNewList(HashMap maps) {
        this.searMaps = maps;
        this.notifyDataSetChanged();
    }
}
