package com.garrenia.searchfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrenia.control.sear.ISearToUIHead;
import com.garrenia.control.sear.ISearView;
import com.garrenia.control.sear.ViewSearRecentContact;

/**
 * 选择客户界面里的最近联系的客户列表(本地数据库查询，由isearView.showDataNoKey加载)
 */
public class FragmentRecentContact extends Fragment implements ISearToUIHead {
	public ISearView isearView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewSearRecentContact searView = new ViewSearRecentContact(getActivity(), this);
		isearView = searView;
		return searView.view;
	}

	/** 本页没有搜索栏头部，无需显示或隐藏 */
	@Override
	public void headVisible() {
	}

	@Override
	public void headGone() {
	}
}
