/*
 * Produces 24-character identifiers by taking a random java.util.UUID, stripping its dashes to
 * leave 32 hex digits, and re-encoding each group of four digits as three characters from a
 * 42-symbol alphabet.
 */
package com.pelrofen.BCR_Service_SDK;

public final class UUID {
	static byte alphabet[] = {
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
		'A', 'B', 'C', 'D', 'E', 'F', 'H', 'J', 'K', 'L', 'M',
		'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y',
		'a', 'b', 'd', 'e', 'f', 'g', 'h', 'r', 't', 'y'
	};
	
	/**
	 * Converts one ASCII hex digit to a value from 0 to 15; for example, 'c' gives 12.
	 */
	public static byte hexByte(byte b) {
		byte c = 0;
		if (b < 'A')	// '0'-'9'
			c = (byte) (b - '0');
		else if (b < 'a') {	// 'A' 'F'
			c = (byte) (b - 'A' + 10);
		} else {	// 'a' 'f'
			c = (byte) (b - 'a' + 10);
		}
		return c;
	}
	
	static String base42_encode(String src) {
		byte[] src_b = src.getBytes();
		
		int srcLen = src_b.length / 2;
		int chunks = srcLen / 2;

		byte[] dst_b = new byte[24];

		int src_p = 0, dst_p = 0;
		for (int i = 0; i < chunks; i++) {
			// four hex digits form a 16-bit value written as three base-42 digits
			int n = (hexByte(src_b[src_p++]) << 4) | hexByte(src_b[src_p++])
					| (hexByte(src_b[src_p++]) << 12) | (hexByte(src_b[src_p++]) << 8);
			// Within each group the digit pairs are swapped, so "1234" becomes 0x3412 = 13330. The
			// digits are stored least significant first: 13330 % 42 = 16 ('H'), then 982 / 42 = 23
			// ('Q'), then 13330 / 1764 = 7 ('7'), giving "HQ7". The top digit stays below 38,
			// since 65535 / 1764 = 37.
			dst_b[dst_p + 2] = alphabet[n / (42 * 42)];
			n = n % (42 * 42);
			dst_b[dst_p + 1] = alphabet[n / 42]; 
			dst_b[dst_p + 0] = alphabet[n % 42];
			dst_p += 3;
		}
		
		// For the 32 digits from gen, srcLen is 16 and chunks is 8, so this branch is skipped.
		if (chunks * 2 < srcLen) {
			int n = (hexByte(src_b[src_p++]) << 12) | (hexByte(src_b[src_p++]) << 8)
					| (hexByte(src_b[src_p++]) << 4) | hexByte(src_b[src_p++]);
			dst_b[chunks] = alphabet[n % 42];
			if (n >= 42)
				dst_b[chunks + 1] = alphabet[n / 42];
		}
		
		StringBuffer resultStrBuff = new StringBuffer(24);
		for (int i=0; i<24; i++) {
			resultStrBuff.append((char)dst_b[i]);
		}
		String dst = resultStrBuff.toString();
		return dst;
	}

	public static void main(String[] args) {
		for (int i=0; i< 4; i++)
		System.out.println(UUID.gen());
	}

	public static String gen() {
		java.util.UUID uuid = java.util.UUID.randomUUID();
		
		return base42_encode(uuid.toString().replace("-", ""));
	}
	
	public static String[] gen(int count) {
		if (count <= 0)
			return null;
		
		String strs[] = new String[count];
		for (int i = 0; i < count; i++) {
			java.util.UUID uuid = java.util.UUID.randomUUID();
			 
			strs[i] = base42_encode(uuid.toString().replace("-", ""));
		}
		
		return strs;
	}
}
