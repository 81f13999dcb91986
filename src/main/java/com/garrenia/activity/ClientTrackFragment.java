/*
 * Shows a paged list of track records for the customer uid set by setUid; setUid should run before
 * the view is created, because onCreateView starts the first load with that uid. loadTrack fetches
 * one page starting at the contactime cursor, and decodeResponse moves the cursor, appends the
 * page to TrackAdapter and marks the list finished when a page is short. A scroll listener asks
 * for the next page when the list is idle at its last row and no load is running or finished. Only
 * the first page (contactime 0) is cached in shared preferences, and that cache is decoded when
 * the first request fails. reLoadTrack resets the cursor and rows, and tapping a row opens
 * ContactorContactActivity.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynchttp.HttpToolClientTrack;
import com.garrenia.exceptions.DataInitException;
import com.garrenia.exceptions.UnBindException;
import com.garrenia.model.ClientTrackModel;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.Regular;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户轨迹
 * 
 */
public class ClientTrackFragment extends Fragment {
	static final String TAG = ClientTrackFragment.class.getName();
	/**
	 * While true, every response body and each scroll position are logged.
	 */
	private static final boolean DEBUG = true;
	TrackAdapter mAdapter;

	ListView trackListView;

	private View loading_tip;
	private ImageView loading_img;

	/**
	 * Paging cursor taken from each response; 0 marks the first page, which is the only one cached
	 * or read back from the cache.
	 */
	int contactime = 0;// 下一页请求时间参数
	public static final int PERPAGENUM = 10;// 一页的正常数据

	/**
	 * Keeps the scroll listener from starting a second request while one is running.
	 */
	boolean isLoading = false;
	/**
	 * Once set, no more pages are fetched until reLoadTrack clears it.
	 */
	boolean isFinished = false;

	int lastVisibileItem;

	

	

	/**
	 * 解析客户轨迹
	 * 
	 * @param response
	 */
	final void decodeResponse(JSONObject response) {
		try {
			// The cursor is updated before decoding, so the next loadTrack continues after this
			// page even if decoding then throws.
			contactime = response.optInt("contactime");// 获取本次请求的最后一条客户轨迹时间

			traklist = HttpToolClientTrack.decodeClientTrack(response);
			// For example, 7 records are appended and the list is marked finished (7 < 10); 10
			// records are appended and more may load; 0 records only mark it finished.
			if (traklist.size() > 0) {
				// 如果数据不足，一页的正常数据
				if (traklist.size() < PERPAGENUM) {
					showFinished();
				}
				fillData();
			} else
				// 没有数据
				showFinished();
			

		} catch (JSONException e) {
			// Decode errors are only printed; the adapter keeps its rows and isFinished is
			// unchanged.
			e.printStackTrace();

		} catch (UnBindException e) {
			e.printStackTrace();
		} catch (DataInitException e) {
			e.printStackTrace();
		}
	}

	
	private int uid;
	/**
	 * Holds only the most recently decoded page.
	 */
	private List traklist;
	/**
	 * The cache key is this prefix plus uid, so each customer has its own entry; uid 42 uses
	 * "pre_local_data42".
	 */
	private String PRE_LOCAL_DATA="pre_local_data";
	private void fillData() {
		// Appends instead of replacing, so pages build up until clearData.
		mAdapter.addDatas(traklist);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取本地数据
	 */
	
	final String getLocalData() {
		// Empty text is passed as the default; the failure path checks the result with
		// TextUtils.isEmpty before parsing.
		return GarreNiaSharedPreferences.getSharedPreferencesValueToString(PRE_LOCAL_DATA+uid, GarreNiaApp.instance.getApplicationContext(), "");
		
	}

	/**
	 * 关闭正在加载的标志
	 */
	final void hideLoading() {
		// Clearing the flag lets the scroll listener start the next page.
		isLoading = false;
		loading_tip.setVisibility(View.GONE);
		// The progress image's background must be an AnimationDrawable for this cast.
		AnimationDrawable animDrawable = (AnimationDrawable) loading_img.getBackground();
		animDrawable.stop();
	}

	
	
	
	/**
	 * 插入本地数据
	 */
	final void insertLocalData(String response) {
		// Overwrites any earlier cache for this uid.
		GarreNiaSharedPreferences.setSharedPreferencesValueToString(PRE_LOCAL_DATA+uid, response, GarreNiaApp.instance.getApplicationContext());
		
	}

	/**
	 * 加载客户轨迹
	 */
	final void loadTrack() {
		// Sets isLoading before the request, so scrolling cannot start another load until
		// hideLoading runs.
		showLoading();// 显示正在加载

		HttpToolClientTrack.getClienTrakData(uid, contactime, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// A failed first page falls back to the cache; a failed later page keeps the
				// cursor, so the next idle scroll to the bottom tries it again.
				hideLoading();
				// 加载本地数据
				if (contactime == 0 && !TextUtils.isEmpty(getLocalData()))
					try {
						decodeResponse(new JSONObject(getLocalData()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				hideLoading();
				if (response == null) {
					// The cache is not checked for emptiness here; an empty cache makes the
					// JSONObject constructor throw, and that is caught and printed.
					if (contactime == 0)
						try {
							decodeResponse(new JSONObject(getLocalData()));
						} catch (JSONException e) {
							e.printStackTrace();
						}
				} else {
					if (DEBUG)
						Log.d(TAG, "response = " + response.toString());
					// 如果是第一次请求数据，插入本地数据
					if (contactime == 0)
						insertLocalData(response.toString());
					decodeResponse(response);
				}
			}
		});

		// Set again on every load; each call replaces the previous listener.
		trackListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// For example, with 10 rows and the last visible index at 9, 9 + 1 equals 10 and
				// the next page loads.
				if (!isLoading && !isFinished && scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisibileItem + 1 == trackListView.getCount())
					loadTrack();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// For example, first visible 3 and 7 visible rows give index 9.
				lastVisibileItem = firstVisibleItem + visibleItemCount - 1;
				if (DEBUG)
					Log.d(TAG, "lastVisibileItem = " + lastVisibileItem);
			}

		});

	}

	private void setCallBack() {
		trackListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks do nothing unless ClientInfoActivityNew has a live instance with contact
				// info, because that contact is sent with the record.
				if (ClientInfoActivityNew.instance != null && ClientInfoActivityNew.instance.mContactInfo != null) {
					Intent intent = new Intent();
					intent.putExtra(ClientTrackModel.TAG, (ClientTrackModel) mAdapter.getItem(position));
					intent.putExtra("model", ClientInfoActivityNew.instance.mContactInfo);
					intent.putExtra("tag_finish_type", true);
					intent.setClass(getActivity(), ContactorContactActivity.class);
					startActivity(intent);
					BaseActivity.enterAnim(getActivity());
				}
			}
		});

	}

	/**
	 * 显示已获取全部数据，不能再加载
	 */
	private void showFinished() {
		// Only the flag changes; nothing on screen marks the end.
		isFinished = true;
	}

	/**
	 * 显示正在加载
	 */
	private void showLoading() {
		isLoading = true;
		loading_tip.setVisibility(View.VISIBLE);
		AnimationDrawable animDrawable = (AnimationDrawable) loading_img.getBackground();
		animDrawable.start();
	}

	protected void initUI(View v) {
		trackListView = (ListView) v.findViewById(R.id.trackListView);
		loading_tip = v.findViewById(R.id.refresh_loading);
		loading_img = (ImageView) v.findViewById(R.id.routine_refresh_progress);
		// 跟进：写一条带语音或图片的跟进日志
		v.findViewById(R.id.add_follow_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), AddFollowLogActivity.class);
				intent.putExtra("uid", uid);
				startActivity(intent);
				BaseActivity.enterAnim(getActivity());
			}
		});
	
		// A new adapter is built each time the view is created; reLoadTrack clears it instead of
		// replacing it.
		mAdapter= new TrackAdapter(this);

		trackListView.setAdapter(mAdapter);
		
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.garrenia_contanct_more, container, false);

		initUI(v);
		setCallBack();
		// The first load uses the current cursor, which is 0 for a new fragment.
		loadTrack();
		
		return v;
	}

	/**
    * 重新加载数据
	 */
	public void reLoadTrack() {
		// Resets the cursor and finished flag and clears the rows before fetching, so the reload
		// again caches and may fall back to the cache.
		contactime = 0;
		isFinished = false;
		mAdapter.clearData();
		loadTrack();
	}
	
	public void setUid(int uid)
	{
		this.uid=uid;
	}
	
	

	/**
	 * Holds the ClientTrackModel rows and inflates each row through the fragment's activity.
	 */
	static class TrackAdapter extends BaseAdapter {
		private List mList = new ArrayList<ClientTrackModel>();
		final ClientTrackFragment fragment;
		public TrackAdapter(ClientTrackFragment fragment)
		{
			this.fragment=fragment;
		}
		
		public void addData(ClientTrackModel mode)
		{
			mList.add(mode);
		}
		public void addDatas(List list)
		{
			mList.addAll(list);
		}
		
		
		
		public void clearData()
		{
			mList.clear();
		}
		
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Each new row is inflated once and its views are kept in a ViewHolder tag; recycled
			// rows reuse that holder.
			if (convertView == null) {
				holder =new ViewHolder(fragment);
				convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.garrenia_client_track_listview_item_layout,
						null);
				holder.content=(TextView) convertView.findViewById(R.id.content);
				holder.time=(TextView) convertView.findViewById(R.id.time);
				holder.typePic=(ImageView) convertView.findViewById(R.id.workLogTypeImage);
				holder.type=(TextView) convertView.findViewById(R.id.workLogtypeText);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			ClientTrackModel model = (ClientTrackModel) mList.get(position);
			if (DEBUG)
				Log.d(TAG, "f_operate_type = " + model.getF_operate_type());
			
			//类型
			if (!TextUtils.isEmpty(model.getF_stype())) {
				holder.type.setVisibility(View.VISIBLE);
				holder.type.setText(model.getF_stype());
				holder.type.setTextColor(model.getTitleTextColor(position));
			}else
				holder.type.setVisibility(View.GONE);
			//内容
			if (!TextUtils.isEmpty(model.getF_content())) {
				holder.content.setVisibility(View.VISIBLE);

				// 号码符合手机或座机格式时附在内容后
				if (!TextUtils.isEmpty(model.getF_contact_num()) && (Regular.exeRegular(Regular.regMobilePhone, model.getF_contact_num()) || Regular.exeRegular(Regular.regCreateTel, model.getF_contact_num())))
					holder.content.setText(model.getF_content() + " " + model.getF_contact_num());
				else
					holder.content.setText(model.getF_content());
				holder.content.setTextColor(model.getTextColor(position));
			} else
				holder.content.setVisibility(View.GONE);
			//时间
			if (!TextUtils.isEmpty(model.getF_creat_time())) {
				holder.time.setVisibility(View.VISIBLE);
				holder.time.setText(model.getF_creat_time());
				holder.time.setTextColor(model.getTextColor(position));
			} else
				holder.time.setVisibility(View.GONE);
			//图片
			holder.typePic.setBackgroundResource(model.getImageID(position));
			
			
			return convertView;
		}

	}
	/**
	 * Keeps a row's views so getView avoids findViewById on recycled rows.
	 */
	static class ViewHolder
	{
		TextView type, content, time;
		ImageView typePic;
		private final ClientTrackFragment fragment;
		ViewHolder(ClientTrackFragment fragment)
		{
			this.fragment=fragment;
		}
	}
}
