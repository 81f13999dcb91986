/*
 * A chat ListView that loads older messages when the user scrolls to the very top and the scroll
 * comes to rest. Its context must be a ChatActivity, whose adapter list, list view, user info and
 * flags it reads and changes directly. On that trigger it puts a placeholder row at index 0 and
 * starts one of two AsyncTasks, which ask ChatlogModel for 12 more rows than the list holds. When
 * a task finishes, it removes the placeholder, swaps in the new list and keeps the scroll near the
 * earlier rows. isGetData blocks a second load until a task completes.
 */
package com.garrenia.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.garrenia.activity.ChatActivity;
import com.garrenia.model.ChatlogModel;

import java.util.List;

public class ChatListView extends ListView {
	/**
	 * Set to false when a load starts and back to true in onPostExecute.
	 */
	boolean isGetData = true;
	public Context mContext;

	public ChatListView(android.content.Context context,
			AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		mContext = context;
		initBounceListView();
	}

	public ChatListView(android.content.Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initBounceListView();
	}

	public ChatListView(Context context) {
		super(context);
		mContext = context;
		initBounceListView();
	}

	private void initBounceListView() {
		this.setOnScrollListener(new OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when the first row is showing and scrolling has stopped, not while
				// the user is still dragging.
				if (view.getFirstVisiblePosition() == 0
						&& scrollState == SCROLL_STATE_IDLE && isGetData) {
					isGetData = false;
					ChatActivity chatActivity = (ChatActivity) mContext;

					if (chatActivity != null && chatActivity.adapter != null) {
						if (chatActivity.adapter.listChatlog.size() > 0) {
							// placeholder row at the top while older messages load
							ChatlogModel model = new ChatlogModel(-1);
							chatActivity.adapter.listChatlog.add(0, model);
							chatActivity.adapter.notifyDataSetChanged();
							// Visitor chats, with user type 3 and a non-empty guid, load by guid;
							// all others load by uid. For example, 20 rows plus the placeholder
							// make 21, so 33 rows are requested.
							if (chatActivity.uInfo.getUtype() == 3
									&& !chatActivity.getGuid().equals("")) {
								new GetVisitorDataTask(chatActivity.getGuid(),
										chatActivity.adapter.listChatlog.size()
												+ 12).execute();
							} else {
								new GetDataTask()
										.execute(
												chatActivity.uid,
												chatActivity.adapter.listChatlog
														.size() + 12);
							}
						}
					}
				}

			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private class GetDataTask extends AsyncTask<Integer, Void, List> {

		@Override
		protected List doInBackground(Integer... params) {
			try {
				// Holds the query for one second, so the placeholder row stays on screen at least
				// that long.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Chat flags 5 and 6 read the discussion log; any other flag reads the normal chat
			// log.
			if (((ChatActivity) mContext).chatFlag != 6
					&& ((ChatActivity) mContext).chatFlag != 5) {
				return ChatlogModel.getListToCount(mContext, params[0],
						params[1]);
			} else {
				return ChatlogModel.getDiscussListToCount(mContext, params[0],
						params[1]);
			}

		}

		@Override
		protected void onPostExecute(List result) {
			ChatActivity chatActivity = (ChatActivity) mContext;

			// The count is taken before the placeholder is removed. With 21 rows counted and 33
			// returned, the list is replaced and the selection lands on row 12. When no more rows
			// come back than were counted, the old list stays and the view jumps to the top.
			int first_visible_position = chatActivity.listView.getCount();
			if (chatActivity != null && chatActivity.adapter != null) {
				if (chatActivity.adapter.listChatlog.size() > 0) {
					chatActivity.adapter.listChatlog.remove(0);
				}
			}
			isGetData = true;
			int size = result.size();
			if (size - first_visible_position > 0 && size > 0) {
				chatActivity.adapter.renewList(result);
				chatActivity.listView.setSelection(size
						- first_visible_position);
			} else {
				chatActivity.adapter.notifyDataSetChanged();
				chatActivity.listView.setSelection(0);
			}
			super.onPostExecute(result);
		}
	}

	private class GetVisitorDataTask extends AsyncTask<Void, Void, List> {
		String guid = "";
		int count;

		public GetVisitorDataTask(String guid, int count) {
			this.guid = guid;
			this.count = count;
		}

		@Override
		protected List doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			List list = ChatlogModel.getVisitorListToCount(mContext, guid,
					count);
			// A row with uid -2 goes at the head of each visitor result, so the result holds one
			// more row than the query returned.
			ChatlogModel model = new ChatlogModel();
			model.setUid(-2);
			list.add(0, model);
			return list;

		}

		@Override
		protected void onPostExecute(List result) {
			ChatActivity chatActivity = (ChatActivity) mContext;

			int first_visible_position = chatActivity.listView.getCount();
			if (chatActivity != null && chatActivity.adapter != null) {
				if (chatActivity.adapter.listChatlog.size() > 0) {
					chatActivity.adapter.listChatlog.remove(0);
				}
			}
			isGetData = true;
			int size = result.size();
			if (size - first_visible_position > 0 && size > 0) {
				chatActivity.adapter.renewList(result);
				chatActivity.listView.setSelection(size
						- first_visible_position);
			} else {
				chatActivity.adapter.notifyDataSetChanged();
				chatActivity.listView.setSelection(0);
			}
			super.onPostExecute(result);
		}
	}
}
