package com.garrenia.control;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.garrenia.adapter.EmoWindowAdapter;

/**
 * 聊天的表情面板: 5 页表情, 每页 20 个表情加一个删除键, 左右滑动翻页
 */
public class SmileControl extends LinearLayout {

	/** 每页的表情数 */
	private static final int PAGE_SIZE = 20;
	private static final int COLUMNS = 7;

	public GridView mEmoView, mEmoView1, mEmoView2, mEmoView3, mEmoView4;
	public EmoWindowAdapter mEmoWindowAdapter, mEmoWindowAdapter1, mEmoWindowAdapter2, mEmoWindowAdapter3,
			mEmoWindowAdapter4;

	private final GridView[] pages;

	public SmileControl(Context context) {
		this(context, null);
	}

	public SmileControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mEmoWindowAdapter = new EmoWindowAdapter(context, 0, PAGE_SIZE, true);
		mEmoWindowAdapter1 = new EmoWindowAdapter(context, PAGE_SIZE, PAGE_SIZE * 2, true);
		mEmoWindowAdapter2 = new EmoWindowAdapter(context, PAGE_SIZE * 2, PAGE_SIZE * 3, true);
		mEmoWindowAdapter3 = new EmoWindowAdapter(context, PAGE_SIZE * 3, PAGE_SIZE * 4, true);
		mEmoWindowAdapter4 = new EmoWindowAdapter(context, PAGE_SIZE * 4, PAGE_SIZE * 5, true);
		mEmoView = createPage(context, mEmoWindowAdapter);
		mEmoView1 = createPage(context, mEmoWindowAdapter1);
		mEmoView2 = createPage(context, mEmoWindowAdapter2);
		mEmoView3 = createPage(context, mEmoWindowAdapter3);
		mEmoView4 = createPage(context, mEmoWindowAdapter4);
		pages = new GridView[] { mEmoView, mEmoView1, mEmoView2, mEmoView3, mEmoView4 };

		ViewPager pager = new ViewPager(context);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private GridView createPage(Context context, EmoWindowAdapter adapter) {
		GridView grid = new GridView(context);
		grid.setNumColumns(COLUMNS);
		grid.setGravity(Gravity.CENTER);
		grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		int space = (int) (5 * context.getResources().getDisplayMetrics().density);
		grid.setVerticalSpacing(space);
		grid.setPadding(space, space, space, space);
		grid.setAdapter(adapter);
		return grid;
	}
}
