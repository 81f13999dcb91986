/*
 * Lists the plans not yet executed up to the end of a given day, grouped under headers in an
 * expandable list whose groups are all expanded. The day comes from the launching intent. loadData
 * fetches a map from group model to plan list and builds a new adapter from it. A child click
 * remembers the group and child position and opens the plan. When result 10 arrives for request 9,
 * that remembered child is removed in place. The add button starts a chooser under request 12. A
 * returned time makes PlanDetail load that date, and the list reloads when data was found.
 */
package com.garrenia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.adapter.BaseEcContactAdapter;
import com.garrenia.control.EcContactExListView;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.data.PlanDetailsDBHelper;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.iface.IPlanDetailData;
import com.garrenia.iface.ISellPlan;
import com.garrenia.model.CustomDate;
import com.garrenia.model.GroupItemModel;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 未执行计划
 */
public class PlanUnExeActivity extends BaseActivity {

	/** view */
	EcContactExListView exListView;
	String startTime;
	String strCurrent;
	/** 列表Adapter */
	ExListAdapter exListAdapter;
	CustLoadDialog custLoadDialog;
	/** 获取有无数据状态 */
	View layNone;
	View ivAdd;
	int groupPos = 0;
	int childPos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sellplan_unexe);
		layNone = findViewById(R.id.layNone);

		Intent intent = getIntent();
		// The launching intent must carry this extra, since it is used without a null check.
		startTime = intent.getStringExtra(PlanSummaryActivity.INTENT_TIME);

		StringBuilder sb = new StringBuilder();
		// All spaces are stripped from the date and the end-of-day time is appended, so the query
		// covers everything up to 23:59:59 of that day.
		sb.append(startTime.replaceAll(" ", ""));
		sb.append(" 23:59:59");
		strCurrent = sb.toString();
		ivAdd = findViewById(R.id.iv_add);
		ivAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(PlanUnExeActivity.this, ChoicePlanActivity.class);
				startActivityForResult(intent, 12);
				enterAnim(PlanUnExeActivity.this);
			}
		});

		exListView = (EcContactExListView) findViewById(R.id.lv);
		View view = getLayoutInflater().inflate(R.layout.contact_view_head,
				exListView, false);
		/** 标头 */
		TextView head = (TextView) view.findViewById(R.id.head);
		// The pinned header starts blank; configureTreeHeader later fills it with the current
		// group's text.
		head.setText("");

		// The loading dialog is created here but only shown when reloading after the chooser
		// returns; loadData dismisses it.
		custLoadDialog = ToolClass.getDialog(this, "加载中...");

		exListView.setHeaderView(view);
		exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView arg0, View v,
					int arg2, int arg3, long arg4) {
				// These positions come from the tags that getExChildView puts on each row, and
				// they are kept so onActivityResult can remove this row later.
				groupPos = (Integer) v.getTag(R.id.tag_group_pos);
				childPos = (Integer) v.getTag(R.id.tag_child_pos);
				LayViewSellPlan.itemOnClick((PlanDetail) exListAdapter
						.getExChild(groupPos, childPos), PlanUnExeActivity.this);

				return false;
			}
		});
		// 设置刷新监听事件
		exListView.setonRefreshListener(new EcContactExListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh completes at once without reloading anything.
				exListView.onRefreshComplete();
			}

			@Override
			public void onFinish() {

			}
		}, 1008);

		// 是否点击父部关闭关联列表
		exListView.setGroupClick(false);
		loadData();

	}

	public void loadData() {
		PlanDetail.getCurrentUnExecPlan(strCurrent.toString(),
				new IPlanDetailData.IGetListByModel() {

					@Override
					public void OnResult(LinkedHashMap result) {
						// The empty-state view is visible only when the map has no groups.
						if (result.size() > 0) {
							layNone.setVisibility(View.GONE);
						} else {
							layNone.setVisibility(View.VISIBLE);
						}
						// A fresh adapter replaces any earlier one on each load, and every group
						// is then expanded so all plans are visible.
						exListAdapter = new ExListAdapter(PlanUnExeActivity.this, PlanUnExeActivity.this, result);
						exListView.setAdapter(exListAdapter);

						for (int i = 0; i < result.size(); i++) {
							exListView.expandGroup(i);
						}

						if (custLoadDialog != null && custLoadDialog.isShowing()) {
							custLoadDialog.dismiss();
						}

					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 9 && resultCode == 10) {
			// Removes the row remembered from the last child click straight from the adapter's
			// map, so it needs an adapter already loaded and an unchanged list since that click.
			List child = (List) exListAdapter.groups.values().toArray()[groupPos];
			child.remove(childPos);
			exListAdapter.notifyDataSetChanged();
		} else if (requestCode == 12 && resultCode == 6) {
			String time = data.getStringExtra(PlanSummaryActivity.INTENT_TIME);
			if (time != null) {
				custLoadDialog.show();
				CustomDate customDate = CustomDate.stringToCustomDate(time);
				PlanDetail.loadData(customDate, new ISellPlan.IOnGetInteger() {

					@Override
					public void OnGetInteger(Integer result) {
						// The list reloads only when the load reports data; for any other result
						// no reload happens here.
						if (result.intValue() == PlanDetail.SP_GET_DATA_SUCCESS_HAS_DATA) {
							loadData();
						}

					}

				});

			}
		}
	}

	/**
	 * Reaches groups by position through toArray on the LinkedHashMap's keys and values, which
	 * only lines up because that map keeps insertion order; each call copies the keys or values,
	 * so its cost grows with the group count.
	 */
	static class ExListAdapter extends BaseEcContactAdapter
	        implements EcContactExListView.IphoneTreeHeaderAdapter {

	    public ExListAdapter(PlanUnExeActivity planunexeactivity, Context context, LinkedHashMap groups) {

	        activity = planunexeactivity;
	        mContext = context;
	        this.groups = groups;
	        setListView(mContext, activity.exListView);
	    }

	    public void configureTreeHeader(View header, int groupPos, int childPos, int alpha) {
	        // A negative group position collapses the pinned header to zero size; otherwise it is
	        // laid out at the list's header size and shows that group's text.
	        if (groupPos >= 0) {
	            header.layout(0, 0, activity.exListView.getmHeaderViewWidth(), activity.exListView.getmHeaderViewHeight());
	            TextView head = (TextView) header.findViewById(R.id.head);
	            head.setText(((GroupItemModel) getExGroup(groupPos)).getValue());
	        } else {
	            header.layout(0, 0, 0, 0);
	        }
	    }

	    public Object getExChild(int groupPosition, int childPosition) {
	        List list = (List) groups.values().toArray()[groupPosition];
	        return list.get(childPosition);
	    }

	    public long getExChildId(int groupPosition, int childPosition) {
	        return 0L;
	    }

	    /**
	     * Reuses recycled rows through their ViewHolderChild. A group whose id is 0 shows only the
	     * time; other groups also show the day.
	     */
	    public View getExChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
	        ViewHolderChild holder;
	        if (convertView == null) {
	            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_sellplan_unexe, null);
	            holder = new ViewHolderChild(activity);
	            holder.txtContent = (TextView) convertView.findViewById(R.id.txt_content);
	            holder.txtDate = (TextView) convertView.findViewById(R.id.txt_date);
	            holder.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
	            holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
	            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolderChild) convertView.getTag();
	        }
	        PlanDetail plan = (PlanDetail) getChild(groupPosition, childPosition);
	        GroupItemModel time = (GroupItemModel) getExGroup(groupPosition);
	        if (time.getId() == 0) {
	            holder.txtDate.setVisibility(View.GONE);
	            // The plan time is multiplied by 1000L, a long, to get milliseconds for
	            // formatting.
	            String t = TimeDateFunction.toTimeM(plan.getF_plan_time() * 1000L);
	            holder.txtTime.setText(t);
	        } else {
	            holder.txtDate.setVisibility(View.VISIBLE);
	            String t = TimeDateFunction.toTimeM(plan.getF_plan_time() * 1000L);
	            String d = TimeDateFunction.toDataDay(plan.getF_plan_time() * 1000L);
	            holder.txtTime.setText(t);
	            holder.txtDate.setText(d);
	        }
	        holder.txtName.setText(PlanDetailsDBHelper.getName(plan));
	        holder.icon.setImageResource(LayViewSellPlan.getTypeIcon(plan));
	        holder.txtContent.setText(plan.getF_plan_detail());
	        // Positions are set on every bind, not only on creation, because a recycled row may
	        // now sit at a different position.
	        convertView.setTag(R.id.tag_group_pos, Integer.valueOf(groupPosition));
	        convertView.setTag(R.id.tag_child_pos, Integer.valueOf(childPosition));
	        return convertView;
	    }

	    public int getExChildrenCount(int groupPosition) {
	        List list = (List) groups.values().toArray()[groupPosition];
	        return list.size();
	    }

	    public Object getExGroup(int groupPosition) {
	        return groups.keySet().toArray()[groupPosition];
	    }

	    public int getExGroupCount() {
	        return groups.size();
	    }

	    public long getExGroupId(int groupPosition) {
	        return 0L;
	    }

	    public View getExGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
	        ViewHolderGroup holder;
	        if (convertView == null) {
	            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.contact_view_head, null);
	            holder = new ViewHolderGroup(activity);
	            holder.txtTitle = (TextView) convertView.findViewById(R.id.head);
	            holder.layParent = (LinearLayout) convertView.findViewById(R.id.layParent);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolderGroup) convertView.getTag();
	        }

	        GroupItemModel group = (GroupItemModel) groups.keySet().toArray()[groupPosition];
	        holder.txtTitle.setText(group.getValue());
	        // An empty group is given zero height (-1 is MATCH_PARENT and 0 is the height) so its
	        // header takes no space; otherwise it wraps its content (-2).
	        if (((List) groups.values().toArray()[groupPosition]).size() == 0)
	            holder.layParent
	                    .setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, 0));
	        else
	            holder.layParent
	                    .setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
	        return convertView;
	    }

	    public int getHeadViewClickStatus(int groupPosition) {
	        return super.getHeadViewClickStatus(groupPosition);
	    }

	    public int getTreeHeaderState(int groupPosition, int childPosition) {
	        return super.getTreeHeaderState(groupPosition, childPosition);
	    }

	    public void onHeadViewClick(int groupPosition, int status) {
	        super.onHeadViewClick(groupPosition, status);
	    }

	    /**
	     * Maps each GroupItemModel header to its list of PlanDetail rows; the constructor replaces
	     * this empty map with the loaded one, and onActivityResult removes rows from it.
	     */
	    public LinkedHashMap groups = new LinkedHashMap();
	    private Context mContext;
	    final PlanUnExeActivity activity;


	}

	static class ViewHolderChild {

	    ViewHolderChild(PlanUnExeActivity planunexeactivity) {
	        activity = planunexeactivity;
	    }

	    TextView txtContent;
	    TextView txtTime;
	    TextView txtDate;
	    TextView txtName;
	    ImageView icon;
	    final PlanUnExeActivity activity;
	}

	static class ViewHolderGroup {

	    ViewHolderGroup(PlanUnExeActivity planunexeactivity) {
	        activity = planunexeactivity;
	    }

	    TextView txtTitle;
	    LinearLayout layParent;
	    final PlanUnExeActivity activity;
	}
}
