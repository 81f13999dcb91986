/*
 * Orders user nodes by getSort() ascending, so sort 1 comes before sort 5; equal values return 0.
 */
package com.garrenia.comparator;

import com.garrenia.model.GarreNiaUserNode;

import java.util.Comparator;

public class EcClientListSortComparator implements Comparator<GarreNiaUserNode> {

	@Override
	public int compare(GarreNiaUserNode lhs, GarreNiaUserNode rhs) {
		if(lhs.getSort() > rhs.getSort()){
			return 1;
		}else if(lhs.getSort() < rhs.getSort()){
			return -1;
		}else{
			return 0;
		}
	}
}
