/*
 * List adapter that shows GarreNiaUserNode rows from a LinkedHashMap. getView binds rows, and when
 * the last row is bound while searchBegin is non-zero, it asks loadMoreData for the next 20 rows
 * from a source chosen by type. The page callbacks merge replies into maps, set searchBegin and
 * uType, and call renewList, which clears the pending offset and redraws. Under
 * SelectClientActivity the rows show checkboxes that add or remove nodes in that activity's
 * selection. Otherwise a row click opens a detail screen through ItemClick. The callbacks write
 * maps, searchBegin and uType directly.
 */
package com.garrenia.control.sear;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garrenia.activity.R;
import com.garrenia.activity.SelectClientActivity;
import com.garrenia.control.ECPortraitView;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;
import com.dalronex.imagelibs.ImageWorker;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Adapter over a LinkedHashMap of GarreNiaUserNode values. Rows follow the map's insertion order,
 * and pages of 20 are appended as the user scrolls.
 */
public class UserListAdpter extends BaseAdapter {
    /**
     * Host screen. It must be a SelectClientActivity when uiType is 1, and an Activity for
     * ItemClick's result branches.
     */
    public Context context;
    /**
     * Offset of the next page; 0 means nothing more to load. It starts at 0, so no paging happens
     * until a caller or callback sets it.
     */
    public int searchBegin;
    /**
     * Node type sent with tag-list requests and compared by TagListCallback against each reply's
     * type.
     */
    public int uType = 2;
    /**
     * Row data in display order. The map passed to a constructor is stored as is, so the caller's
     * map and the adapter's map are the same object.
     */
    public LinkedHashMap<Integer, GarreNiaUserNode> maps;
    private ViewSearLabel searLabel;
    /**
     * Selects the data source in loadMoreData (5, 2 or 6) and which rows show a creation-date
     * label (1, 14, 5, 6).
     */
    private int type;

    /**
     * Tag id for type 2 requests; it is set only by the four-argument constructor and otherwise
     * stays 0.
     */
    private long labelID;

    /** Offset of the page request still awaiting its reply, or -1 when none is pending. */
    private int pendingBegin = -1;

    public int uiType = 0;    //ui显示类型       0 普通 1 多选

    /**
     * Created lazily on the first bound row and then reused for every portrait.
     */
    public ImageWorker mImageWorker;

    /**
     * A null map becomes an empty one. Multi-select mode is fixed here from the context class.
     */
    public UserListAdpter(Context context, int mtype, LinkedHashMap map) {
        super();
        this.context = context;
        this.type = mtype;

        if (map == null) {
            this.maps = new LinkedHashMap();
        } else {
            this.maps = map;
        }

        if (context instanceof SelectClientActivity) {
            uiType = 1;
        } else {
            uiType = 0;
        }
    }

    public UserListAdpter(Context context, int mtype, LinkedHashMap map, long tagId) {
        super();

        this.context = context;
        this.labelID = tagId;
        this.type = mtype;
        if (map == null) {
            this.maps = new LinkedHashMap();
        } else {
            this.maps = map;
        }

        if (context instanceof SelectClientActivity) {
            uiType = 1;
        } else {
            uiType = 0;
        }
    }


    @Override
    public int getCount() {
        return maps.size();
    }

    @Override
    public GarreNiaUserNode getItem(int position) {

        // Position indexes the map's values in insertion order; the whole value set is copied to
        // an array on each call.
        return (GarreNiaUserNode) maps.values().toArray()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView userName;
        TextView tv_group;
        CheckBox checkBox;
        ECPortraitView face_img;
        TextView tv_company;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GarreNiaUserNode model = getItem(position);
        // A null value in the map renders as a blank placeholder view.
        if (model == null) {
            return new View(context);
        }

        ViewHolder holder = new ViewHolder();
        // The summary marker from TagListCallback always gets a fresh non-clickable tips layout,
        // ignoring convertView, and it carries no tag.
        if (model.getUid() == -1) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lay_tag_tips_has_vale, null);
            TextView tv_show = (TextView) convertView.findViewById(R.id.tv_tips_has_vale);
            tv_show.setText("该标签已标记" + model.getCount() + "名联系人");
            convertView.setClickable(false);
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.lay_user_item, null);
                holder.userName = (TextView) convertView.findViewById(R.id.tv_uname);
                holder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
                holder.face_img = (ECPortraitView) convertView.findViewById(R.id.iv_face_img);
                holder.tv_company = (TextView) convertView.findViewById(R.id.tv_unCompany);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);
            } else {
                // A recycled view that was a summary row has no holder tag, so it is replaced by a
                // newly inflated item layout rather than reused.
                holder = (ViewHolder) convertView.getTag();
                if (holder == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.lay_user_item, null);
                    holder.userName = (TextView) convertView.findViewById(R.id.tv_uname);
                    holder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
                    holder.face_img = (ECPortraitView) convertView.findViewById(R.id.iv_face_img);
                    holder.tv_company = (TextView) convertView.findViewById(R.id.tv_unCompany);
                    holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
                    convertView.setTag(holder);
                }
            }

            holder.userName.setText(model.getUname());
            if (uiType == 1) {
                holder.checkBox.setVisibility(View.VISIBLE);

            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            //多选的处理
            setCheckBox(holder.checkBox, model);

            // The image worker is created on the first row with a portrait and kept for later
            // rows.
            if (mImageWorker == null) {
                mImageWorker = ECPortraitView.initImageWork(context, "GarreNiaUserNode");
            }

            holder.face_img.showImage(model.getF_face(), model.getUname(), mImageWorker, false);

            String companyString = model.getCompany();
            if (companyString != null && !companyString.equals("")) {
                holder.tv_company.setText(model.getCompany());
                holder.tv_company.setVisibility(View.VISIBLE);
            } else {
                holder.tv_company.setVisibility(View.GONE);
            }


            if (uiType == 1) {
                holder.tv_group.setVisibility(View.GONE);
            } else {

                // Date labels need TimeDateFunction.getTime to return plain decimal digits, or
                // Long.parseLong throws.
                if ((this.type == 1 || this.type == 14 || this.type == 5 || this.type == 6) && model.getF_create_time() != null) {
                    String dateString = TimeDateFunction.getTime(model.getF_create_time());
                    ToolClass.setData(Long.parseLong(dateString), holder.tv_group, model.getUname());
                } else {
                    holder.tv_group.setText("");
                }

            }

            // In multi-select mode rows get no click listener here; the checkbox handles selection
            // instead.
            if (uiType == 0) {
                convertView.setOnClickListener(new ItemClick(this, model));
            }

            // 滚动到最后一项时加载下一页
            if (position == getCount() - 1) {
                // A searchBegin of 0 marks the list as complete, so the last row triggers no
                // request. An offset already requested is not requested again.
                if (this.searchBegin != 0 && this.searchBegin != pendingBegin) {
                    // The offset is recorded before the request, so binding the last row again
                    // before the reply does not send a duplicate. renewList clears it, and a null
                    // or empty reply leaves it set, so that offset is not requested again.
                    pendingBegin = this.searchBegin;
                    loadMoreData();
                }
            }

        }
        return convertView;
    }

    /**
     * Requests 20 rows from searchBegin and names a callback that merges the reply. Types other
     * than 5, 2 and 6 send nothing.
     */
    public void loadMoreData() {
        if (this.type == 5) {
            int option_type = 0;
            HashMap crmids = null;
            // In selection mode, type 5 always passes the activity's crmids, while types 2 and 6
            // pass them only when option_type is 10.
            if (context instanceof SelectClientActivity) {
                option_type = ((SelectClientActivity) context).option_type;
                crmids = ((SelectClientActivity) context).getQQCrmids();
            }

            GarreNiaUserNode.getContactByCreateTime(
                    20,
                    this.searchBegin,
                    crmids,
                    option_type,
                    new ContactByCreateTimeCallback(this));
        } else if (this.type == 2) {  //我的客户
            int option_type = 0;
            HashMap crmids = null;
            if (context instanceof SelectClientActivity) {
                option_type = ((SelectClientActivity) context).option_type;
                if (option_type == 10) {
                    crmids = ((SelectClientActivity) context).getQQCrmids();
                }
            }
            // Tag lists also send labelID and uType, which the reply echoes back for
            // TagListCallback.
            GarreNiaUserNode.getListByTagID(
                    this.labelID,
                    this.searchBegin,
                    20,
                    crmids,
                    new TagListCallback(this), this.uType, option_type
            );
        } else if (this.type == 6) {   //最近联系人
            int option_type = 0;
            HashMap crmids = null;
            if (context instanceof SelectClientActivity) {
                option_type = ((SelectClientActivity) context).option_type;
                if (option_type == 10) {
                    crmids = ((SelectClientActivity) context).getQQCrmids();
                }
            }

            ContactLogModel.getRecentContactUser(
                    context,
                    20,
                    this.searchBegin,
                    crmids,
                    option_type,
                    new RecentContactCallback(this)
            );
        }
    }

    /**
     * Callbacks pass adapter.maps itself, so usually only the reference is kept. A null map resets
     * the list to empty. Clearing pendingBegin lets the next bind of the last row request the
     * following page.
     */
    public void renewList(LinkedHashMap mapTmp) {
        if (mapTmp == null) {
            this.maps = new LinkedHashMap();
        } else {
            this.maps = mapTmp;
        }
        pendingBegin = -1;
        notifyDataSetChanged();
    }

    /**
     * 设置CheckBox
     *
     * @param cb
     * @param model
     */
    public void setCheckBox(CheckBox cb, GarreNiaUserNode model) {
        //多选处理
        if (uiType == 1) {

            cb.setVisibility(View.VISIBLE);
            //点击事件
            cb.setOnClickListener(new ItemOnCheckedChangeListener(this, model));
            SelectClientActivity selectClientActivity = (SelectClientActivity) context;
            boolean isSelectBool = selectClientActivity.isChildSelect(model);
            if (isSelectBool) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
        } else {
            cb.setVisibility(View.GONE);
        }
    }


    /**
     * Fills the group label with a caption for a contact type; types not listed get the generic
     * contact caption.
     */
    public void setTypeText(int type, ViewHolder holder) {
        switch (type) {
            case 1:
                holder.tv_group.setText("我的同事");
                break;
            case 2:
                holder.tv_group.setText("我的客户");
                break;
            case 5:
                holder.tv_group.setText("我的共享客户");
                break;
            case 6:
                holder.tv_group.setText("我的好友");
                break;
            default:
                holder.tv_group.setText("联系人");
                break;
        }
    }


	/**
	 * Checkbox click handler in multi-select mode that mirrors the new checked state into
	 * SelectClientActivity's selection.
	 */
	static class ItemOnCheckedChangeListener implements View.OnClickListener {

	    final UserListAdpter adapter;

	    GarreNiaUserNode userNode;

	    public ItemOnCheckedChangeListener(UserListAdpter adapter, GarreNiaUserNode model) {
	        this.adapter = adapter;
	        userNode = model;
	    }

	    @Override
	    public void onClick(View v) {

	        CheckBox mCheckBox = (CheckBox) v; //获取当前被点击的CheckBox
	        // The CheckBox has already toggled when onClick runs, so checked means the user just
	        // selected the node. Unchecking removes it by uid.
	        if (mCheckBox.isChecked()) {
	            ((SelectClientActivity) adapter.context).addChildNode(userNode);
	        } else {
	            ((SelectClientActivity) adapter.context).removeChildNode(userNode.getUid(), true);
	        }
	        // Redraws every row so that all checkboxes match the activity's updated selection.
	        adapter.notifyDataSetChanged();
	    }

	}
}
