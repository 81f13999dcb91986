/*
 * Lists files in a swipe list and lets the user pick an image to hand back to the calling screen.
 * The swipe and scroll listeners share mPosition, so the previously opened row is closed when
 * another row opens or the list scrolls. onActivityResult turns a gallery pick or a camera shot
 * into a one-element RecvFileInfo list, returned under "fileModel" before the page finishes.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.garrenia.dialog.SendFileDialog;
import com.garrenia.model.RecvFileInfo;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.ToolClass;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UploadFileToPCActivity extends BaseActivity {

	// 发送文件
	private ImageView btnSendFile;
	// 文件列表
	SwipeListView listView;
	/**
	 * Row whose back view is open, or -1 once a tap or a scroll has closed it; it starts at 0.
	 */
	int mPosition;
	// 发送文件对话框
	SendFileDialog dialog;

	/**
	 * Static handle to the live page, set in onCreate and cleared in finish.
	 */
	public static UploadFileToPCActivity instance;

	private void init() {
		btnSendFile = (ImageView) findViewById(R.id.btToSendMsg);
		btnSendFile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog = new SendFileDialog(UploadFileToPCActivity.this, v, null);
			}
		});

		listView = (SwipeListView) findViewById(R.id.listview);

		listView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
				// Opening a row first closes the row recorded earlier, so a swipe on row 3 while
				// row 1 is open closes row 1 and records 3.
				if (mPosition >= 0) {
					listView.closeAnimate(mPosition);
				}
				mPosition = position;
			}

			@Override
			public void onMove(int position, float x) {
			}

			@Override
			public void onListChanged() {
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
				// Only a close of row 0 that matches the recorded row clears the record here.
				if (mPosition == position && position == 0) {
					mPosition = -1;
				}
			}

			@Override
			public void onClickFrontView(int position) {
			}

			@Override
			public void onClickBackView(int position) {
				// Tapping the back view of the recorded open row closes it and clears the record;
				// taps on other rows' back views change nothing.
				if (mPosition == position) {
					listView.closeAnimate(position);
					mPosition = -1;
				}
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
			}

			@Override
			public void onStartClose(int position, boolean right) {
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Every scroll callback closes the recorded row and forgets it, so a swiped row
				// does not stay open while the list moves.
				listView.closeAnimate(mPosition);
				mPosition = -1;
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 图片 (100, 结果 1, "list" 取第一张) 与拍照 (3)，同 AddFileContactActivity 交回给打开本页的 FileActivity 发送
		String path = null;
		ArrayList<String> list = requestCode == 100 && resultCode == 1 && data != null ? (ArrayList<String>) data.getSerializableExtra("list") : null;
		if (list != null && list.size() > 0) {
			path = list.get(0);
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			path = GarreNiaPath.getImagePathPng(String.valueOf(AddFileContactActivity.tempSendImgTimer));
		}
		// If neither request produced a path, or the conversion returns null, no result is set and
		// the page stays open.
		RecvFileInfo model = path == null ? null : ToolClass.SendFilePathConvertObject(path, "", "");
		if (model != null) {
			List<RecvFileInfo> models = new ArrayList<RecvFileInfo>();
			models.add(model);
			// Only the first picked path is used, so a pick of a.png and b.png returns a
			// one-element list built from a.png.
			setResult(RESULT_OK, new Intent().putExtra("fileModel", (Serializable) models));
			finish();
			exitAnim(this);
		}
	}

	@Override
	public void finish() {
		// Clearing instance before super.finish means the static handle no longer points at this
		// page once it closes.
		instance = null;
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploadfile_to_pc_activity);
		// instance is published before init wires up the button and list listeners.
		instance = this;
		init();
	}
}
