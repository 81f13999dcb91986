/*
 * Download path: fileUpLoadURL registers the request in requestList and maps the receive token to
 * the file id in GarreNiaApp.acceptKeyList. It then calls get, which issues a GET of
 * info.getCosPath() and streams the body into the local file through a
 * RangeFileAsyncHttpResponseHandler. Its onProgress turns byte counts into percentages and pushes
 * them through onFileProgress to the service and the chat screen. onSuccess or onFailure drops
 * both map entries and calls setFileData, which writes the final state to the chat log rows, the
 * saved file record and whichever screen is showing. upload is separate: a static, blocking
 * multipart POST that returns a DoUploadFileModel.
 */
package com.garrenia.asynchttp;

import android.util.Log;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.FriendsFileUploadActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.comm.Communication;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.DoUploadFileModel;
import com.garrenia.model.CommucationModel.CommuFileProgress;
import com.garrenia.model.CommucationModel.FileProgress;
import com.garrenia.model.RecvFileInfo;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.ConstCommRequest;
import com.garrenia.tool.HttpCommcation;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;

/**
 * Downloads a file from its URL with a range handler and tracks each running download in
 * requestList under the file id; upload sends a follow-up log's file to COS.
 */
public class HttpToolCos {

	/**
	 * Maps a file id, cast to int, to the HttpToolCos that started it; fileUpLoadURL adds entries,
	 * onSuccess, onFailure and cancel remove them.
	 */
	public static HashMap requestList = new HashMap();
	/**
	 * One client per instance, so cancel only stops the requests started through this object.
	 */
	AsyncHttpClient m_Client;
	public HttpToolCos(){
		m_Client =  new AsyncHttpClient(); 
	}
	
	
	/**
	 * 给图部下载赋值
	 * @param info
	 * @param state
	 */
	public void setFileData(final RecvFileInfo info,int state){
		// Maps the result code to a stored file state: -1 becomes 4, 0 becomes 3, 6 becomes 7, and
		// any other code keeps the default 4. For example, the download's onSuccess passes 0, so
		// every chat row is set to 3 and the record gets progress 100.
		int cur_state = 4;
		switch(state){
		case -1:
			cur_state  =4;
			break;
		case 0:
			cur_state = 3;
			break;
		case 6:
			cur_state = 7;
			break;
		}
		//更新DB
		for(Integer chatid:info.getChatIDMap().values()){
				ChatlogModel.updateFileState( GarreNiaApp.instance.getApplicationContext(),chatid,cur_state,info.getfType());//改变状态
				//更新Ui
				if(GarreNiaApp.currentPage instanceof ChatActivity && ChatActivity.chatActivity != null && ChatActivity.chatActivity.adapter != null && info.getChatIDMap().containsKey(ChatActivity.chatActivity.uid)){
					ChatlogModel model = ((ChatActivity) GarreNiaApp.currentPage).adapter.getChatlogModelByID(chatid);
					if(model != null){
						// parseState rewrites the message content from its old chat state to the
						// new one, so the visible row matches the DB without a reload.
						model.setContent(ChatlogModel.parseState(model.getContent(), model.getChatState(), cur_state));
						ChatActivity.chatActivity.adapter.notifyDataSetChanged();
					}
				}
		}
		// Saves the final state, then drops the entry from sendFileList; progress is 100 only for
		// state 3. A kick-off or logout (saveFileWhileQuitAPP) clears sendFileList and marks the
		// file failed without stopping this download, so the state is then saved on info itself.
		RecvFileInfo saved = info;
		if(GarreNiaApp.sendFileList != null && GarreNiaApp.sendFileList.containsKey(info.get_id())){
			saved = GarreNiaApp.sendFileList.remove(info.get_id());
		}
		saved.setProgress(cur_state == 3?100:0);
		saved.setfState(cur_state);
		saved.insertOrUpdate(GarreNiaApp.instance.getApplicationContext());
		 // The upload list screen holds its own RecvFileInfo objects keyed by file id, so they are
		 // updated separately from saved.
		 if((GarreNiaApp.currentPage instanceof FriendsFileUploadActivity) && FriendsFileUploadActivity.instance !=null && FriendsFileUploadActivity.instance.adapter != null){ 
			RecvFileInfo inf = FriendsFileUploadActivity.instance.adapter.fileList.get(info.get_id());
			if(inf != null){
			  if(cur_state == 3){
					// On success the list screen runs its own progress finish for the item instead
					// of setting progress here; other states reset its progress to 0.
					FriendsFileUploadActivity.instance.setProgressDoingBackground(inf.get_id());
				}else{
					inf.setProgress(0);
				}
				inf.setfState(cur_state);
				FriendsFileUploadActivity.instance.adapter.notifyDataSetChanged();
			}	
		}
		
	}
	
	/**
	 * Despite the name, this downloads: the URL is info.getCosPath() and the body is written into
	 * the file at info.getPath().
	 */
	public void fileUpLoadURL(final RecvFileInfo info,int id ){
		File file = new File(info.getPath());
		// The range handler writes into this file; a creation failure is only printed and the
		// request still goes out.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		// Both maps are filled before the request starts because onProgress reports through
		// onFileProgress, which looks the token up in acceptKeyList to replace it with the file
		// id.
		requestList.put((int) info.get_id(), this);
		GarreNiaApp.acceptKeyList.put(String.valueOf(info.getRecvToken()),info.get_id());
		RequestParams params = new RequestParams();
		RangeFileAsyncHttpResponseHandler fileAsyncHttpResponseHandler = new RangeFileAsyncHttpResponseHandler(file) {
			// Last percentage reported, held per download by this handler.
			int progress = 0;
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				System.out.println("error = " + throwable.getMessage());
				requestList.remove((int) info.get_id());
				setFileData(info, -1);
				GarreNiaApp.acceptKeyList.remove(String.valueOf(info.getRecvToken()));
			}

			@Override
			public void onProgress(int current, int totalSize) {
				super.onProgress(current, totalSize);
				System.out.println("totalSize = " + totalSize + "      bytesWritten = " + current);
				if (totalSize != 0) {
					System.out.println("totalSize = " + totalSize + "     bytesWritten = " + current);
					// The multiply is done in long so large sizes do not overflow int: current
					// 30,000,000 of totalSize 60,000,000 gives 3,000,000,000 / 60,000,000 = 50,
					// while int arithmetic would wrap before the divide.
					int cur = (int) ((long) current * 100 / totalSize);
					// Only rises are forwarded, so the service gets at most one message per whole
					// percent.
					if(cur > progress){
						progress = cur;
						System.out.println("progress = " + progress);
					    // isSend 0 marks this as a receive; the file size is cast to int for
					    // datelen.
					    onFileProgress(0, Long.parseLong(info.getRecvToken()), 0, progress, (int)info.getSize());
					}
					if (current == totalSize) {
						System.out.println("下载完成");
						
					}
				}
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, File file) {
				// cancel may already have removed the entry.
				if (requestList.containsKey((int) info.get_id())) {
					requestList.remove((int) info.get_id());
				}
				setFileData(info, 0);
				GarreNiaApp.acceptKeyList.remove(String.valueOf(info.getRecvToken()));
			}

		};
		get(info.getCosPath(), params, fileAsyncHttpResponseHandler);
	}
	/**
	 * 经 Web 接口（HttpCommcation.cosPath）上传文件到 COS 的 /uid/文件名 下（工作线程里同步执行）；
	 * 成功时带回文件的访问地址
	 */
	public static DoUploadFileModel upload(int accessId, String secretId, String bucketId, String path, String sign, String time) {
		// Starts as a failure with the default message, so every path that does not reach a
		// successful response returns that.
		final DoUploadFileModel model = new DoUploadFileModel(false, "", "上传失败");
		File file = new File(path);
		RequestParams params = new RequestParams();
		try {
			params.put("op", "upload");
			params.put("filecontent", file);
		} catch (FileNotFoundException e) {
			// A missing file is reported as the default failure without contacting the server.
			return model;
		}
		// SyncHttpClient runs the handler on the calling thread before post returns, so model is
		// final by the return below; on Android this call cannot run on the main thread.
		SyncHttpClient client = new SyncHttpClient();
		client.setTimeout(7000);
		client.post(ConfigInfo.GARRENIA_WEB + HttpCommcation.cosPath(String.valueOf(accessId), bucketId,
				"/" + GarreNiaApp.getMyUID() + "/" + file.getName(), path, secretId, time, sign), params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// Success needs code 0 and a data object, and the URL then comes from
				// data.access_url. Otherwise the server's message, or the default, is kept with
				// state false.
				if (response.optInt("code", -1) == 0 && response.optJSONObject("data") != null) {
					model.setState(true);
					model.setUrl(response.optJSONObject("data").optString("access_url"));
					model.setMsg("");
				} else {
					model.setMsg(response.optString("message", "上传失败"));
				}
			}
		});
		return model;
	}

	public void get(String url, RequestParams params,AsyncHttpResponseHandler asyncHttpResponseHandler) {
		// Timeout and connection limit are reapplied on every call; the application context is
		// passed so cancel can find requests by it.
		m_Client.setTimeout(7000);
		m_Client.setMaxConnections(3);
		m_Client.get(GarreNiaApp.instance.getApplicationContext(), url, params, asyncHttpResponseHandler);
	}
	
	public void cancel(int reqid){
		// Cancels every request this instance's client started with the app context, then removes
		// reqid. setFileData is not called here, so the stored file state is left as it was.
		m_Client.cancelRequests(GarreNiaApp.instance.getApplicationContext(), true);  
		if (requestList.containsKey(reqid)) {
			requestList.remove(reqid);
		}
	}
	
	public int onFileProgress(int isSend,long token, int devid, int progress,int datelen)
	{
		Log.i(ConfigInfo.GARRENIA_LOGTAG,"on filedown to progress " + progress + " type " + isSend + " seq: " + devid + " token:"+token + " datelen:"+datelen);
		
		CommuFileProgress cp = new CommuFileProgress(isSend,devid,token,progress,datelen);
		// isSend 0 is a receive: the token sent to the service is swapped for the file id stored
		// in acceptKeyList, and nothing goes to the service if the token is not there. The chat
		// screen still gets the original token.
		if(isSend == 0)
		{
			if(GarreNiaApp.acceptKeyList.containsKey(String.valueOf(token)))
			{
				cp.setToken((Long) GarreNiaApp.acceptKeyList.get(String.valueOf(token)));
				Communication.sendServiceModel(ConstCommRequest.RESPONSE_FILE_TRANSFER_PROGRESS, cp, GarreNiaApp.instance);
			}
			
			//当前聊天界面
			FileProgress fp = new FileProgress(isSend, token, devid, progress, datelen);
			if(ChatActivity.chatActivity != null && ChatActivity.chatActivity.adapter != null){
				ChatActivity.chatActivity.adapter.setFileProgress(fp);
			}
		}else if(isSend == 1){
			
			//当前聊天界面
			FileProgress fp = new FileProgress(isSend, token, devid, progress, datelen);

			// For sends (isSend 1) the token goes unchanged to both the chat screen and the
			// service; any other isSend value does nothing.
			if(ChatActivity.chatActivity != null && ChatActivity.chatActivity.adapter != null){
				ChatActivity.chatActivity.adapter.setFileProgress(fp);
			}
			Communication.sendServiceModel(ConstCommRequest.RESPONSE_FILE_TRANSFER_PROGRESS, cp, GarreNiaApp.instance);
		}
		// The return value is always 0.
		return 0;
	}

}
