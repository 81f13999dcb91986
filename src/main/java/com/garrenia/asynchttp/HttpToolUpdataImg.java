/*
 * Uploads the image file at the given path as a multipart POST with a fixed type, the app's key
 * and uid and a version value, and only prints a marker line to standard output when a response or
 * failure arrives. Nothing is returned or stored, and a path with no existing file sends nothing.
 */
package com.garrenia.asynchttp;

import com.garrenia.app.GarreNiaApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class HttpToolUpdataImg {

	public static void test(String path) {

		File file = new File(path);
		if (file.exists()) {
			try {
				RequestParams params = new RequestParams();
				// Putting a File makes RequestParams send the body as multipart; this put declares
				// FileNotFoundException, which is why the try block catches it.
				params.put("imgs", file);
				params.put("type", "jpg");
				AsyncHttpClient client = new AsyncHttpClient();
			
			
				// The 7-second timeout and three-connection limit apply only to this client, which
				// is created fresh on each call.
				client.setTimeout(7000);
				client.setMaxConnections(3);
				params.put("key", GarreNiaApp.myKey);
				params.put("uid", String.valueOf(GarreNiaApp.getMyUID()));
				params.put("version", 4103);
				String url = "WebRequestHelper.post  http://crm.example/api/crm/test?" + params.toString();
				
				
				// The post returns at once; JsonHttpResponseHandler routes a JSON body to the
				// JSONObject overloads and any other text to the String overloads.
				client.post("http://crm.example/api/crm/test", params,new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						System.out.println("111111111111111111111111");
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						System.out.println("111111111111111111111111");
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						System.out.println("22222222222222");
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						System.out.println("111111111111111111111111");
					}
				});
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
