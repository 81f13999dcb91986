package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.garrenia.adapter.EcDiscussAdapter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstGroupType;
import com.garrenia.model.ConcilNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 群与讨论组：两个页签(群 / 讨论组)，点一项进入聊天。IM 通知(消息 47)时重新读取两个列表。
 */
public class EcGroupDiscussActivity extends BaseActivity {

	public static EcGroupDiscussActivity instant;
	public ConcilNode tempNode;// 最近打开的群或讨论组
	public CompoundButton group;// 选中时显示群列表，否则讨论组列表
	FragmentGroup fragmentGroup = new FragmentGroup();
	FragmentGroupDiscuss fragmentGroupDiscuss = new FragmentGroupDiscuss();

	@SuppressLint("HandlerLeak")
	public Handler myHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 47) {
				loadLists();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GarreNiaApp.currentPage = this;
		instant = this;
		setContentView(R.layout.screen_ec_group_discuss);
		group = (CompoundButton) findViewById(R.id.ec_group_discuss_group);
		fragmentGroup.groupAdatper = new EcDiscussAdapter(this, getLayoutInflater(), new ArrayList(), null, null);
		fragmentGroupDiscuss.groupDisscussAdatper = new EcDiscussAdapter(this, getLayoutInflater(), new ArrayList(), null, null);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.ec_group_discuss_content, fragmentGroup)
				.add(R.id.ec_group_discuss_content, fragmentGroupDiscuss)
				.hide(fragmentGroupDiscuss).commit();
		group.setChecked(true);
		group.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					getSupportFragmentManager().beginTransaction().show(fragmentGroup).hide(fragmentGroupDiscuss).commit();
				} else {
					getSupportFragmentManager().beginTransaction().show(fragmentGroupDiscuss).hide(fragmentGroup).commit();
				}
			}
		});
		findViewById(R.id.ec_group_discuss_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				exitAnim(EcGroupDiscussActivity.this);
			}
		});
		loadLists();
	}

	public FragmentGroup getFragmentGroup() {
		return fragmentGroup;
	}

	public FragmentGroupDiscuss getFragmentGroupDiscuss() {
		return fragmentGroupDiscuss;
	}

	/**
	 * 在后台读取群(0)与讨论组(1)，回主线程刷新
	 */
	void loadLists() {
		new Thread() {
			public void run() {
				final List groups = ConcilNode.getAll(getApplicationContext(), ConstGroupType.T_GROUP);
				final List discusses = ConcilNode.getAll(getApplicationContext(), ConstGroupType.T_DICUSS);
				myHandle.post(new Runnable() {
					@Override
					public void run() {
						fragmentGroup.groupAdatper.list = groups;
						fragmentGroup.groupAdatper.notifyDataSetChanged();
						fragmentGroupDiscuss.groupDisscussAdatper.list = discusses;
						fragmentGroupDiscuss.groupDisscussAdatper.notifyDataSetChanged();
					}
				});
			}
		}.start();
	}

	void openNode(ConcilNode node, int position) {
		tempNode = node;
		EcDiscussActivity.viewContentClick(this, node, position);
	}

	@Override
	public void finish() {
		instant = null;
		super.finish();
	}

	static ListView createList(final EcGroupDiscussActivity activity, final EcDiscussAdapter adapter) {
		final ListView listView = new ListView(activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ConcilNode node = adapter.getItem(position);
				if (node != null)
					activity.openNode(node, position);
			}
		});
		return listView;
	}

	/** 群列表 */
	public static class FragmentGroup extends Fragment {
		public EcDiscussAdapter groupAdatper;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return createList((EcGroupDiscussActivity) getActivity(), groupAdatper);
		}
	}

	/** 讨论组列表 */
	public static class FragmentGroupDiscuss extends Fragment {
		public EcDiscussAdapter groupDisscussAdatper;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return createList((EcGroupDiscussActivity) getActivity(), groupDisscussAdatper);
		}
	}
}
