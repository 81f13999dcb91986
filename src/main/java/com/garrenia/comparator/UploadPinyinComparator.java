/*
 * Applies the same first-character pinyin ordering as PinyinComparator to UserInfo records, for
 * example when sorting records to upload.
 */
package com.garrenia.comparator;

import com.garrenia.model.UserInfo;
import com.garrenia.tool.HanziToPinyin;

import java.util.Comparator;

public class UploadPinyinComparator implements Comparator<UserInfo> {

    @Override
    public int compare(UserInfo lhs, UserInfo rhs) {
    	String lstr="";
    	String rstr="";
    	if(lhs.getUname().length()>0){
    		lstr = HanziToPinyin.hanziToPinyin(lhs.getUname().substring(0, 1));
    	}
    	if(rhs.getUname().length()>0){
    		rstr = HanziToPinyin.hanziToPinyin(rhs.getUname().substring(0, 1));
    	}
    	if(lstr.equals(rstr)){
        	return 0;
        }else if(lstr.equals("@")||rstr.equals("#")){
        	return -1;
        }else if(lstr.equals("#")||rstr.equals("@")){
        	return 1;
        }else{
        	return lstr.compareTo(rstr);
        }
    }
}
