package com.garrenia.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** The mail password is stored encrypted and read back with the same key. */
public class SimpleCryptoTest {

	@Test
	public void encryptedTextDecryptsToTheOriginal() throws Exception {
		String stored = SimpleCrypto.encrypt("KEY_PLACEHOLDER_", "邮箱密码pwd123");
		assertFalse(stored.contains("pwd123"));
		assertEquals("邮箱密码pwd123", SimpleCrypto.decrypt("KEY_PLACEHOLDER_", stored));
	}
}
