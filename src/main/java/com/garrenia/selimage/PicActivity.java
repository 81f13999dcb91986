package com.garrenia.selimage;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.R;
import com.garrenia.tool.BitmapUtil;
import com.garrenia.tool.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从手机相册选择图片。"type" 为 1 时点一张即返回；返回码 1，"list" 为选中图片的路径。
 */
public class PicActivity extends BaseActivity {

	int type;
	GridView gridView;
	TextView txtOk;
	ImageAdapter adapter;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_pic_list);
		type = getIntent().getIntExtra("type", 1);
		gridView = (GridView) findViewById(R.id.pic_list_grid);
		txtOk = (TextView) findViewById(R.id.pic_list_ok);
		adapter = new ImageAdapter(this, type != 1);
		gridView.setAdapter(adapter);
		txtOk.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = (String) adapter.getItem(position);
				if (type == 1) {
					ArrayList<String> list = new ArrayList<String>();
					list.add(path);
					returnList(list);
				} else {
					adapter.toggle(path);
				}
			}
		});
		txtOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					returnList(adapter.selected);
				}
			}
		});
		findViewById(R.id.pic_list_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				exitAnim(PicActivity.this);
			}
		});
		loadImages(this, adapter, handler);
	}

	void returnList(ArrayList<String> list) {
		Intent intent = new Intent();
		intent.putExtra("list", list);
		setResult(1, intent);
		finish();
		exitAnim(this);
	}

	/**
	 * 在后台读取媒体库中的图片(新的在前)，读完交给 adapter
	 */
	public static void loadImages(final Context context, final ImageAdapter adapter, final Handler handler) {
		new Thread() {
			public void run() {
				final List<String> paths = new ArrayList<String>();
				Cursor cursor = null;
				try {
					cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.Media.DATA }, null, null,
							MediaStore.Images.Media.DATE_MODIFIED + " desc");
					while (cursor != null && cursor.moveToNext()) {
						String path = cursor.getString(0);
						if (path != null && new File(path).exists())
							paths.add(path);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null)
						cursor.close();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						adapter.setList(paths);
						if (paths.size() == 0)
							Toast.makeText(context, "没有找到图片", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
	}

	/**
	 * 图片网格，可多选时每格带勾选框
	 */
	public static class ImageAdapter extends BaseAdapter {
		final Context context;
		final boolean multi;
		List<String> list = new ArrayList<String>();
		public ArrayList<String> selected = new ArrayList<String>();

		public ImageAdapter(Context context, boolean multi) {
			this.context = context;
			this.multi = multi;
		}

		public void setList(List<String> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		public void toggle(String path) {
			if (selected.contains(path))
				selected.remove(path);
			else
				selected.add(path);
			notifyDataSetChanged();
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.screen_pic_item, null);
			}
			ImageView img = (ImageView) convertView.findViewById(R.id.pic_item_img);
			CheckBox chk = (CheckBox) convertView.findViewById(R.id.pic_item_check);
			String path = list.get(position);
			Bitmap bmp = BitmapUtil.createBitmap(path, 160, 160);
			img.setImageBitmap(bmp);
			chk.setVisibility(multi ? View.VISIBLE : View.GONE);
			chk.setChecked(selected.contains(path));
			return convertView;
		}
	}
}
