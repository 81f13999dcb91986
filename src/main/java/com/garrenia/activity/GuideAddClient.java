/*
 * Shows a numbered, illustrated help list for adding a client. onCreate applies an optional title
 * from the "title" extra and starts LoadDrawable, which loads every image in pic into mList off
 * the main thread. Only when that finishes does onPostExecute attach MyAdapter, so rows never read
 * mList before it is filled. Each row pairs caption text[i] with image i under a 1-based number.
 */
package com.garrenia.activity;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加客户帮助
 */
public class GuideAddClient extends BaseActivity {
	private TextView head_title;
	ListView mListView;
	MyAdapter myAdapter;
	List mList;

	/**
	 * Row captions; getCount uses this array's length, so pic needs at least as many entries or
	 * getView's mList lookup goes out of range. Both arrays hold 11.
	 */
	int[] text = {
			R.string.guide_add_client_01,
			R.string.guide_add_client_02,
			R.string.guide_add_client_03,
			R.string.guide_add_client_04,
			R.string.guide_add_client_05,
			R.string.guide_add_client_06,
			R.string.guide_add_client_07,
			R.string.guide_add_client_08,
			R.string.guide_add_client_09,
			R.string.guide_add_client_10,
			R.string.guide_add_client_11 };

	int[] pic = {R.drawable.guide_add_client_1, R.drawable.guide_add_client_2,
			R.drawable.guide_add_client_3, R.drawable.guide_add_client_4,
			R.drawable.guide_add_client_5, R.drawable.guide_add_client_6,
			R.drawable.guide_add_client_7, R.drawable.guide_add_client_8,
			R.drawable.guide_add_client_9, R.drawable.guide_add_client_10,
			R.drawable.guide_add_client_11 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		head_title = (TextView) findViewById(R.id.head_title);
		String title = getIntent().getStringExtra("title");
		// A missing or empty title keeps the layout's default heading.
		if (title != null && !title.equals("")) {
			head_title.setText(title);
		}

		mList = new ArrayList<>();

		mListView = (ListView) findViewById(R.id.listview);
		new LoadDrawable().execute();

	}

	class LoadDrawable extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Drawables are added in pic order, so mList index i matches text index i.
			for (int i = 0; i < pic.length; i++) {
				Drawable drawable1 = getResources().getDrawable(pic[i]);
				mList.add(drawable1);

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Runs on the main thread once loading is done, the first point at which the list gets
			// rows.
			myAdapter = new MyAdapter();
			mListView.setAdapter(myAdapter);
		}

	}

	class MyAdapter extends BaseAdapter {

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder = null;
			// Inflates a row and caches its views in a holder on the tag; recycled rows take the
			// holder back instead of searching again.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = LayoutInflater.from(GuideAddClient.this).inflate(
						R.layout.activity_guide_listitem, null);
				mViewHolder.tips_num = (TextView) convertView
						.findViewById(R.id.tips_num);
				mViewHolder.tips = (TextView) convertView
						.findViewById(R.id.tips);
				mViewHolder.image = (ImageView) convertView
						.findViewById(R.id.image);

				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();

			}

			// Rows are numbered from 1, so position 0 shows "1".
			mViewHolder.tips_num.setText(position + 1 + "");
			mViewHolder.tips.setText(getString(text[position]));
			Drawable drawable = (Drawable) mList.get(position);
			mViewHolder.image.setBackground(drawable);

			return convertView;
		}

		@Override
		public int getCount() {
			return text.length;
		}

		@Override
		public Object getItem(int arg0) {
			// Returns null because rows are built by position from text and mList, not from items.
			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return arg0;
		}

	}

	class ViewHolder {
		TextView tips_num, tips;
		ImageView image;
	}

}
