/*
 * Shows chat images full screen in a swipeable pager, starting from the "position" extra within
 * the "list" extra of ChatlogModel entries. Each page shows the original image if it is on disk.
 * Otherwise it shows a thumbnail while a ThrLoadSrcImage worker fetches the original through
 * Communication and posts it back through the handler onto the main thread. The "flag" extra, read
 * by the adapter, decides whether a received image's path comes from its content instead of its
 * chat date.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garrenia.comm.Communication;
import com.garrenia.control.picdetail.HackyViewPager;
import com.garrenia.control.picdetail.PhotoView;
import com.garrenia.model.ChatlogModel;
import com.garrenia.tool.BitmapUtil;
import com.garrenia.tool.GarreNiaPath;

import java.io.File;
import java.util.ArrayList;

/**
 * 查看原图类
 * 
 */
public class ViewPagerActivity extends BaseActivity {

	/**
	 * Holds ChatlogModel objects despite its name; the adapter casts each entry back when it
	 * builds a page.
	 */
	ArrayList bitmapStrList = new ArrayList();
	ViewPager mViewPager;
	private int index = 0;
	ChatlogModel model;
	MyHandler handler;

	int listCount;
	int pos;

	/**
	 * Copied from the intent; the adapter reads it to choose where a received image's original
	 * lives.
	 */
	int flag;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Created on the main thread, so runnables that loader threads post to it run there.
		handler = new MyHandler();
		mViewPager = new HackyViewPager(this);
		mViewPager.setBackgroundColor(getResources().getColor(R.color.black));
		setContentView(mViewPager);

		Intent intent = getIntent();
		bitmapStrList = (ArrayList) intent.getSerializableExtra("list");
		index = intent.getIntExtra("position", 0);
		mViewPager.setAdapter(new SamplePagerAdapter(this, bitmapStrList, index));
		initIntentData();
		// Pages are shown one ahead of the passed index, so index 0 opens page 1.
		mViewPager.setCurrentItem(index + 1);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Scrolling is held to pages 1 through size - 2. With five entries, reaching page
				// 0 snaps back to 1, and reaching page 3 or beyond snaps to 3.
				if (arg0 <= 0) {
					mViewPager.setCurrentItem(1);
				} else if (arg0 >= bitmapStrList.size() - 2) {
					mViewPager.setCurrentItem(bitmapStrList.size() - 2);
				}
			}

			@Override
			public void onPageSelected(int arg0) {
			}
		});

	}

	/**
	 * 图片浏览适配器: 原图存在时显示原图, 否则先显示缩略图并在后台加载原图.
	 * 如果没有可用图片则显示默认图片(作为提示)
	 * 
	 */
	class SamplePagerAdapter extends PagerAdapter {

		private ArrayList bitmapList;
		final ViewPagerActivity activity;
		private int index = 0;

		public SamplePagerAdapter(ViewPagerActivity activity, ArrayList bitmaps, int index) {
			this.activity = activity;
			bitmapList = bitmaps;
			this.index = index;
		}

		@Override
		public int getCount() {
			return bitmapList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext(), activity);

			final ChatlogModel model = (ChatlogModel) bitmapList.get(position);
			// Sent images carry a local file path as content; an empty path shows the no_img
			// placeholder.
			if (model.isChatSendState()) {
				String path = model.getContent();
				if (path.equals("")) {
					photoView.setImageResource(R.drawable.no_img);
				} else {
					Bitmap bm = BitmapUtil.getimage(path);
					photoView.setImageBitmap(bm);
				}
			} else {
				String path = GarreNiaPath.getSourceImagePath(String.valueOf(model.getChatDate()));
				// For flags that isServiceToConfigInfo accepts, the content itself is taken as the
				// original's path.
				if (ChatlogModel.isServiceToConfigInfo(activity.flag)) {
					path = model.getContent();
				}
				File file = new File(path);
				Bitmap bm = null;

				if (file.exists()) // 原图是否存在
				{
					bm = BitmapUtil.getimage(path);
					photoView.setImageBitmap(bm);
				} else {
					// When the original is missing, a thumbnail path is derived from the content.
					// An empty result shows the placeholder and starts no download.
					String str = ChatlogModel.getReceiveImgPathNo(model.getContent());
					if (str.equals("")) {
						photoView.setImageResource(R.drawable.no_img);
					} else {
						bm = BitmapFactory.decodeFile(str);
						photoView.setImageBitmap(bm);
						// The thumbnail stays visible until the worker swaps in the downloaded
						// original saved at path.
						ThrLoadSrcImage thr = new ThrLoadSrcImage(activity, model, path, photoView);
						new Thread(thr).start();
					}

				}

			}

			container.addView(photoView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Each page's key object is its own PhotoView, so removing the object removes the
			// page; isViewFromObject relies on the same identity.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * 加载原图
	 */
	public class ThrLoadSrcImage implements Runnable {

		final ViewPagerActivity activity;
		ChatlogModel chatlogModel;
		String path;
		Bitmap bitmap;
		PhotoView photoView;

		public ThrLoadSrcImage(ViewPagerActivity activity, ChatlogModel chatlogModel, String path,
				PhotoView photoView) {
			this.activity = activity;
			this.chatlogModel = chatlogModel;
			this.path = path;
			this.photoView = photoView;
		}

		@Override
		public void run() {
			// Content is read as two space-separated integers, so "12 34" gives 12 and 34. Fewer
			// tokens skip the download, and a non-numeric token throws NumberFormatException on
			// this worker thread.
			String[] arr = chatlogModel.getContent().split(" ");
			if (arr.length >= 2) {
				String fix_fileName = arr[0];
				String relName = arr[1];
				int[] result = Communication.newInstance().gTS924((short) 0,
						chatlogModel.getUid(), Integer.parseInt(fix_fileName),
						Integer.parseInt(relName), path);

				// Only a two-element result whose first value is 0 leads to decoding the file at
				// path; any other result leaves bitmap null.
				if (result.length == 2) {
					if (result[0] == 0) {
						bitmap = BitmapUtil.getimage(path);
					}
				}
			}

			// The view update is posted to the main-thread handler; when bitmap is null the
			// thumbnail stays.
			activity.handler.post(new Runnable() {

				@Override
				public void run() {
					if (bitmap != null) {
						photoView.setImageBitmap(bitmap);
					}
				}
			});

		}

	}

	public void exitActivity() {
		BaseActivity.exitAnim(this);
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the exit animation and finishes, then still passes the key on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void finish() {
		super.finish();
	}

	public void initIntentData() {
		// Copies the remaining extras, each falling back to 0 or null when absent.
		listCount = getIntent().getIntExtra("listCount", 0);
		pos = getIntent().getIntExtra("pos", 0);
		model = (ChatlogModel) getIntent().getSerializableExtra("model");
		flag = getIntent().getIntExtra("flag", 0);
	}

	static class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}

	public interface IloadImg {
		void onResult(boolean ret);
	}
}
