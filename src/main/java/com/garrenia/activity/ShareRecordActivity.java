package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garrenia.asynchttp.HttpToolShareRecord;
import com.garrenia.data.ShareRecordDBHelper;
import com.garrenia.model.ShareRecordModel;
import com.garrenia.tool.CommonUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 共享记录：从 /api/newcrm/listshare 取新的记录存入本地后列出，点一条打开 ShareRequestActivity。
 * 处理了共享请求后 ShareRequestActivity 置 needRefresh，回到这里时重新读取。
 */
public class ShareRecordActivity extends BaseActivity {

	public static ShareRecordActivity instance;
	public boolean needRefresh = false;
	ListView listView;
	List records = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.screen_share_record);
		listView = (ListView) findViewById(R.id.share_record_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (CommonUtils.isFastDoubleClick())
					return;
				Intent intent = new Intent(ShareRecordActivity.this, ShareRequestActivity.class);
				intent.putExtra(ShareRecordModel.TAG, (ShareRecordModel) records.get(position));
				startActivity(intent);
				enterAnim(ShareRecordActivity.this);
			}
		});
		findViewById(R.id.share_record_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				exitAnim(ShareRecordActivity.this);
			}
		});
		loadRecords();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needRefresh) {
			needRefresh = false;
			loadRecords();
		}
	}

	/**
	 * 取上次之后的新记录(以最大的请求 id 为起点)，再显示本地全部记录
	 */
	void loadRecords() {
		showRecords();
		int lastId = 0;
		for (Object obj : records) {
			lastId = Math.max(lastId, ((ShareRecordModel) obj).getF_req_id());
		}
		HttpToolShareRecord.getShareRequestList(lastId, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					HttpToolShareRecord.decodeShareRecord(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				showRecords();
			}
		});
	}

	void showRecords() {
		records = ShareRecordDBHelper.queryData();
		List<String> rows = new ArrayList<String>();
		for (Object obj : records) {
			ShareRecordModel model = (ShareRecordModel) obj;
			rows.add(model.getF_name() + "\n" + model.getF_msg());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void finish() {
		instance = null;
		super.finish();
	}
}
