/*
 * Orders contact log entries by getTime() descending, so newer (larger) times sort first; equal
 * times compare as 0.
 */
package com.garrenia.comparator;

import com.garrenia.model.ContactLogModel;

import java.util.Comparator;

/**
 *通讯录Log时间排序使用的比较器
 *
 */
public class ContactLogModelComparator implements Comparator<ContactLogModel> {

	@Override
	public int compare(ContactLogModel lhs, ContactLogModel rhs) {
		if (lhs.getTime() < rhs.getTime()) {
			return 1;
		} else if (lhs.getTime() > rhs.getTime()) {
			return -1;
		} else {
			return 0;
		}

	}

}
