package com.garrenia.tool;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

/** Names are sorted and indexed by their pinyin. */
public class HanziToPinyinTest {

	@Test
	public void namesSortByPinyin() {
		assertEquals("zhangsan", HanziToPinyin.hanziToPinyin("张三"));
		assertEquals("zs", HanziToPinyin.hanziToPinyinByFrist("张三"));
		List<String> names = Arrays.asList("张三", "李四", "阿明", "Bob");
		Collections.sort(names, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return HanziToPinyin.hanziToPinyin(a).compareTo(HanziToPinyin.hanziToPinyin(b));
			}
		});
		assertEquals(Arrays.asList("阿明", "Bob", "李四", "张三"), names);
	}
}
