/*
 * Orders plan counts by getCount() descending, so a count of 9 sorts before 3; equal counts return
 * 0.
 */
package com.garrenia.comparator;

import com.garrenia.model.PlanCount;

import java.util.Comparator;

/**
 * 计划数量比较器，按数量从大到小排序
 */
public class PlanCountComparator implements Comparator<PlanCount> {
    @Override
    public int compare(PlanCount lhs, PlanCount rhs) {
        if(lhs.getCount() < rhs.getCount()){
        	return 1;
        }else if(lhs.getCount() > rhs.getCount()){
        	return -1;
        }else{
        	return 0;
        }	
    }
}
