/*
 * Shows a numbered, illustrated help list for adding a plan. It loads each image in pic into mList
 * on a background task and attaches the adapter only after loading ends, so every row can read its
 * drawable by position. A non-empty "title" extra replaces the heading.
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

public class GuideAddPlan extends BaseActivity {
	private TextView head_title;
	ListView mListView;
	MyAdapter myAdapter;
	List mList;

	/**
	 * Nine captions, matched one-for-one with the nine images in pic; getCount uses this length,
	 * so pic must not be shorter.
	 */
	int[] text = {
			R.string.guide_add_plan_01,
			R.string.guide_add_plan_02,
			R.string.guide_add_plan_03,
			R.string.guide_add_plan_04,
			R.string.guide_add_plan_05,
			R.string.guide_add_plan_06,
			R.string.guide_add_plan_07,
			R.string.guide_add_plan_08,
			R.string.guide_add_plan_09 };
	int[] pic = { R.drawable.guide_add_plan_1, R.drawable.guide_add_plan_2,
			R.drawable.guide_add_plan_3, R.drawable.guide_add_plan_4,
			R.drawable.guide_add_plan_5, R.drawable.guide_add_plan_6,
			R.drawable.guide_add_plan_7, R.drawable.guide_add_plan_8,
			R.drawable.guide_add_plan_9 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_plan);
		head_title = (TextView) findViewById(R.id.head_title);
		String title = getIntent().getStringExtra("title");
		// Null or empty titles leave the layout's heading in place.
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
			// Keeps pic order so that mList position lines up with text position.
			for (int i = 0; i < pic.length; i++) {
				Drawable drawable = getResources().getDrawable(pic[i]);
				mList.add(drawable);

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Attaching the adapter here, after doInBackground, keeps getView from reading a
			// half-filled mList.
			myAdapter = new MyAdapter();
			mListView.setAdapter(myAdapter);
		}

	}

	class MyAdapter extends BaseAdapter {

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder = null;
			// New rows are inflated and their views stored in a holder; recycled rows reuse the
			// holder from the tag.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = LayoutInflater.from(GuideAddPlan.this).inflate(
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

			// Shown number is position plus one, so the first row reads "1".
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
			// Always null; the adapter reads text and mList by position.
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
