/*
 * Binds a list of GarreNiaUserNode search results to contact rows, each with a portrait, name,
 * company, a checkbox and a status label. Each bind reads mode and selection state from the owning
 * ChoiceContactActivity: type, maps, tempMaps, the shared image worker and the search parameters.
 * Row views are inflated once and reused through a view holder kept as the view's tag. Binding the
 * last row calls the activity's search with its current begin offset, so more results are
 * requested as the list scrolls to its end.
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

import java.util.ArrayList;
import java.util.List;

class ChoiceContactActivity$SearchAdapter extends BaseAdapter {
    Context context;
    List searchData;
    /**
     * Reassigned on every getView call, so it only refers to the holder of the row currently being
     * bound.
     */
    ChoiceContactActivity$SearchAdapter$ViewHolder cache = null;
    /**
     * -100 hides every checkbox and 0 shows it; any other value leaves visibility to the
     * activity.type checks in getView.
     */
    int choiceType;
    final ChoiceContactActivity activity;

    public void clearList() {
        searchData.clear();
        notifyDataSetChanged();
    }

    public void addMoreList(List templist) {
        // A null argument still triggers a refresh, so callers can use this just to redraw.
        if ((templist != null) && (searchData != null))
            searchData.addAll(templist);
        notifyDataSetChanged();
    }

    public void reNewList(List templist) {
        // The argument list is adopted rather than copied, so later clearList or addMoreList calls
        // change the caller's list too.
        if (templist != null)
            searchData = templist;
        notifyDataSetChanged();
    }

    public ChoiceContactActivity$SearchAdapter(
            ChoiceContactActivity activity,
            Context context, List list, int choiceType) {
        super();
        this.activity = activity;
        this.choiceType = choiceType;
        this.context = context;
        // A null list becomes an empty ArrayList, so clearList, getItem and addMoreList never meet
        // a null list from here.
        if (list != null)
            searchData = list;
        else
            searchData = new ArrayList();
    }

    public int getCount() {
        int i = 0;
        if (searchData != null)
            i = searchData.size();

        return i;
    }

    public GarreNiaUserNode getItem(int position) {
        // The list must hold only GarreNiaUserNode items, or this cast throws.
        return (GarreNiaUserNode) searchData.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so it shifts whenever the list contents change.
        return position;
    }

    public View getView(int position, View mview, ViewGroup parent) {
        if (mview == null) {
            cache = new ChoiceContactActivity$SearchAdapter$ViewHolder(this);
            mview = LayoutInflater.from(context).inflate(R.layout.activity_choice_contact_preference, null);

            cache.tvUserName = (TextView) mview.findViewById(2131231548);
            cache.tvCompany = (TextView) mview.findViewById(2131231549);
            cache.tvNoNumber = (TextView) mview.findViewById(2131231544);
            cache.choiceCbox = (CheckBox) mview.findViewById(2131231550);
            cache.lay_face_img = (ECPortraitView) mview.findViewById(2131231541);
            mview.setTag(cache);
        } else {
            cache = (ChoiceContactActivity$SearchAdapter$ViewHolder) mview.getTag();
            // A recycled view without a holder tag is not reused; a fresh row is inflated in its
            // place and returned instead.
            if (cache == null) {
                cache = new ChoiceContactActivity$SearchAdapter$ViewHolder(this);
                mview = LayoutInflater.from(context).inflate(R.layout.activity_choice_contact_preference, null);
                cache.tvUserName = (TextView) mview.findViewById(2131231548);
                cache.tvCompany = (TextView) mview.findViewById(2131231549);
                cache.tvNoNumber = (TextView) mview.findViewById(2131231544);
                cache.choiceCbox = (CheckBox) mview.findViewById(2131231550);
                cache.lay_face_img = (ECPortraitView) mview.findViewById(2131231541);
                mview.setTag(cache);
            }
        }
        final GarreNiaUserNode model = getItem(position);
        // The image worker is created on first bind and stored on the activity, so later rows
        // share it.
        if (activity.mImageWorker == null) {
            activity.mImageWorker = ECPortraitView.initImageWork(ChoiceContactActivity.instance, "GarreNiaUserNode");
        }
        cache.lay_face_img.showImage(model.getF_face(), model.getUname(), activity.mImageWorker, false);
        if (choiceType == -100) {
            cache.choiceCbox.setVisibility(View.GONE);
        } else if (choiceType == 0) {
            cache.choiceCbox.setVisibility(View.VISIBLE);
        }
        if (model.getUname() == null || model.getUname().trim().equals("")) {
            // INVISIBLE rather than GONE keeps the row layout the same height for blank names.
            cache.tvUserName.setVisibility(View.INVISIBLE);
            cache.tvUserName.setText("");
        } else {
            cache.tvUserName.setVisibility(View.VISIBLE);
            cache.tvUserName.setText(model.getUname().trim());
        }
        if (model.getCompany() == null || model.getCompany().trim().equals("")) {
            cache.tvCompany.setVisibility(View.INVISIBLE);
            cache.tvCompany.setText("");
        } else {
            cache.tvCompany.setVisibility(View.VISIBLE);
            cache.tvCompany.setText(model.getCompany().trim());
        }

        // Listeners are cleared before setChecked below, so restoring a recycled row's state does
        // not fire the previous row's listener with its old position.
        cache.choiceCbox.setOnCheckedChangeListener(null);
        cache.choiceCbox.setOnClickListener(null);

        // With type -1 the choiceType setting stands. Type 7 always offers the checkbox, type 2
        // only for a positive QQ id, and any other type only when a mobile number is present,
        // showing the label otherwise.
        if (activity.type != -1) {
            if (activity.type == 7) {
                cache.choiceCbox.setVisibility(View.VISIBLE);
                cache.tvNoNumber.setVisibility(View.GONE);
            } else if (activity.type == 2) {
                if (model.getF_qq_id() > 0) {
                    cache.choiceCbox.setVisibility(View.VISIBLE);
                    cache.tvNoNumber.setVisibility(View.GONE);
                } else {//非QQ好友
                    cache.choiceCbox.setVisibility(View.GONE);
                    cache.tvNoNumber.setVisibility(View.VISIBLE);
                    cache.tvNoNumber.setText("非QQ好友");
                }
            } else {
                if (model.getMobile() != null && !model.getMobile().equals("")) {
                    cache.tvNoNumber.setVisibility(View.GONE);
                    cache.choiceCbox.setVisibility(View.VISIBLE);
                } else {
                    cache.tvNoNumber.setVisibility(View.VISIBLE);
                    cache.choiceCbox.setVisibility(View.GONE);
                }
            }
        }

        if (activity.type != -1) {
            // Checked state comes from maps keyed by the uid as a string, e.g. uid 42 is checked
            // when maps contains "42".
            if (activity.maps != null && activity.maps.containsKey(String.valueOf(model.getUid()))) {
                cache.choiceCbox.setChecked(true);
            } else {
                cache.choiceCbox.setChecked(false);
            }
        }

        // Type 4 overrides the visibility set above: the current user and anyone in tempMaps get
        // no checkbox and the added label.
        if (activity.type == 4) {
            if (GarreNiaApp.getMyUID() == model.getUid() || (activity.tempMaps != null && activity.tempMaps.containsKey(String.valueOf(model.getUid())))) {
                cache.choiceCbox.setVisibility(View.GONE);
                cache.tvNoNumber.setText("已添加");
                cache.tvNoNumber.setVisibility(View.VISIBLE);
            } else {
                cache.choiceCbox.setVisibility(View.VISIBLE);
                cache.tvNoNumber.setVisibility(View.GONE);
            }
        }
        // Fresh listeners are attached only after the checked state has been restored, so that
        // restore does not fire them.
        cache.choiceCbox.setOnCheckedChangeListener(new ChoiceContactActivity$SearchAdapter$CheckBoxCheckedListener(this, position));
        mview.setOnClickListener(new ChoiceContactActivity$SearchAdapter$ItemClickListener(this, cache, model));

        // last row reached: load the next page of search results
        if (position == getCount() - 1 && (activity.searchBegin != 0 || activity.searchType != 6)) {
            // The next page is requested when the last row is bound, unless the search is type 6
            // starting at offset 0; e.g. searchType 6 with searchBegin 20 still loads more.
            activity.search(activity.upload_searchEdit.getText().toString().trim(), activity.searchBegin, activity.searchType, activity.searchRange);
        }
        return mview;
    }
}
