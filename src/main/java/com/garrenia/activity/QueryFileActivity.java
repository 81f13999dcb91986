package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.RecvFileInfo;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ToolClass;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 选择要发送的文件：浏览存储卡目录，选中文件后返回 RESULT_OK，"fileModel" 为 RecvFileInfo 列表
 * (带 "infos" 时每个文件对每个收件人各一条)。
 */
public class QueryFileActivity extends BaseActivity {

	boolean isSelectFlag;// 是否为文件选择
	boolean isMultiSelectFlag;// 是否支持多选
	HashMap infos;// 收件人 GarreNiaUserNode
	File root, currentDir;
	TextView txtPath, txtOk;
	ListView listView;
	FileAdapter adapter;
	ArrayList<String> selected = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_query_file);
		isSelectFlag = getIntent().getBooleanExtra("isSelectFlag", true);
		isMultiSelectFlag = getIntent().getBooleanExtra("isMultiSelectFlag", true);
		Object extraInfos = getIntent().getSerializableExtra("infos");
		if (extraInfos instanceof HashMap)
			infos = (HashMap) extraInfos;
		txtPath = (TextView) findViewById(R.id.query_file_path);
		txtOk = (TextView) findViewById(R.id.query_file_ok);
		listView = (ListView) findViewById(R.id.query_file_list);
		adapter = new FileAdapter();
		listView.setAdapter(adapter);
		txtOk.setVisibility(isSelectFlag && isMultiSelectFlag ? View.VISIBLE : View.GONE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = (File) adapter.getItem(position);
				if (file.isDirectory()) {
					openDir(file);
				} else if (isSelectFlag) {
					if (isMultiSelectFlag) {
						if (selected.contains(file.getPath()))
							selected.remove(file.getPath());
						else
							selected.add(file.getPath());
						txtOk.setText(selected.size() == 0 ? "确定" : "确定(" + selected.size() + ")");
						adapter.notifyDataSetChanged();
					} else {
						selected.clear();
						selected.add(file.getPath());
						returnFiles();
					}
				}
			}
		});
		txtOk.setText("确定");
		txtOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick())
					return;
				if (selected.size() == 0) {
					Toast.makeText(QueryFileActivity.this, "请选择文件", Toast.LENGTH_SHORT).show();
					return;
				}
				returnFiles();
			}
		});
		findViewById(R.id.query_file_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				exitAnim(QueryFileActivity.this);
			}
		});
		root = Environment.getExternalStorageDirectory();
		openDir(root);
	}

	void openDir(File dir) {
		currentDir = dir;
		txtPath.setText(dir.getPath());
		File[] files = dir.listFiles();
		List<File> list = new ArrayList<File>();
		if (files != null) {
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					// 目录在前，同类按名称
					if (a.isDirectory() != b.isDirectory())
						return a.isDirectory() ? -1 : 1;
					return a.getName().compareToIgnoreCase(b.getName());
				}
			});
			for (File f : files) {
				if (!f.isHidden())
					list.add(f);
			}
		}
		adapter.list = list;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 把选中的文件转成待发送的 RecvFileInfo 返回
	 */
	void returnFiles() {
		List<RecvFileInfo> models = new ArrayList<RecvFileInfo>();
		for (String path : selected) {
			if (infos != null && infos.size() > 0) {
				for (Object obj : infos.values()) {
					GarreNiaUserNode node = (GarreNiaUserNode) obj;
					RecvFileInfo model = ToolClass.SendFilePathConvertObject(path, node.getF_friend_id() + "", node.getUname());
					if (model != null)
						models.add(model);
				}
			} else {
				RecvFileInfo model = ToolClass.SendFilePathConvertObject(path, "", "");
				if (model != null)
					models.add(model);
			}
		}
		Intent intent = new Intent();
		intent.putExtra("fileModel", (Serializable) models);
		setResult(RESULT_OK, intent);
		finish();
		exitAnim(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先回到上一级目录
		if (keyCode == KeyEvent.KEYCODE_BACK && currentDir != null && root != null
				&& !currentDir.equals(root) && currentDir.getParentFile() != null) {
			openDir(currentDir.getParentFile());
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class FileAdapter extends BaseAdapter {
		List<File> list = new ArrayList<File>();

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
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.screen_query_file_item, null);
			File file = list.get(position);
			TextView txtName = (TextView) convertView.findViewById(R.id.query_file_item_name);
			CheckBox chk = (CheckBox) convertView.findViewById(R.id.query_file_item_check);
			txtName.setText(file.isDirectory() ? file.getName() + "/" : file.getName());
			chk.setVisibility(!file.isDirectory() && isSelectFlag && isMultiSelectFlag ? View.VISIBLE : View.GONE);
			chk.setChecked(selected.contains(file.getPath()));
			return convertView;
		}
	}
}
