/*
 * Adapts one search-result list whose rows may be discussion groups, QQ friends, plans or user
 * contacts, choosing a row layout by each element's runtime class. getItemViewType and getView
 * both dispatch on that class, so a recycled row is only handed to a builder of the same kind.
 * Each row builder requests the next page through the search control when it renders the last row
 * while hasNext is set, then clears hasNext until addList or renewList sets it again.
 * notifyDataSetChanged also shows or hides the search control's no-result view based on the list
 * size.
 */
package com.garrenia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.activity.AddQQContactActivity;
import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.PlanGroupBaseActivity;
import com.garrenia.activity.PlanInfoActivity;
import com.garrenia.activity.R;
import com.garrenia.conste.ConstGroupType;
import com.garrenia.control.CViewSearch;
import com.garrenia.control.ECPortraitView;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.model.ConcilNode;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.PlanDetail;
import com.garrenia.model.QQFriendsModel;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.TimeDateFunction;
import com.dalronex.imagelibs.ImageWorker;

import java.util.List;

/**
 * 搜索结果列表适配器：讨论组、QQ好友、计划和联系人条目
 */
public class CViewSearAdapter extends BaseAdapter {

	/**
	 * Set by the constructor or by addList; cleared by whichever row builder first renders the
	 * last row, so the next-page request is sent once per page.
	 */
	private boolean hasNext = false;// 判断是否还有下一页
	private LayoutInflater inflater; // 得到一个LayoutInfalter对象用来导入布局
	/**
	 * Held by reference, not copied; addList and the two-argument renewList add to or clear it in
	 * place, so it must be a mutable list.
	 */
	public List list;
	Context context;
	public boolean refresh = false;
	public ListView listView;
	private CViewSearch cViewSearch;
	/**
	 * Created lazily by getItemViewGarreNiaUser on its first contact row and reused for all later
	 * rows.
	 */
	public ImageWorker mImageWorker;

	public CViewSearAdapter(Context context,
			LayoutInflater inflater,
			List ls,
			ListView listView,
			CViewSearch cViewSearch) {
		this.inflater = inflater; // 把从外部得到的参数传给内部变量
		this.list = ls;
		this.context = context;
		this.listView = listView;
		this.cViewSearch = cViewSearch;
	}

	public CViewSearAdapter(Context context,
			LayoutInflater inflater,
			List ls,
			ListView listView,
			CViewSearch cViewSearch,
			boolean hasNext) {
		this.inflater = inflater; // 把从外部得到的参数传给内部变量
		this.list = ls;
		this.context = context;
		this.listView = listView;
		this.cViewSearch = cViewSearch;
		this.hasNext = hasNext;
	}

	/**
	 * Binds a QQ friend row. The upload label appears only when the friend's confirm ID is
	 * nonzero.
	 */
	private View getItemViewQQFriend(View convertView, int position, QQFriendsModel node) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// 初始化列表项
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.qq_friends_listitem, null);
			viewHolder.nickName = (TextView) convertView.findViewById(R.id.nickname);
			viewHolder.remarkName = (TextView) convertView.findViewById(R.id.remarkname);
			viewHolder.user_face = (ImageView) convertView.findViewById(R.id.user_face);
			viewHolder.tvUpload = (TextView) convertView.findViewById(R.id.tv_upload);
			convertView.setTag(viewHolder); // 为viewholder设定标记
		} else {
			// 当前行已经存在的话，则直接取原来的viewholder对象
			viewHolder = (ViewHolder) convertView.getTag();
		}

		QQFriendsModel qqFriendsModel = (QQFriendsModel) list.get(position); // list.get(position)获取当前行对应的QQ好友对象
		viewHolder.nickName.setText(qqFriendsModel.getNickName() + ""); // 设置昵称的值
		viewHolder.remarkName.setText(qqFriendsModel.getRemarkName() + ""); // 设置备注名称的值

		if (qqFriendsModel.getConfirmID() == 0) {
			viewHolder.tvUpload.setVisibility(View.GONE);
		} else {
			viewHolder.tvUpload.setVisibility(View.VISIBLE);
		}
		// The face image is loaded through the image worker of AddQQContactActivity's static
		// instance while one exists; otherwise the row gets the default head drawable.
		AddQQContactActivity instance = AddQQContactActivity.instance;
		if (instance != null) {
			instance.mImageWorker.loadImage(qqFriendsModel.getFaceUrl(), viewHolder.user_face);
		}
		else
			viewHolder.user_face.setBackgroundResource(R.drawable.head_img_b);

		// When the last row is drawn and more pages exist, hasNext is cleared first so that
		// redrawing the same row does not start the request again. The search is then called with
		// the current query text and the number of rows already loaded.
		if (position == getCount() - 1 && hasNext) {
			hasNext = false;
			cViewSearch.icSearUIResponse
					.search(cViewSearch.get_ecclient_searchEdit().getText()
							.toString(), list.size());
		}
		return convertView;
	}

	/**
	 * 用来追加数据
	 *
	 * @param moreList 追加的数据
	 * @param hasNext 是否还有下一页
	 */
	public void addList(List moreList, boolean hasNext) {
		// Appends in place, so the caller's list object also grows.
		this.list.addAll(moreList);
		this.hasNext = hasNext;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return (null == list) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a position past the end rather than throwing. getView treats null as an
		// unknown type.
		return (list.size() > position) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// This is one more than the four known row kinds (0–3). Type 4 covers any other element.
		return 5;
	}

	/**
	 * Mapping each model class to its own view type keeps ListView from passing, for example, a
	 * plan row's view (tagged with a PlanViewHolder) into the QQ friend builder, where the cast of
	 * getTag would fail.
	 */
	@Override
	public int getItemViewType(int position) {
		Object obj = getItem(position);
		if (obj instanceof ConcilNode)
			return 0;
		else if (obj instanceof QQFriendsModel)
			return 1;
		else if (obj instanceof PlanDetail)
			return 2;
		else if (obj instanceof GarreNiaUserNode)
			return 3;
		return 4;
	}

	/**
	 * Binds a discussion or department group row. A null node leaves the reused or new view
	 * unbound.
	 */
	public View getItemViewConcil(View convertView, int position, ConcilNode node) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// 初始化列表项
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.concil_listitem, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.depname);
			viewHolder.pCount = (TextView) convertView.findViewById(R.id.pcount);
			viewHolder.groupStatus = (TextView) convertView.findViewById(R.id.gstatus);
			convertView.setTag(viewHolder); // 为viewholder设定标记
		} else {
			// 当前行已经存在的话，则直接取原来的viewholder对象
			viewHolder = (ViewHolder) convertView.getTag();
		}

		TextView tv = viewHolder.name;
		ImageView iv = viewHolder.icon;
		if (null == node) {
			return convertView;
		}

		if (refresh && position == list.size() - 1) {
			refresh = false;
		}

		// Discussion-type groups get the committee icon; every other group type gets the
		// department icon.
		if (node.getType() == ConstGroupType.T_DICUSS) {
			iv.setImageResource(R.drawable.committee_icon);
		} else {
			iv.setImageResource(R.drawable.department_icon);
		}
		// An empty name is replaced with a label containing the member count and written back into
		// the node. With 4 members it becomes 多人讨论组[4], and later redraws show that stored name.
		if (node.getName().equals(""))
			node.setName("多人讨论组[" + node.getCounts() + "]");
		tv.setText(node.getName());
		int count = node.getCounts();
		viewHolder.pCount.setText(count + "");

		// 是否新消息提醒
		if (node != null && node.getPush() == 1) // 代表接收并提醒
		{
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.concil_info_collect_group_on);
			viewHolder.groupStatus.setCompoundDrawablesWithIntrinsicBounds(
					null, null, drawable, null);
		}
		else if (node != null && node.getPush() == 0)// 代表群被屏蔽，不提示、也不解散
		{
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.concil_info_collect_group_off);
			viewHolder.groupStatus.setCompoundDrawablesWithIntrinsicBounds(
					null, null, drawable, null);
		}
		else {
			viewHolder.groupStatus.setCompoundDrawablesWithIntrinsicBounds(
					null, null, null, null);
		}

		if (position == getCount() - 1 && hasNext) {
			hasNext = false;
			cViewSearch.icSearUIResponse
					.search(cViewSearch.get_ecclient_searchEdit().getText()
							.toString(), list.size());
		}

		return convertView;
	}

	/**
	 * Binds a user contact row with ContactsAdapter's holder. Inflation goes through the
	 * Activity's inflater, so the context must be an Activity.
	 */
	public View getItemViewGarreNiaUser(int position, View view, GarreNiaUserNode item) {
		ContactsAdapter.ContactsViewHolder viewHolder = null;
		// 判空
		if (view == null) {
			viewHolder = new ContactsAdapter.ContactsViewHolder();
			view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.contacts_search, null);
			viewHolder.name = (TextView) view.findViewById(R.id.friendname); // 标题
			viewHolder.notice = (TextView) view.findViewById(R.id.notice);
			viewHolder.groupExpand = (TextView) view
					.findViewById(R.id.groupcount);
			viewHolder.lay_face_img = (ECPortraitView) view.findViewById(R.id.friend_img);
			view.setTag(viewHolder); // 为viewholder设定标记
		} else {
			// 当前行已经存在的话，则直接取原来的viewholder对象
			viewHolder = (ContactsAdapter.ContactsViewHolder) view.getTag();
		}

		// Text size and the group-count text are reset on every bind because the view may be
		// recycled from another contact.
		viewHolder.name.setTextSize(16);
		viewHolder.groupExpand.setText("");
		if (null == item) {
			return view;
		}
		viewHolder.groupExpand.setVisibility(View.INVISIBLE);
		// With no company, or only whitespace, the notice line is hidden and the name is
		// vertically centred; otherwise the company is shown below the name.
		if (item.getCompany() == null
				|| item.getCompany().trim().equals("")) {
			viewHolder.notice.setVisibility(View.GONE);
			viewHolder.name
					.setGravity(Gravity.CENTER_VERTICAL);
		} else {
			viewHolder.notice.setVisibility(View.VISIBLE);
			viewHolder.notice.setText(item.getCompany());
		}
		viewHolder.name.setText(item.getUname());

		// 加载头像
		if (mImageWorker == null)
			mImageWorker = ECPortraitView.initImageWork(context, "GarreNiaUserNode");

		viewHolder.lay_face_img.showImage(item.getF_face(), item.getUname(), mImageWorker, false);

		if (position == getCount() - 1 && hasNext) {
			hasNext = false;
			cViewSearch.icSearUIResponse
					.search(cViewSearch.get_ecclient_searchEdit().getText()
							.toString(), list.size());
		}
		return view;
	}

	/**
	 * 计划搜索条目
	 */
	public View getItemViewPlan(int i, View view, final PlanDetail item) {
		PlanViewHolder holder = null;
		// 判空
		if (view == null) {
			holder = new PlanViewHolder();
			// The inflater field is replaced with the system layout inflater from the context
			// before inflating, and later rows of every kind use this one.
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.lay_blue_item, null);
			holder.name = (TextView) view.findViewById(R.id.title);
			holder.time = (TextView) view.findViewById(R.id.f_plan_time);
			holder.details = (TextView) view.findViewById(R.id.plan_details);
			holder.imgType = (ImageView) view.findViewById(R.id.img);
			holder.imgDetail = (ImageView) view
					.findViewById(R.id.img_plan_detail);
			holder.imgState = (ImageView) view.findViewById(R.id.plan_state);
			view.setTag(holder);
		} else {
			// 当前行已经存在的话，则直接取原来的viewholder对象
			holder = (PlanViewHolder) view.getTag();
		}

		// 根据执行状态设置图标
		if (item.getF_isexe() == 2) {
			holder.imgState.setImageResource(R.drawable.colleagues_cv_item_arrow);
		} else if (item.getF_isexe() == 1) {
			holder.imgState.setImageResource(R.drawable.plan_order_success);
		} else {
			holder.imgState.setImageResource(R.drawable.plan_order_fail);
		}
		// 根据计划类型设置图标
		if (item.getF_plan_type() == 3) {
			holder.imgType.setImageResource(R.drawable.com_recored_item_plan);
		} else if (item.getF_plan_type() == 5) {// 公共日程
			holder.imgType.setImageResource(R.drawable.plan_public_icon);
		} else if (item.getF_plan_type() == 7) {// 个人日程
			holder.imgType.setImageResource(R.drawable.plan_mine_icon);

		} else if (item.getF_plan_type() == 2) {// 临时计划
			holder.imgType.setImageResource(R.drawable.plan_temp);
		} else {
			holder.imgType.setImageResource(R.drawable.icon_sign);
		}

		// A missing name is computed by LayViewSellPlan.getName, which returns a list of [Boolean,
		// name]. If the flag is true the name is also saved through PlanDetail.updatePlanName, and
		// in every case it is cached on the item.
		if (item.getF_name() == null || item.getF_name().equals("")) {
			List list = LayViewSellPlan.getName(context, item);
			boolean flag = (Boolean) list.get(0);
			String name = list.get(1).toString();
			if (flag)
				PlanDetail.updatePlanName(context,
						item.getF_crmid_planid(), name);
			item.setF_name(name);
		}
		holder.name.setText(item.getF_name()); // 设置计划名字
		setPlanTime(item, holder);
		// Type 1 plans show their title in the details line; all other types show the plan detail
		// text.
		if (item.getF_plan_type() == 1)
		{
			holder.details.setText(item.getF_plan_title());
		} else {
			holder.details.setText(item.getF_plan_detail());
		}

		// A new listener is attached on every bind, so a recycled row opens the plan it currently
		// shows. Fast double taps are ignored, and the context must be a PlanGroupBaseActivity to
		// look up the plan's index.
		holder.imgDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					int planIndex = ((PlanGroupBaseActivity) context)
							.getPosition(item);
					planDetailOnClick(item, planIndex);
				}
			}
		});

		if (i == getCount() - 1 && hasNext) {
			hasNext = false;
			cViewSearch.icSearUIResponse
					.search(cViewSearch.get_ecclient_searchEdit().getText()
							.toString(), list.size());
		}
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object obj = getItem(position);

		if (obj instanceof ConcilNode)
			return getItemViewConcil(convertView, position, (ConcilNode) obj);
		else if (obj instanceof QQFriendsModel)
			return getItemViewQQFriend(convertView, position, (QQFriendsModel) obj);
		else if (obj instanceof PlanDetail)
			return getItemViewPlan(position, convertView, (PlanDetail) obj);
		else if (obj instanceof GarreNiaUserNode)
			return getItemViewGarreNiaUser(position, convertView, (GarreNiaUserNode) obj);

		return null;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (list.size() <= 0)
			cViewSearch.get_noResult().setVisibility(View.VISIBLE);
		else
			cViewSearch.get_noResult().setVisibility(View.GONE);

	}

	// 查看计划详情
	public void planDetailOnClick(PlanDetail item, int planIndex) {
		if (item != null && item.getF_group() == 0) {
			Intent intent = new Intent();
			intent.setClass(context, PlanInfoActivity.class);
			intent.putExtra("name", item.getF_name());
			intent.putExtra("group", 1);
			intent.putExtra("crmidPid", item.getF_crmid_planid());
			intent.putExtra("model", item);
			intent.putExtra("planIndex", planIndex);
			context.startActivity(intent);
			BaseActivity.enterAnim(context);
		}
	}

	/**
	 * 更新list集合
	 *
	 * @param onlineList 新的集合
	 */
	public void renewList(List onlineList) {
		this.list = onlineList;
		this.notifyDataSetChanged(); // 刷新一下数据
	}

	/**
	 * 更新list集合
	 *
	 * @param onlineList 新的集合
	 * @param hasNext 是否还有下一页
	 */
	public void renewList(List onlineList, boolean hasNext) {
		this.list.clear();
		this.addList(onlineList, hasNext);
	}

	/**
	 * Formats the plan time relative to now. Today shows only the time from toTimeM; another day
	 * of the same year uses MM-dd HH:mm; another year uses yyyy-MM-dd.
	 */
	public void setPlanTime(PlanDetail item, PlanViewHolder holder) {
		// The stored time is in seconds. The cast applies before the multiplication, so the
		// product is computed as a long: 1,700,000,000 × 1000 would overflow an int.
		long itemTime = (long) item.getF_plan_time() * 1000;
		long currTimes = TimeDateFunction.getCurrTime();
		String plan_currDate = TimeDateFunction.toDate(itemTime);
		String currDate = TimeDateFunction.toDate(currTimes);
		String currYear;
		String item_year;
		if (plan_currDate.equals(currDate)) {
			holder.time.setText(TimeDateFunction.toTimeM(itemTime));
		} else {
			currYear = TimeDateFunction.custTimeReplace(itemTime, "yyyy");
			item_year = TimeDateFunction.custTimeReplace(currTimes, "yyyy");
			if (currYear.equals(item_year)) {
				holder.time.setText(TimeDateFunction.custTimeReplace(itemTime,
						"MM-dd HH:mm"));
			} else {
				holder.time.setText(TimeDateFunction.custTimeReplace(itemTime,
						"yyyy-MM-dd"));
			}
		}
	}

	static class PlanViewHolder {
		TextView name;
		TextView time;
		TextView details;
		ImageView imgType;
		ImageView imgDetail;// 点击查看计划详情
		ImageView imgState;
		RelativeLayout font;
	}

	/**
	 * Shared by two row kinds. The first five fields are filled only for QQ friend rows and the
	 * last four only for group rows.
	 */
	final static class ViewHolder {
		public CheckBox upLoadCbox;
		public ImageView user_face;
		public TextView nickName;
		public TextView remarkName;
		public TextView tvUpload;

		public ImageView icon;
		public TextView name;
		public TextView pCount;
		public TextView groupStatus;
	}
}
