package com.garrenia.control;

import com.garrenia.model.GarreNiaUserNode;

import java.util.List;

class ViewFriend$SearchAnsyFromFriend implements Runnable{
	String key;
	int searchBegin;
	final ViewFriend viewFriend;
	public ViewFriend$SearchAnsyFromFriend(
			ViewFriend friend, String key,
			int searchBegin) {
		viewFriend = friend;
		this.key = key;
		this.searchBegin = searchBegin;
	}

	protected void onPostExecute(Object result) {
		if (this.viewFriend.searchListAdapter != null)
			this.viewFriend.searchListAdapter.renewList((List) result,
					this.viewFriend.noResult);
	}

	@Override
	public void run() {
			final List<GarreNiaUserNode> garreniaSearchList = GarreNiaUserNode.getGarreniaSearchList(this.viewFriend.activity, this.key, 6, this.searchBegin, 12);
			if(garreniaSearchList != null){
				// Adapter state is only changed on the handler's thread.
				this.viewFriend.myHandler.post(new Runnable() {
					
					@Override
					public void run() {
						if (viewFriend.searchListAdapter != null)
						{
							// Offset 0 replaces the list. Later offsets append to datas. A page of
							// 12 means more may follow. Pages of 12, 12 and 5 set the next offset
							// to 12, 24, then 0. A short first page also sets it to 0.
							if (searchBegin == 0)
							{
								if (garreniaSearchList.size() >= 12)
									viewFriend.searchListAdapter.searchBegin = 12;
								else
									viewFriend.searchListAdapter.searchBegin = 0;
								viewFriend.searchListAdapter.renewList(garreniaSearchList, viewFriend.noResult, key);
							}
							else if ((garreniaSearchList.size() > 0) && (garreniaSearchList != null))
							{
								viewFriend.searchListAdapter.datas.addAll(garreniaSearchList);
								if (garreniaSearchList.size() >= 12)
									viewFriend.searchListAdapter.searchBegin = (12 + viewFriend.searchListAdapter.searchBegin);
								else
									viewFriend.searchListAdapter.searchBegin = 0;
								viewFriend.searchListAdapter.renewList(viewFriend.searchListAdapter.datas, viewFriend.noResult, key);
							}
						}
					}
				});
			}
	}
	
}
