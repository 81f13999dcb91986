/*
 * Orders backlog entries by getF_id() descending, so the largest id comes first; equal ids compare
 * as 0.
 */
package com.garrenia.comparator;

import com.garrenia.model.BackLogModel;

import java.util.Comparator;

/**
 *短信重发排序
 */

public class UnSendSmsFidComparator implements Comparator<BackLogModel> {

    @Override
    public int compare(BackLogModel lhs, BackLogModel rhs) {
    	
    	if(lhs.getF_id() < rhs.getF_id()){
			return 1;
		}else if(lhs.getF_id() > rhs.getF_id()){
			return -1;
		}else{
			return 0;
		}	
    }
}
