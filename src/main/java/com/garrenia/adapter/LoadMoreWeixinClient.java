/*
 * Fetches the next page of users off the UI thread for AddClientFromWeixinAdapter. After sleeping
 * 800 ms, it requests a page starting at AddClientFromWeixinActivity.instance.start. It then posts
 * to the adapter's handler, which inserts the results before the trailing footer item.
 */
package com.garrenia.adapter;

import android.widget.Toast;

import com.garrenia.activity.AddClientFromWeixinActivity;
import com.garrenia.tool.JsonAnaly;

import java.util.List;

class LoadMoreWeixinClient implements Runnable{

	final AddClientFromWeixinAdapter adapter;
	List webList = null;

	LoadMoreWeixinClient(AddClientFromWeixinAdapter clientsAdapter){
		super();
		adapter = clientsAdapter;

	}

	public void run(){
		try {
			Thread.sleep(800);
			if(AddClientFromWeixinActivity.instance != null){
				webList = JsonAnaly.getWeiXinUserList(AddClientFromWeixinActivity.instance.start, null);
			}
			
			adapter.handler.post(new Runnable() {

				public void run() {
					if(AddClientFromWeixinActivity.instance != null){
						if(webList != null && webList.size() >0){
							// insert before the trailing "load more" item
							adapter.list.addAll(adapter.list.size() - 1, webList);
							// A full page of 50 moves the offset on and keeps the footer. A
							// shorter page, for example 30 results, removes the footer and shows a
							// completion toast, which ends paging.
							if(webList.size()>=50){
								AddClientFromWeixinActivity.instance.start += 50;
							}else{						
								adapter.list.remove(adapter.list.size() - 1);
								Toast.makeText(adapter.context, "数据拉取完毕！", Toast.LENGTH_SHORT).show();
							}
						}else{
							// An empty or null result also removes the footer; this includes a
							// fetch skipped because the activity was gone at the time.
							adapter.list.remove(adapter.list.size() - 1);
						}
						adapter.notifyDataSetChanged();
					}
				}
			});
		} catch (InterruptedException e) {
			e.printStackTrace();					

		}
	}
}
