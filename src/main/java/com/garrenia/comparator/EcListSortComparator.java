/*
 * Orders lite nodes by getSort() ascending, so a smaller sort value comes first; equal values
 * return 0.
 */
package com.garrenia.comparator;

import com.garrenia.model.EcUserLiteNode;

import java.util.Comparator;

public class EcListSortComparator implements Comparator<EcUserLiteNode> {
	
	@Override
	public int compare(EcUserLiteNode lhs, EcUserLiteNode rhs) {
		if(lhs.getSort() > rhs.getSort()){
			return 1;
		}else if(lhs.getSort() < rhs.getSort()){
			return -1;
		}else{
			return 0;
		}		
	}
}
