/*
 * Backs the contact-import list: each row is a UserInfo from the phone's contacts, shown under a
 * letter or "NEW" header with a portrait, a name and number, and either a selection checkbox or a
 * status label. setMapInfos loads, on its first call, the known-user map from tb_userlite and the
 * invite map, and getView reads that map to choose between checkbox and label. Checked rows go
 * into maps, keyed by number plus name and capped at 50, and the activity's import button shows
 * the count. Portraits and extra contact fields load later on one shared background thread from
 * the contacts provider. When the last row of a non-empty search is bound, more matches are
 * appended.
 */
package com.garrenia.adapter;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.ClientInfoActivityNew;
import com.garrenia.activity.EnterpriseDetailActivityNew;
import com.garrenia.activity.R;
import com.garrenia.activity.UploadPhoneContactsActivity;
import com.garrenia.control.ControlBase;
import com.garrenia.control.ECPortraitView;
import com.garrenia.data.GarreNiaUserLiteDBHelper;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.model.UserInfo;
import com.garrenia.tool.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Adapter for the contact-upload list; the activity and context it is given are also cast and used
 * as UploadPhoneContactsActivity.
 */
@SuppressLint("DefaultLocale")
public class UploadAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Rows of the list, each cast to UserInfo; refresh(List, HashMap) keeps the caller's list,
	 * while reNewList copies it.
	 */
	List list;
	/**
	 * Only when this is 0 does getView replace the checkbox with a status label for numbers found
	 * in mapInfos.
	 */
	public int flag;
	Context context;
	/**
	 * mapInfos maps a number to its GarreNiaUserNode and is filled by setMapInfos; maps is keyed
	 * by number plus name and holds the UserInfo, created on the first checkbox change or set by
	 * refresh.
	 */
	public HashMap mapInfos, maps;// 当前选中指的集合
	/**
	 * Email to an Integer type read from tb_userlite; onPostExecute checks it for the value 2.
	 */
	HashMap mapemail;
	/**
	 * Upper-case section letter to the list position where that section starts, read by
	 * getPositionForSection.
	 */
	private HashMap pos;
	/**
	 * Holds whichever row holder getView bound last, not one per row; the checkbox listener only
	 * compares its id, which is the same on every row because all rows use one layout.
	 */
	ViewHolder cache = null;
	/**
	 * Public guard so setMapInfos reads the database and invite map only once.
	 */
	public boolean once = true;
	/**
	 * Static, so all adapters share one worker and photo loads run one at a time.
	 */
	static ExecutorService mService = Executors.newFixedThreadPool(1);
	UploadPhoneContactsActivity uploadPhoneContactsActivity;

	public UploadAdapter(UploadPhoneContactsActivity uploadPhoneContactsActivity, Context context, List list,
			HashMap pos, int flag) {
		this.context = context;
		this.list = list;
		this.pos = pos;
		this.flag = flag;
		this.uploadPhoneContactsActivity = uploadPhoneContactsActivity;
	}

	/**
	 * Returns true when the row needs no header because it continues the previous row's group. For
	 * a NEW row, any position above 0 with a previous item counts, so only the first NEW row gets
	 * a header. Otherwise the upper-cased first characters of the two sort keys are compared, e.g.
	 * "ben" at 2 and "Bob" at 3 both give 'B', so row 3 hides its header.
	 */
	private boolean isExists(int position) {
		char c = String.valueOf(this.getItem(position).getSortKey()).toUpperCase().charAt(0);
		if (this.getItem(position).isNew()) {
			if (position < 0 || position > list.size()) {
				return false;
			} else if (position == 0) {
				return false;
			} else if (this.getItem(position - 1) != null) {
				return true;
			}
		}
		return position < 0 ? false : (position > list.size() ? false : (position == 0 ? false : String.valueOf(
				this.getItem(position - 1).getSortKey()).toUpperCase().charAt(0) == c ? true : false));

	}

	/**
	 * Builds the same key the checkbox listener uses, the mobile number or the landline when the
	 * mobile is empty, plus the name, and removes that selection. maps must already be set.
	 */
	public void deleteid(int position) {
		UserInfo userinfo = (UserInfo) list.get(position);
		String number = userinfo.getMobilePhone();
		if (number.equals("")) {
			number = userinfo.getTelePhone();
		}
		if (maps.containsKey(number + userinfo.getUname())) {
			maps.remove(number + userinfo.getUname());
		}
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public UserInfo getItem(int position) {
		return (UserInfo) list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public int getPositionForSection(int section) {
		char turn = (char) section;
		return pos.containsKey(String.valueOf(turn).toUpperCase()) ? (Integer) pos.get(String.valueOf(turn)
				.toUpperCase()) : section == 33 ? 0 : -1;
	}

	@Override
	public int getSectionForPosition(int arg0) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
	
	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		// Rows marked new always get a fresh view that is never tagged, so such a view offered
		// back for recycling has no holder and is inflated again below.
		UserInfo info = getItem(position);
		System.out.println("getView " + position + " " + contentView);
		String currentCode = String.valueOf(info.getSortKey()).toUpperCase();

		// 创建ViewHolder新对象
		if (info.isNew() == true) {
			contentView = LayoutInflater.from(context).inflate(R.layout.upload_listitem, null);
			cache = new ViewHolder(contentView);

			// 设置数据
			if (context != null) {
				cache.tvSearchUserName.setTextColor(context.getResources().getColor(R.color.new_phone_contacts));
			}

		} else {
			if (contentView == null) {
				// 如果无法获取缓存，则创建一个新的ViewHolder
				contentView = LayoutInflater.from(context).inflate(R.layout.upload_listitem, null);
				cache = new ViewHolder(contentView);
				// 设置背景
				((RelativeLayout) contentView.findViewById(R.id.rl_uploadListItem)).setBackgroundResource(R.color.white);
				contentView.setTag(cache);
			} else {
				cache = (ViewHolder) contentView.getTag();
				if (cache == null) {
					contentView = LayoutInflater.from(context).inflate(R.layout.upload_listitem, null);
					cache = new ViewHolder(contentView);
					// 设置背景色
					((RelativeLayout) contentView.findViewById(R.id.rl_uploadListItem)).setBackgroundResource(R.color.white);
					contentView.setTag(cache);
				}
			}
		}

		// Tags the portrait, label and checkbox with the uid so the background loader can tell
		// whether the views still show this contact when it finishes.
		cache.ecPortraitView.setTag(info.getUid());
		cache.tvUpload.setTag(info.getUid());
		cache.UpLoadCbox.setTag(info.getUid());

		if (isExists(position)) {
			contentView.findViewById(R.id.tv_topline).setVisibility(View.GONE);
			contentView.findViewById(R.id.tv_subspaceline).setVisibility(View.VISIBLE);
		} else {
			contentView.findViewById(R.id.tv_topline).setVisibility(View.VISIBLE);
			TextView tvToptitle = (TextView) contentView.findViewById(R.id.tv_toptitle);
			if (info.isNew()) {
				tvToptitle.setText("NEW");
				contentView.findViewById(R.id.tv_subspaceline).setVisibility(View.GONE);
			} else {
				tvToptitle.setText(currentCode);
				contentView.findViewById(R.id.tv_subspaceline).setVisibility(View.GONE);
			}
		}

		// A mobile number already known copies the stored uid and type onto the row;
		// ItemClickListener reads these as cmid and utype to open the detail screen.
		if (mapInfos != null
				&& mapInfos.containsKey(info.getMobilePhone())) {
			cache.UpLoadCbox.setVisibility(View.GONE);
			cache.tvUpload.setVisibility(View.VISIBLE);
			GarreNiaUserNode user = (GarreNiaUserNode) (mapInfos.get(info.getMobilePhone()));
			info.setCmid(user.getUid());// 给cmid设置
			info.setUtype(user.getuType());
		} else {
			if (mapInfos != null) {
				mapInfos.remove(info.getMobilePhone());
			}
			cache.UpLoadCbox.setVisibility(View.VISIBLE);
			cache.tvUpload.setVisibility(View.GONE);
		}

		// Same object as info, since getItem also reads list.get(position).
		UserInfo userInfo = (UserInfo) list.get(position);
		// 设置各个控件的属性
		if (userInfo.getUname().trim().equals("")) {
			cache.spareUserName.setVisibility(View.VISIBLE);
			cache.spareUserName.setText("无姓名");
			cache.tvSearchUserName.setVisibility(View.GONE);
			cache.tvPhoneNumber.setVisibility(View.GONE);
			if (!userInfo.getMobilePhone().equals("")) {
				cache.spareUserName.setText(userInfo.getMobilePhone());
			} else {
				if (!userInfo.getTelePhone().equals("")) {
					cache.spareUserName.setText(userInfo.getTelePhone());
				}
			}
		} else {
			// A recycled holder may come from a no-name row, so the name and number views are
			// shown again.
			if (cache.spareUserName.getVisibility() == View.VISIBLE) {
				cache.spareUserName.setVisibility(View.GONE);
				cache.tvSearchUserName.setVisibility(View.VISIBLE);
				cache.tvPhoneNumber.setVisibility(View.VISIBLE);
			}
			cache.tvSearchUserName.setText(userInfo.getUname());
			if (!userInfo.getMobilePhone().equals("")) {
				cache.tvPhoneNumber.setText(String.valueOf(userInfo.getMobilePhone()));
			} else {
				cache.tvPhoneNumber.setText(String.valueOf(userInfo.getTelePhone()));
			}
		}
		Bitmap bitmap1 = null;
		// Without a photo the portrait first draws from the name, and the loader later stores the
		// photo on this same UserInfo, so the next bind decodes it directly.
		if (info.getPhoto() == null) {
			AsynctaskLoadimage load = new AsynctaskLoadimage(cache.ecPortraitView, cache.tvPhoneNumber,
					info, cache.UpLoadCbox, cache.tvUpload);
			load.executeOnExecutor(mService, info);
		} else {
			bitmap1 = BitmapUtil.getimageToInStream(info.getPhoto(), 100, 100);
		}
		cache.ecPortraitView.setImage(bitmap1, info.getUname());
		// 如果在手机通讯录的纪录已被添加或邀请，只改变CachViewHolder的内容不改变ContentView
		cache.UpLoadCbox.setOnCheckedChangeListener(null);
		String number = userInfo.getMobilePhone();
		if (number.equals("")) {
			number = userInfo.getTelePhone();
		}
		// Three outcomes: no number at all gives a fixed label; a number in mapInfos while flag is
		// 0 gives a label by type (2 and 1 have their own text, anything else the friend text);
		// otherwise the checkbox shows, checked when maps has the number-plus-name key. This check
		// falls back to the landline, unlike the mobile-only lookup above.
		if (number.equals("")) {
			cache.UpLoadCbox.setVisibility(View.GONE);
			cache.tvUpload.setText("没有号码无法提交");
			cache.tvUpload.setVisibility(View.VISIBLE);
		} else if (mapInfos != null && mapInfos.get(number) != null && flag == 0) {
			cache.UpLoadCbox.setVisibility(View.GONE);
			if (((GarreNiaUserNode) (mapInfos.get(number))).getuType() == 2) {
				cache.tvUpload.setText("已添加");
			} else if (((GarreNiaUserNode) (mapInfos.get(number))).getuType() == 1) {
				cache.tvUpload.setText("同事");
			} else {
				cache.tvUpload.setText("我的好友");
			}
			cache.tvUpload.setVisibility(View.VISIBLE);
		} else {
			if (cache.tvUpload.getVisibility() == View.VISIBLE)
				cache.tvUpload.setVisibility(View.GONE);
			if (cache.UpLoadCbox.getVisibility() == View.GONE) {
				cache.UpLoadCbox.setVisibility(View.VISIBLE);
			}
			if (maps != null && maps.containsKey(number + info.getUname()))
				cache.UpLoadCbox.setChecked(true);
			else
				cache.UpLoadCbox.setChecked(false);
		}
		cache.UpLoadCbox.setOnCheckedChangeListener(new CheckBoxCheckedListener(position));
		contentView.setOnClickListener(new ItemClickListener(cache, position));
		// Binding the last row may append further search results.
		searchNextGet(position);
		return contentView;
	}

	class CheckBoxCheckedListener implements CheckBox.OnCheckedChangeListener {
		private int position;

		public CheckBoxCheckedListener(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean bol) {
			// The selection key is the mobile number, or the landline when the mobile is empty,
			// plus the name, e.g. "13800000000" and "Li" give "13800000000Li".
			if (arg0.getId() == cache.UpLoadCbox.getId()) {
				UserInfo userInfo = (UserInfo) list.get(position);
				String number = userInfo.getMobilePhone();
				if (number.equals("")) {
					number = userInfo.getTelePhone();
				}
				// 一次最多选择50位联系人
				if (null == maps) {
					maps = new HashMap<String, UserInfo>();
				} else {
					// With 50 selections already held, a new check is undone and treated as
					// unchecked. setChecked(false) calls this listener again with false, and since
					// that key is absent nothing is removed. Unchecking an already selected row
					// still removes it.
					if (maps.size() >= 50) {
						arg0.setChecked(false);
						bol = false;
					}
				}
				if (bol) {
					if (!maps.containsKey(number + userInfo.getUname())) {
						maps.put(number + userInfo.getUname(), getItem(position));
						// The activity's choice view is told of the change, with 15 for an add and
						// 16 for a removal.
						uploadPhoneContactsActivity.contactChoiceView.chanage(((UserInfo) list.get(position)).getPhoto(), ((UserInfo) list.get(position)).getUname(), position, 15);
					}
				} else if (!bol) {
					if (maps.containsKey(number + userInfo.getUname())) {
						maps.remove(number + userInfo.getUname());
						uploadPhoneContactsActivity.contactChoiceView.chanage(((UserInfo) list.get(position)).getPhoto(), ((UserInfo) list.get(position)).getUname(), position, 16);
					}
				}
				if (UploadPhoneContactsActivity.instance != null) {
					// Button text is the bare label with nothing selected, or the label with the
					// count, e.g. "导入(3)".
					UploadPhoneContactsActivity.instance.txtAddPhoneContact.setText(maps.size() == 0 ? "导入" : "导入"
							+ "(" + maps.size() + ")");
					UploadPhoneContactsActivity.instance.txtAddPhoneContact.postInvalidate();
				}
			}
		}
	}

	class ItemClickListener implements android.view.View.OnClickListener {
		ViewHolder cache;
		int position;

		public ItemClickListener(ViewHolder cache, int position) {
			this.cache = cache;
			this.position = position;
		}

		@Override
		public void onClick(View arg0) {
			// Clicking a row with a visible checkbox toggles it, which runs the checked listener.
			// Otherwise the row already has a status label and opens a detail screen.
			if (cache.UpLoadCbox.getVisibility() == View.VISIBLE) {
				if (cache.UpLoadCbox.isChecked()) {
					cache.UpLoadCbox.setChecked(false);
				} else {
					cache.UpLoadCbox.setChecked(true);
				}
			} else {
				UserInfo su = getItem(position);
				if (su != null) {
					Intent it = new Intent();
					// Type 1 opens the enterprise screen with the stored cmid; other types open
					// the client screen only when a mobile number exists, so a row without one
					// does nothing.
					if (su.getUtype() == 1) {
						it.setClass(context, EnterpriseDetailActivityNew.class);
						it.putExtra("tag_forceupdate", true);
						it.putExtra("utype", 1);
						it.putExtra("uid", su.getCmid());
						context.startActivity(it);
						BaseActivity.enterAnim(context);
					} else {
						if (!su.getMobilePhone().equals("")) {
							it.setClass(context, ClientInfoActivityNew.class);
							it.putExtra("uname", su.getUname());
							it.putExtra("tag_forceupdate", true);
							it.putExtra("company", su.getCompany());
							it.putExtra("number", su.getMobilePhone());
							it.putExtra("tel", su.getTelePhone());
							it.putExtra("uid", su.getCmid());
							it.putExtra("pid", su.getPid());
							it.putExtra("utype", su.getUtype());
							context.startActivity(it);
							BaseActivity.enterAnim(context);
						}
					}
				}
			}
		}
	}

	/**
	 * 刷新的list
	 * 
	 * @param list
	 */
	public void reNewList(List list) {
		// The copy keeps later appends from searchNextGet out of the caller's list.
		this.list = new ArrayList(list);
		notifyDataSetChanged();
	}

	public void refresh(HashMap map) {
		// Only the button text is updated; checkboxes show the new map when their rows are next
		// bound.
		maps = map;
		// 更新导入按钮
		if (UploadPhoneContactsActivity.instance != null) {
			UploadPhoneContactsActivity.instance.txtAddPhoneContact.setText(map.size() == 0 ? "导入" : "导入"
					+ "(" + map.size() + ")");
			UploadPhoneContactsActivity.instance.txtAddPhoneContact.postInvalidate();
		}
	}

	public void refresh(List list, HashMap pos) {
		this.pos = pos;
		this.list = list;
		notifyDataSetChanged();
	}

	class AsynctaskLoadimage extends AsyncTask<UserInfo, Void, UserInfo> {

		private ECPortraitView ecPortraitView;
		private UserInfo userInfo;
		private CheckBox UpLoadCbox;
		private TextView tvUpload;

		public AsynctaskLoadimage(ECPortraitView ecPortraitView, TextView tvName, UserInfo userInfo,
				CheckBox UpLoadCbox, TextView tvUpload) {
			super();
			this.ecPortraitView = ecPortraitView;
			this.userInfo = userInfo;
			this.UpLoadCbox = UpLoadCbox;
			this.tvUpload = tvUpload;
		}

		@Override
		protected UserInfo doInBackground(UserInfo... arg0) {
			Log.e("UserInfo arg0", arg0[0].getUid() + "");
			ContentResolver resolver = context.getContentResolver();
			String Columns_sql = ContactsContract.Data.CONTACT_ID;
			String where = Columns_sql + "=?";
			// 根据contact_id在data表中查询该联系人的基本信息、照片及data1,data2对应的字段
			Cursor c = resolver.query(ContactsContract.Data.CONTENT_URI,
					new String[] { ContactsContract.Data._ID, Columns_sql, ContactsContract.Data.DATA15,
							ContactsContract.Data.DISPLAY_NAME, "sort_key",
							ContactsContract.Data.DATA1,
							ContactsContract.Data.DATA2, ContactsContract.Data.MIMETYPE }, where,
					new String[] { String.valueOf(arg0[0].getUid()) }, null);
			while (c.moveToNext()) {
				// 图片。
				byte[] photo = c.getBlob(c.getColumnIndex("data15"));
				// 获取该条符合条件记录的MIMETYPE的值
				String mimeType = c.getString(c.getColumnIndex(ContactsContract.Data.MIMETYPE));
				String data1 = c.getString(c.getColumnIndex(ContactsContract.Data.DATA1));
				// 然后按mimetype字段的值判断该data是属于那种，再做相应的处理
				if (mimeType.equals("vnd.android.cursor.item/organization")) {
					if (c.getInt(c.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TYPE)) == ContactsContract.CommonDataKinds.Organization.TYPE_CUSTOM) {
						int companyIndex = c
								.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY);
						if (companyIndex != -1) {
							String data = c.getString(companyIndex);
							arg0[0].setCompany(data);
						}
					}
				} else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
					// 电子邮件
					if (data1 != null && !"".equals(data1)) {
						Log.e("Email", "Email" + data1);
						arg0[0].setEmail(data1);
					}
				} else if (ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
					// 获取地址
					if (data1 != null && !"".equals(data1)) {
						arg0[0].setAddress(data1);
					}
				} else if (ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE.equals(mimeType)) {// qq号码
					// 获取qq数据
					if (data1 != null && !"".equals(data1)) {
						arg0[0].setQq(data1);
					}
				} else if (ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE.equals(mimeType)) {
					// 头像
					if (photo != null && !"".equals(photo)) {
						arg0[0].setPhoto(photo);
						Log.e("data15", "data15" + photo);
					}
				}
			}

			c.close();
			return arg0[0];
		}

		@Override
		protected void onPostExecute(UserInfo result) {
			super.onPostExecute(result);
			// The photo goes to the portrait only if it still shows this uid. A rebound view keeps
			// what its new row set.
			if (result.getPhoto() != null) {
				if (ecPortraitView.getTag().equals(userInfo.getUid())) {
					ecPortraitView.setImage(BitmapUtil.getimageToInStream(result.getPhoto(), 100, 100), null);
				}
			} else {
				if (ecPortraitView.getTag().equals(userInfo.getUid())) {
					ecPortraitView.setImage(null, userInfo.getUname());
				}
			}
			// An email found in mapemail with type 2 turns the checkbox into the "已添加" label, but
			// only while the checkbox still carries this uid. mapemail is filled by setMapInfos.
			if (result.getEmail() != null && null != mapemail.get(result.getEmail())) {
				if (UpLoadCbox.getTag().equals(userInfo.getUid())) {
					if ((Integer) mapemail.get(result.getEmail()) == 2) {
						Log.e("UTYPE_CONTACT", result.getEmail() + "");
						UpLoadCbox.setVisibility(View.GONE);
						tvUpload.setText("已添加");
						tvUpload.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Runs only for the last row, during a non-empty search, when the position has reached
	 * searchEnd minus 1 and passed searchStart. It asks for matches of the trimmed, lower-cased
	 * keyword from position+1 to position+15, e.g. rows 20 to 34 when 20 rows are shown, and
	 * appends them.
	 */
	public void searchNextGet(int position) {
		if (position == getCount() - 1) {
			if (position >= ((UploadPhoneContactsActivity) context).searchEnd - 1 && !((UploadPhoneContactsActivity) context).uploadInput.getText().toString().equals("") && position > ((UploadPhoneContactsActivity) context).searchStart) {
				int start = ((UploadPhoneContactsActivity) context).searchStart;
				int end = ((UploadPhoneContactsActivity) context).searchEnd;
				String keyword = ((UploadPhoneContactsActivity) context).uploadInput.getText().toString().trim().toLowerCase();
				List listData = UserInfo.getdata(context, keyword, position + 1, position + 15);
				if (!listData.isEmpty()) {
					list.addAll(listData);
					notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Looks up a row's child views once per inflated view so rebinding skips findViewById.
	 */
	final class ViewHolder {

		TextView tvPhoneNumber;
		TextView tvSearchUserName;
		TextView tvUpload;
		ECPortraitView ecPortraitView;
		CheckBox UpLoadCbox;
		TextView spareUserName;

		public ViewHolder(View contextView) {
			init(contextView);
		}

		public final void init(View contextView) {
			ecPortraitView = (ECPortraitView) contextView.findViewById(R.id.portraitview_uploadlistItem);
			tvSearchUserName = (TextView) contextView.findViewById(R.id.tv_uploadlistItemname);
			tvUpload = (TextView) contextView.findViewById(R.id.tv_uploadlistItemupload);
			tvPhoneNumber = (TextView) contextView.findViewById(R.id.tv_uploadlistItemnumber);
			UpLoadCbox = (CheckBox) contextView.findViewById(R.id.cb_uploadlistItemcontacts);
			spareUserName = (TextView) contextView.findViewById(R.id.tv_spare_uploadlistItemname);
		}
	}

	/**
	 * A non-null list is sent as message 110 to the contacts view's handler when that view and
	 * handler exist. The first call also loads the known-number and email maps from tb_userlite,
	 * replaces a null number map with an empty LinkedHashMap, and merges the invite map over it,
	 * so invite entries replace database entries with the same key.
	 */
	public void setMapInfos(List list) {
		if (list != null) {
			Message msg = new Message();
			msg.what = 110;
			msg.obj = list;
			if (ControlBase.getViewContacts() != null) {
				if (ControlBase.getViewContacts().handler != null) {
					ControlBase.getViewContacts().handler.sendMessage(msg);
				}
			}
		}
		if (once) {
			once = false;
			// 获取已经存在的联系人
			mapInfos = GarreNiaUserLiteDBHelper
					.getHashMap("select utype,uid,mobile,tel from tb_userlite");
			mapemail = GarreNiaUserLiteDBHelper.getEmailHashMap("select utype,uid,f_email from tb_userlite");
			if (mapInfos == null)
				mapInfos = new LinkedHashMap();

			HashMap<String, GarreNiaUserNode> mapinvites = EcUserLiteNode
					.getMobileToGarreniaUserNodeMap(context);
			if (mapinvites != null && mapinvites.size() > 0) {
				mapInfos.putAll(mapinvites);
			}
		}
	}
}
