package com.garrenia.tool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The client forms check numbers, mobiles, landlines and e-mail addresses with these patterns. */
public class RegularTest {

	@Test
	public void patternsAcceptValidInputAndRejectTheRest() {
		assertTrue(Regular.exeRegular(Regular.regInt, "-42"));
		assertFalse(Regular.exeRegular(Regular.regInt, "4a"));
		assertTrue(Regular.exeRegular(Regular.regMobilePhone, "13800000000"));
		assertFalse(Regular.exeRegular(Regular.regMobilePhone, "1380000000"));
		assertTrue(Regular.exeRegular(Regular.regEmail, "li.si@example.com"));
		assertFalse(Regular.exeRegular(Regular.regEmail, "li.si@example"));
		assertTrue(Regular.exeRegular(Regular.regURL, "https://web.app.example/mobile/crm/info/"));
		assertFalse(Regular.exeRegular(Regular.regURL, "javascript:alert(1)"));
		// exeRegularClientTel answers "is the format wrong": empty is allowed, a landline or mobile is fine
		assertFalse(Regular.exeRegularClientTel(""));
		assertFalse(Regular.exeRegularClientTel("0755-12345678"));
		assertTrue(Regular.exeRegularClientTel("12-34"));
	}
}
