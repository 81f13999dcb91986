/*
 * Reads a local file whole, turns each byte into binary digits, and sends that text as a GET
 * request together with the file's extension and the app's key, user id and version. The response
 * is handled only by the library's base handler, so nothing comes back to the caller.
 */
package com.garrenia.asynchttp;

import com.garrenia.app.GarreNiaApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class HtppToolUpdataImg {
	/**
	 * 读取文件内容，按字节转成二进制字符串后提交
	 * @param path 文件路径
     */
	public static void test(String path){
		// Takes the text after the last dot; with no dot, lastIndexOf gives -1 and the whole path
		// becomes the type.
		String prffix=path.substring(path.lastIndexOf(".")+1);
		File file = new File(path);
		// A missing file sends nothing and returns quietly.
		if(file.exists()){
			try {
				FileInputStream iStream=new FileInputStream(file);
				byte[] bytes;
				try {
					// The buffer size comes from available() and one read call fills it; the
					// finally block closes the stream even if the read throws.
					int iSize = iStream.available();  
					bytes = new byte[iSize]; 
					iStream.read(bytes);
				} finally {
					iStream.close();
				}
				StringBuilder sBuilder=new StringBuilder();
				// Each byte is widened to int before toBinaryString, so 5 gives "101" with no
				// padding while -1 gives thirty-two 1s; the pieces are joined with no separator.
				for(byte b:bytes){
					sBuilder.append(Integer.toBinaryString(b));
				}
				String time=sBuilder.toString();
				RequestParams params=new RequestParams();
				params.put("time",time);
				params.put("type", prffix);
				// A new client is built on every call, with a 7000 ms timeout and at most 3
				// connections.
				AsyncHttpClient httpClient=new AsyncHttpClient();
				httpClient.setTimeout(7000);
				httpClient.setMaxConnections(3);
				params.put("key", GarreNiaApp.myKey);
				params.put("uid", String.valueOf(GarreNiaApp.getMyUID()));
				params.put("version", 4103);
				httpClient.get(GarreNiaApp.instance.getApplicationContext(), "https://api.example/api/crm/test", params, new JsonHttpResponseHandler(){
					// Both handlers only call the base class, so success and failure leave no
					// result for the caller.
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
					}
				});
			} catch (FileNotFoundException e) {
				// Open or read failures are printed and swallowed, and no request goes out.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	}
}
