/*
 * Orders lite nodes by full node name, with "@" first and "#" last, otherwise by the strings
 * hanziToPinyinByFrist returns.
 */
package com.garrenia.comparator;

import com.garrenia.model.EcUserLiteNode;
import com.garrenia.tool.HanziToPinyin;

import java.util.Comparator;

public class PinyinEcUserLiteNodeComparator implements Comparator<EcUserLiteNode> {

	@Override
	public int compare(EcUserLiteNode lhs, EcUserLiteNode rhs) {
		
		// Identical names return 0 without any pinyin conversion.
		if(lhs.getNodeName().equals(rhs.getNodeName())){
			return 0;
		}else if(lhs.getNodeName().equals("@") || rhs.getNodeName().equals("#")){//特定
			return -1;
		}else if(lhs.getNodeName().equals("#") || rhs.getNodeName().equals("@")){
			return 1;
		}else{
			return HanziToPinyin.hanziToPinyinByFrist(lhs.getNodeName()).compareTo(HanziToPinyin.hanziToPinyinByFrist(rhs.getNodeName()));
		}		
	}

}
