package com.garrenia.searchfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrenia.control.LayViewContacts;

/**
 * 选择客户界面里的客户分组列表(通讯录布局，LayViewContacts 已把自己的 view 装入自身，故返回它本身)，数据由layViewContacts.setData加载
 */
public class FragmentClient extends Fragment {
	public LayViewContacts layViewContacts;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layViewContacts = new LayViewContacts(getActivity());
		return layViewContacts;
	}
}
