package com.garrenia.searchfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrenia.control.sear.ISearToUIHead;
import com.garrenia.control.sear.ViewSearLabel;

/**
 * 选择客户界面里的标签列表，点中标签后由SelectClientActivity.replaceLabelContact显示该标签的客户
 */
public class FragmentLabel extends Fragment implements ISearToUIHead {
	public ViewSearLabel viewSearLabel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewSearLabel = new ViewSearLabel(getActivity(), this, "标签");
		return viewSearLabel.view;
	}

	/** 本页没有搜索栏头部，无需显示或隐藏 */
	@Override
	public void headVisible() {
	}

	@Override
	public void headGone() {
	}
}
