/*
 * Handles the JSON reply to a member-id request. A failure, a ret other than 100, or an absent or
 * empty data array all send empty message 5 to the activity's handler. Otherwise the ids are
 * collected into a list and passed to getDataByCrmidList.
 */
package com.garrenia.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

	class ChoiceContactActivity$3 extends JsonHttpResponseHandler {
		final ChoiceContactActivity activity;			
		        ChoiceContactActivity$3(final ChoiceContactActivity activity) {
			this.activity = activity;
		        }

		        /**
		         * Both failure overloads end the same way, so a text error body and a JSON error
		         * body are treated alike.
		         */
		        public void onFailure(int statusCode, Header[] headers,
		                String responseString, Throwable throwable) {
		            super.onFailure(statusCode, headers, responseString, throwable);
		            activity.handler.sendEmptyMessage(5);
		        }

		        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
		                JSONObject errorResponse) {
		            super.onFailure(statusCode, headers, throwable, errorResponse);
		            activity.handler.sendEmptyMessage(5);
		        }

		        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		            super.onSuccess(statusCode, headers, response);
		            // optInt returns 0 when ret is missing, so a reply without ret also counts as
		            // failure.
		            if (response.optInt("ret") == 100) {
		                List<Integer> listmember = new ArrayList<Integer>();
		                JSONArray array = response.optJSONArray("data");
		                if (array != null && array.length() > 0) {
		                    // Each entry is read with optInt, so a non-numeric entry becomes 0
		                    // instead of throwing. For data [12, 7], the list passed on is [12,
		                    // 7].
		                    for (int i = 0; i < array.length(); i++) {
		                        listmember.add(array.optInt(i));
		                    }
		                    activity.getDataByCrmidList(listmember);
		                } else {
		                    activity.handler.sendEmptyMessage(5);
		                }
		            } else {
		            	activity.handler.sendEmptyMessage(5);
		            }
		        }
		    }
