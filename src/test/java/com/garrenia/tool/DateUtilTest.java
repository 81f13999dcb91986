package com.garrenia.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.garrenia.model.CustomDate;

/** The plan calendar pages by month length and by whether a day follows another. */
public class DateUtilTest {

	@Test
	public void monthLengthsAndNextDay() {
		assertEquals(29, DateUtil.getMonthDays(2024, 2));
		assertEquals(28, DateUtil.getMonthDays(2023, 2));
		assertEquals(31, DateUtil.getMonthDays(2023, 12));
		assertTrue(DateUtil.isTomorrow(new CustomDate(2023, 12, 31), new CustomDate(2024, 1, 1)));
		assertFalse(DateUtil.isTomorrow(new CustomDate(2024, 1, 1), new CustomDate(2023, 12, 31)));
	}
}
