package com.garrenia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.garrenia.asynchttp.HttpToolClientTrack;
import com.garrenia.model.ClientTrackModel;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户("uid")的拜访与跟进记录：读取 /api/log/list 第一页并列出。
 */
public class VisitRecordActivity extends BaseActivity {

	int uid;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_visit_record);
		uid = getIntent().getIntExtra("uid", 0);
		listView = (ListView) findViewById(R.id.visit_record_list);
		findViewById(R.id.visit_record_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				exitAnim(VisitRecordActivity.this);
			}
		});
		HttpToolClientTrack.getClienTrakData(uid, 0, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					List list = HttpToolClientTrack.decodeClientTrack(response);
					List<String> rows = new ArrayList<String>();
					for (Object obj : list) {
						ClientTrackModel model = (ClientTrackModel) obj;
						rows.add(model.getF_creat_time() + "  " + model.getF_stype() + "\n" + model.getF_content());
					}
					listView.setAdapter(new ArrayAdapter<String>(VisitRecordActivity.this, android.R.layout.simple_list_item_1, rows));
					if (rows.size() == 0)
						Toast.makeText(VisitRecordActivity.this, "暂无记录", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Toast.makeText(VisitRecordActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(VisitRecordActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(VisitRecordActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
