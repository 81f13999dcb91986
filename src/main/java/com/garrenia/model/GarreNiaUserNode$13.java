/*
 * Background query that pages tagged rows for one node type and, when that page comes up short,
 * tops it up with rows built by GarreNiaUserNode.getSQL for type 5. The merged map, a result type
 * and the count of added type-5 rows are packed into a list and posted to the app handler.
 */
package com.garrenia.model;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.data.GarreNiaUserLiteDBHelper;
import com.garrenia.iface.IGarreniaUserData$IOnGetObjectList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

class GarreNiaUserNode$13 implements Runnable {

	private final HashMap crmidList;
	private final long tagID;
	private final int uType;
	private final int beginIndex;
	private final int count;
	private final int option_type;
	private final IGarreniaUserData$IOnGetObjectList callback;
	
	GarreNiaUserNode$13(int uType, long tagID, int beginIndex, int count,
			int option_type, HashMap crmidList, IGarreniaUserData$IOnGetObjectList callback) {
		this.uType = uType;
		this.tagID = tagID;
		this.beginIndex = beginIndex;
		this.count = count;
		this.option_type = option_type;
		this.crmidList = crmidList;
		this.callback = callback;
	}
	
	public void run() {
		List list = new ArrayList();
		// Stays 2 unless the type-5 top-up below runs.
		int resultType = 2;
		int publicCount = 0;
		LinkedHashMap result = new LinkedHashMap();
		// For any other uType nothing is queried here, so result starts empty and the top-up alone
		// decides the page.
		if (this.uType == 2) {
			String sql = GarreNiaUserNode.getSQL(2, tagID, beginIndex, count, option_type);
			result = GarreNiaUserLiteDBHelper.getParDetailHashMap(
					sql, crmidList, option_type);
		}
		// Example: uType 2, count 20 and 12 rows found leaves 8 to fill; option types 7 to 10 skip
		// this and return the 12 with type 2.
		if (result.size() < count) {
			// 这些计划类型不补充公有分组
			if (option_type == 10) {
				
			} else if(option_type == 9) {
				
			} else if(option_type == 7) {
				
			} else if(option_type == 8) {
				
			} else {
				// For uType 2 the top-up starts at offset 0; otherwise it starts at beginIndex.
				int start = this.uType == 2 ? 0 : this.beginIndex;
				String sql = GarreNiaUserNode.getSQL(
						5,
						tagID, start, count
						- result.size(), 0);
				LinkedHashMap publicGroup = GarreNiaUserLiteDBHelper
						.getParDetailHashMap(
							sql);
				// putAll overwrites entries with equal keys, so the merged size can be smaller
				// than the two sizes added together.
				result.putAll(publicGroup);
				publicCount = publicGroup.size();
				resultType = 5;
			}
		}
	
		// Consumers read by position: index 0 the map, 1 the result type, 2 the number of rows
		// that came from the type-5 query.
		list.add(result);
		list.add(resultType);
		list.add(publicCount);
		GarreNiaApp.instance.handler.post(new GarreNiaUserNode$13$1(this, callback, list));
	}
}
