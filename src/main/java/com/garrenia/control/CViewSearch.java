/*
 * Builds a search panel from an inflated layout: a text box, a clear button, a search button, a
 * gray overlay, a no-result view and a result list. Typed text and item taps go to an
 * ICSearUIResponse callback. initLayContainer hands these views to the LinearLayoutScrollView,
 * which hides or shows the header and calls back headGone and headVisible; those forward to
 * ISearToUIHead. Results arrive through setListViewData, which creates the CViewSearAdapter on the
 * first call and refreshes it on later calls. enterSearch shows the result frame and hides the
 * header, and exitSearch, cancel and back handling bring the header back.
 */
package com.garrenia.control;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garrenia.R;
import com.garrenia.activity.BaseActivity;
import com.garrenia.adapter.CViewSearAdapter;
import com.garrenia.control.sear.IBaseSearView;
import com.garrenia.control.sear.ISearToUIHead;
import com.garrenia.iface.ICSearUIResponse;
import com.garrenia.tool.CommonUtils;

import java.util.List;

public class CViewSearch extends BaseLayoutView implements IBaseSearView{

	private LinearLayout laySearchEditText;
	LinearLayout btnSearchClean;
	EditText ecclient_searchEdit;
	private LinearLayout laySearchButton;
	private LinearLayout noResult;
	View layGray;
	FrameLayout fatherOfListview;
	private LinearLayout layCancel;
	
	public View view_search_layout;
	public ICSearUIResponse icSearUIResponse;

	LinearLayoutScrollView layContainer;
	View viewHead;
	ISearToUIHead iSearToUIHead;
	CViewSearAdapter searchAdapter;
	ListView searchListView;
	Activity activity;
	private View cvlayout;
	/**
	 * Tag placed on the header view in the constructor.
	 */
	public static final String TAG_REFRESH = "tag_refresh";

	public void showCVSearch()
	{
		cvlayout.setVisibility(View.VISIBLE);
	}
	public void hideCVSearch()
	{
		cvlayout.setVisibility(View.GONE);
	}
	public CViewSearch(Activity context, LinearLayoutScrollView layContainer, View viewHead,
			final ICSearUIResponse resp, ISearToUIHead iSearToUIHead) {
		super();
		this.iSearToUIHead = iSearToUIHead;
		this.viewHead = viewHead;
		// viewHead may be null, so the tag is only set when it exists. initLayContainer still
		// passes it to the container either way.
		if(viewHead != null)
		{
			this.viewHead.setTag(TAG_REFRESH);
		}
		this.activity = context;

		this.layContainer = layContainer;

		icSearUIResponse = resp;
		view = context.getLayoutInflater().inflate(R.layout.c_view_searchpage,
				null);
		view_search_layout = view.findViewById(R.id.meft);
		btnSearchClean = (LinearLayout) view
				.findViewById(R.id.ec_chat_btn_search_clean);
		ecclient_searchEdit = (EditText) view
				.findViewById(R.id.ecclient_chat_searchEdit);
		noResult = (LinearLayout) view
				.findViewById(R.id.ecchat_YuanChengSearch_layout);
		laySearchButton = (LinearLayout) view
				.findViewById(R.id.ec_chat_search_btn);
		laySearchEditText = (LinearLayout) view
				.findViewById(R.id.lay_search_edittext);
		layGray = view.findViewById(R.id.search_gray_layout);
		layCancel = (LinearLayout) view
				.findViewById(R.id.ec_chat_btn_cancel);
		fatherOfListview = (FrameLayout) view
				.findViewById(R.id.fatherOfListview);
		cvlayout = view.findViewById(R.id.cvLayout);
		ecclient_searchEdit.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					// The text is trimmed before both the empty test and the callback, so "  ab "
					// is sent as "ab" and "   " resets the panel through clearTextUI.
					@Override
					public void afterTextChanged(Editable s) {
						if (ecclient_searchEdit.getText().toString().trim()
								.equals("")) {
							clearTextUI();
						} else {
							btnSearchClean.setVisibility(View.VISIBLE);
							fatherOfListview.setVisibility(View.VISIBLE);
							layGray.setVisibility(View.GONE);
							searchListView.setVisibility(View.VISIBLE);
							resp.textChangedListener(ecclient_searchEdit
									.getText().toString().trim());
						}
					}
				});

		btnSearchClean.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A click does nothing unless the button is VISIBLE. clearTextUI sets it
						// to INVISIBLE.
						if (v.getVisibility() == View.VISIBLE) {
							ecclient_searchEdit.setText("");
							clearTextUI();
						}
					}
				});

		// The text watcher above uses searchListView, so it depends on this assignment running
		// before any text change arrives.
		searchListView = (ListView) view.findViewById(R.id.searchResult);

		searchListView.setFadingEdgeLength(0);
		searchListView.setDivider(context.getResources().getDrawable(
				R.drawable.chat_list_divider));
		searchListView.setDividerHeight(1);

		searchListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// This needs searchAdapter, which is only created by setListViewData. The
						// row at the tapped position goes to the callback as a plain Object.
						Object searchModel = searchAdapter.getItem(position);
						icSearUIResponse.OnItemClick(searchModel);
					}
				});

		laySearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enterSearch();

			}
		});

		// Needs a non-null layContainer, because init is called on it directly.
		initLayContainer();
	}

	public LinearLayoutScrollView getLayContainer() {
		return layContainer;
	}

	public LinearLayout get_btnSearchClean() {
		return btnSearchClean;
	}

	public EditText get_ecclient_searchEdit() {
		return ecclient_searchEdit;
	}

	public LinearLayout get_laySearchButton() {
		return laySearchButton;
	}

	public LinearLayout get_noResult() {
		return noResult;
	}

	public LinearLayout get_laySearchEditText() {
		return laySearchEditText;
	}

	public LinearLayout get_layCancel() {
		return layCancel;
	}

	public View get_layGray() {
		return layGray;
	}

	public FrameLayout get_fatherOfListview() {
		return fatherOfListview;
	}

	public ListView get_searchListView() {
		return searchListView;
	}

	public CViewSearAdapter get_searchAdapter() {
		return searchAdapter;
	}

	/**
	 * The first call builds the adapter and attaches it to the list, and later calls only renew
	 * its data. The argument is cast to a raw List, so any other type throws ClassCastException.
	 */
	public void setListViewData(Object list) {
		if (searchAdapter == null) {
			searchAdapter = new CViewSearAdapter(activity,
					activity.getLayoutInflater(), (List) list,
					searchListView, this);
			searchListView.setAdapter(searchAdapter);
		} else {
			searchAdapter.renewList((List) list);
		}
	}

	/**
	 * Same as the method above, but isFirst goes to the adapter's constructor or to renewList.
	 */
	public void setListViewData(Object list, boolean isFirst) {
		if (searchAdapter == null) {
			searchAdapter = new CViewSearAdapter(activity,
					activity.getLayoutInflater(), (List) list,
					searchListView, this, isFirst);
			searchListView.setAdapter(searchAdapter);
		} else {
			searchAdapter.renewList((List) list, isFirst);
		}
	}

	/**
	 * Needs an existing adapter. It appends to the adapter's list, moves the selection to
	 * position, then calls notifyDataSetChanged.
	 */
	public void setListViewData(List list, int position) {
		searchAdapter.list.addAll(list);
		searchListView.setSelection(position);
		searchAdapter.notifyDataSetChanged();
	}

	/**
	 * Needs an existing adapter; the list and flag go to addList as given.
	 */
	public void addListViewData(Object list, boolean bl) {
		searchAdapter.addList((List) list, bl);
	}

	public void enterSearch() {
		// A second tap that CommonUtils reports as a fast double click is ignored, so the
		// container is not told twice to hide the header.
		if (!CommonUtils.isFastDoubleClick()) {
			
			fatherOfListview.setVisibility(View.VISIBLE);

			layContainer.setHeadGone(this);
		}
	}

	public void setLayContainer(LinearLayoutScrollView layContainer) {
		this.layContainer = layContainer;
	}
	
	/**
	 * Acts only while cvlayout is visible: it restores the header, asks the callback to reset its
	 * data, hides the result views, then hides the panel. It returns true in every case.
	 */
	public boolean exitSearch() {
		if(cvlayout.getVisibility() == View.VISIBLE)
		{
			layContainer.setHeadVisiable(this);
			icSearUIResponse.initDatalist();
			fatherOfListview.setVisibility(View.GONE);
			searchListView.setVisibility(View.GONE);
			hideCVSearch();
		}
		return true;
	}

	@Override
	public boolean cancel() {
		if (layContainer != null) {
			layContainer.setHeadVisiable(this);
			return false;
		}
		return true;
	}

	public void initLayContainer() {
		layContainer.init(get_ecclient_searchEdit(),
				get_laySearchEditText(), get_layGray(),
				viewHead,
				get_layCancel(), get_laySearchButton(), get_noResult(),
				get_fatherOfListview(), this);
	}


	/**
	 * With no container, closes the activity and plays the exit animation.
	 */
	public void onBackClick() {
		if (layContainer != null) {
			layContainer.setHeadVisiable(this);
		} else {
			activity.finish();
			BaseActivity.exitAnim(activity);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, and true returned, only while the container reports a search in
		// progress. Other keys go to the superclass. This line dereferences layContainer without a
		// null check.
		if (keyCode == KeyEvent.KEYCODE_BACK && layContainer.isSearching()) {
			onBackClick();
		} else
			return super.onKeyDown(keyCode, event);
		return true;
	}

	/**
	 * Resets the data through the callback and shows the gray overlay in place of the list.
	 * INVISIBLE keeps the clear button's space in the layout, unlike GONE.
	 */
	public void clearTextUI() {
		icSearUIResponse.initDatalist();
		btnSearchClean.setVisibility(View.INVISIBLE);
		searchListView.setVisibility(View.GONE);
		noResult.setVisibility(View.GONE);
		layGray.setVisibility(View.VISIBLE);
	}

	@Override
	public void headGone() {
		// Focus moves to the text box when the container hides the header.
		get_ecclient_searchEdit().requestFocus();
		System.out.println("2222");
		iSearToUIHead.headGone();
	}

	@Override
	public void headVisible() {
		System.out.println("11111");
		iSearToUIHead.headVisible();
	}
}
