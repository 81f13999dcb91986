/*
 * Converts between bytes and Base64-style text using a 64-character alphabet built when the class
 * loads, where index 62 is '@' and 63 is '+'. encode packs every 3 input bytes into four 6-bit
 * indices into encodeChars. decode reverses this through the decodeBytes lookup, so both
 * directions rely on the two static tables being filled in declaration order.
 */
package com.garrenia.tool;

/**
 * BASE64编码
 */
public class Base64 {
	// Mapping table from 6-bit nibbles to Base64 characters.
	// 注意：第62个字符使用'@'而非标准的'/'
	private static char[] encodeChars = new char[64];
	static {
		int i = 0;
		for (char c = 'A'; c <= 'Z'; c++)
			encodeChars[i++] = c;
		for (char c = 'a'; c <= 'z'; c++)
			encodeChars[i++] = c;
                for (char c = '0'; c <= '9'; c++)
			encodeChars[i++] = c;
		encodeChars[i++] = '@';
		encodeChars[i++] = '+';
	}
	
	// Mapping table from Base64 characters to 6-bit nibbles.
	private static byte[] decodeBytes = new byte[128];
	static {
		// Every ASCII slot starts at -1, so any character outside the alphabet, including '=',
		// decodes to a negative value and is rejected. This block must run after encodeChars is
		// filled.
		for (int i = 0; i < decodeBytes.length; i++)
			decodeBytes[i] = -1;
		for (byte i = 0; i < 64; i++)
			decodeBytes[encodeChars[i]] = i;
	}
	/**
	 * 返回指定字符串的BASE64编码。
	 */
	public static String encode(String str) {
		// The bytes come from the platform default charset, and decode(String) converts back the
		// same way, so non-ASCII text depends on that charset.
		return new String(encode(str.getBytes()));
	}
	public static char[] encode(byte[] inBytes) {
		int inLen = inBytes.length;
		// k counts the output characters that carry data; later positions become '='. For 1 input
		// byte k is 2 and n is 1, giving "xx=="; for 2 bytes k is 3, giving a single '='.
		int k = (inLen * 4 + 2) / 3;
		// 每3个一组，不足的用0填充，最后不足部分填充=
		int n = (inLen + 2) / 3;
		char[] outChars = new char[n * 4]; //数组长度是4的倍数，不足用=填充
		int inPos = 0, outPos = 0;
		while (inPos < inLen) {
			int c0 = inBytes[inPos++] & 0xFF;
			int c1, c2;
			// Get the second byte of this 24-bit word.
			if (inPos < inLen)
				c1 = inBytes[inPos++] & 0xFF;
			else
				c1 = 0;
			// Get the third byte of this 24-bit word.
			if (inPos < inLen)
				c2 = inBytes[inPos++] & 0xFF;
			else
				c2 = 0;
			int c3 = c0 >>> 2;
			int c4 = ((c0 & 0x3) << 4) | (c1 >>> 4);
			int c5 = ((c1 & 0xF) << 2) | (c2 >>> 6);
			int c6 = c2 & 0x3F;
			outChars[outPos++] = encodeChars[c3];
			outChars[outPos++] = encodeChars[c4];
			outChars[outPos] = outPos < k ? encodeChars[c5] : '=';
			outPos++;
			outChars[outPos] = outPos < k ? encodeChars[c6] : '=';
			outPos++;
		}
		return outChars;
	}
	
	public static String decode(String inChars) {
		return new String(decode(inChars.toCharArray()));
	}
	public static byte[] decode(char[] inChars) {
		int inLen = inChars.length;
		if (inLen % 4 != 0)
			throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4."); //解析的字节数组必须是4的倍数
		while (inLen > 0 && inChars[inLen - 1] == '=')
			inLen--;
		//去除冗余的=部分
		int outLen = (inLen * 3) / 4;//最终返回去除不足部分填充后的长度
		// After the '=' are stripped, outLen is the number of data bytes: "QQ==" leaves 2
		// characters, so outLen is 2*3/4 = 1.
		byte[] out = new byte[outLen];
		int inPos = 0, outPos = 0;
		while (inPos < inLen) {
			char c0 = inChars[inPos++];
			char c1 = inChars[inPos++];
			// A short final group borrows 'A', which maps to 0, for its missing characters; the
			// outLen checks below drop the bytes those fillers would produce.
			char c2 = (inPos < inLen) ? inChars[inPos++] : 'A';
			char c3 = (inPos < inLen) ? inChars[inPos++] : 'A';
			if (c0 > 127 || c1 > 127 || c2 > 127 || c3 > 127)
				throw new IllegalArgumentException("Illegal character in Base64 encoded data.");//只接受ASCII字符
			
			byte b0 = decodeBytes[c0];
			byte b1 = decodeBytes[c1];
			byte b2 = decodeBytes[c2];
			byte b3 = decodeBytes[c3];
			if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
				throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
			}
			int o0 = (b0 << 2) | (b1 >>> 4);
			int o1 = ((b1 & 0xF) << 4) | (b2 >>> 2);
			int o2 = ((b2 & 3) << 6) | b3;
			out[outPos++] = (byte) o0;
			if (outPos < outLen)
				out[outPos++] = (byte) o1;
			if (outPos < outLen)
				out[outPos++] = (byte) o2;
		}
		return out;
	}
}
