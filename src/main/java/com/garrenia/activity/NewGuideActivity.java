/*
 * Lists guide entries that NewGuideModel.getAllData delivers through a callback, and opens a guide
 * screen when one is tapped. The entry id picks the target: 1001, 1002 and 1003 map to the three
 * guide activities, and the entry's name is passed as the "title" extra. NewGuideAdapter draws
 * each entry's title and content through a recycled ViewHolder.
 */
package com.garrenia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.model.NewGuideModel;
import com.garrenia.model.NewGuideModel.IGetAllData;

import java.util.List;

public class NewGuideActivity extends BaseActivity{
	
	ListView listView;
	NewGuideAdapter newGuideAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		listView = (ListView)findViewById(R.id.listView);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The list has no header, so the clicked position is the list index.
				NewGuideModel newGuideModel = (NewGuideModel) newGuideAdapter.list.get(position);
				Intent intent = null;
				// Ids other than these three leave intent null, so tapping those entries does
				// nothing.
				switch (newGuideModel.getId()) {
				case 1001:
					intent = new Intent(NewGuideActivity.this,GuideAddClient.class);
					break;
				case 1002:
					intent = new Intent(NewGuideActivity.this,GuideAddPlan.class);
					break;
				case 1003:
					intent = new Intent(NewGuideActivity.this,GuideBuyUpdate.class);
					break;
				default:
					break;
				}
				if (intent!=null) {
					intent.putExtra("title", newGuideModel.getName());
					startActivity(intent);
					enterAnim(NewGuideActivity.this);
				}
			}
		});
		
		// The adapter exists only after this callback, so clicks cannot reach the list before
		// then; each further callback replaces the adapter with a new one.
		NewGuideModel.getAllData(this, new IGetAllData() {
			
			@Override
			public void onResult(List list) {
				newGuideAdapter = new NewGuideAdapter(NewGuideActivity.this, list);
				listView.setAdapter(newGuideAdapter);
			}
		});
	}

	
	class NewGuideAdapter extends BaseAdapter{
		Context context;
		public List list;
		public NewGuideAdapter(Context context, List list) {
			this.context = context;
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row gets id 0; the click handler goes by position, so it does not matter.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row is inflated only when none is recycled; a recycled row reuses the holder
			// stored in its tag.
			if(convertView == null){
				convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.adapter_newguide, null);
				viewHolder = new ViewHolder();
				viewHolder.txtTitle =(TextView) convertView.findViewById(R.id.txtTitle);
				viewHolder.txtContent =(TextView) convertView.findViewById(R.id.txtContent);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			NewGuideModel newGuideModel = (NewGuideModel) getItem(position);
			viewHolder.txtTitle.setText(newGuideModel.getName());
			viewHolder.txtContent.setText(newGuideModel.getContent());

			return convertView;
		}
		
	}
	
	
	class ViewHolder{
		public TextView txtTitle;
		public TextView txtContent;
	}
	
	
}
