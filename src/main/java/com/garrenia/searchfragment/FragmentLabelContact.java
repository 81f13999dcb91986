package com.garrenia.searchfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrenia.control.LayoutScreeningClient;

/**
 * 选择客户界面里某个标签下的客户，标签由layoutScreeningClient.setData给出
 */
public class FragmentLabelContact extends Fragment {
	public LayoutScreeningClient layoutScreeningClient;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutScreeningClient = new LayoutScreeningClient(getActivity(), null);
		return layoutScreeningClient.view;
	}
}
