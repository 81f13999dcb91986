/*
 * Orders user nodes by the pinyin key HanziToPinyin gives for the first character of each name; an
 * empty name keeps an empty key.
 */
package com.garrenia.comparator;

import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.HanziToPinyin;

import java.util.Comparator;

/**
 * 姓名拼音比较器
 */
public class PinyinComparator implements Comparator<GarreNiaUserNode> {
    @Override
    public int compare(GarreNiaUserNode lhs, GarreNiaUserNode rhs) {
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
