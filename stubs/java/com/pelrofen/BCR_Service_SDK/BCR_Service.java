// Stand-in for the card-recognition service's BCR_Service (the SDK class that sends a business
// card's picture to the recognition server and returns the fields found), which no registry
// serves. No OCR runs here: the card's fields are read from a vCard text the run puts beside the
// picture, at the picture's path + ".vcf" (e.g. card.jpg and card.jpg.vcf). Without the picture
// or without that text, or when the text holds no card, RecognizeCard fails with an IOException
// as the service fails on a card it cannot read. The account arguments are passed as the app
// gives them and not checked here (there is no server); nothing paid or licensed is granted.
//
// What a card gives: one CardItem per vCard property of the first BEGIN:VCARD ... END:VCARD
// (BEGIN, END, VERSION and PHOTO left out), in the order written:
//   getLabel()  the property's name, upper case, without a group prefix: "FN", "N", "TEL",
//               "EMAIL", "ORG", "TITLE", "ADR", "URL", "NOTE", ...
//   getData()   its value, unescaped; a structured value's non-empty parts ("N", "ADR", "ORG")
//               joined with a space. QUOTED-PRINTABLE values are decoded in their CHARSET.
//   getType()   its types, upper case, joined with "," ("CELL", "WORK,FAX"); "" when none.
package com.pelrofen.BCR_Service_SDK;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BCR_Service {

	public static class CardItem {
		private final String label;
		private final String data;
		private final String type;

		CardItem(String label, String data, String type) {
			this.label = label;
			this.data = data;
			this.type = type;
		}

		public String getLabel() {
			return label;
		}

		public String getData() {
			return data;
		}

		public String getType() {
			return type;
		}
	}

	public static class ResultCard {
		private final List<CardItem> cardItems;

		ResultCard(List<CardItem> cardItems) {
			this.cardItems = cardItems;
		}

		public List<CardItem> getCardItems() {
			return cardItems;
		}
	}

	public static ResultCard RecognizeCard(Context context, String user, String password, String company,
			String imagePath, int language, boolean flag1, boolean flag2) throws IOException {
		if (imagePath == null || !new File(imagePath).isFile()) {
			throw new FileNotFoundException("card image not found: " + imagePath);
		}
		File vcf = new File(imagePath + ".vcf");
		if (!vcf.isFile()) {
			throw new IOException("card not recognized: " + imagePath);
		}
		List<CardItem> items = parseVcard(readAll(vcf));
		if (items.isEmpty()) {
			throw new IOException("card not recognized: " + imagePath);
		}
		return new ResultCard(items);
	}

	private static byte[] readAll(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** The first card's properties; an empty list when there is no card. */
	private static List<CardItem> parseVcard(byte[] bytes) {
		// Latin-1 keeps every byte as one char, so QUOTED-PRINTABLE and plain values can each be
		// decoded in their own charset afterwards.
		String text = new String(bytes, Charset.forName("ISO-8859-1"));
		List<String> lines = unfold(text);
		List<CardItem> items = new ArrayList<CardItem>();
		boolean inCard = false;
		for (String line : lines) {
			int colon = nameEnd(line);
			if (colon < 0) {
				continue;
			}
			String[] head = line.substring(0, colon).split(";");
			String name = head[0].trim().toUpperCase(Locale.US);
			int dot = name.lastIndexOf('.');
			if (dot >= 0) {
				name = name.substring(dot + 1);
			}
			String value = line.substring(colon + 1);
			if (name.equals("BEGIN") && value.trim().equalsIgnoreCase("VCARD")) {
				inCard = true;
				continue;
			}
			if (!inCard) {
				continue;
			}
			if (name.equals("END") && value.trim().equalsIgnoreCase("VCARD")) {
				break;
			}
			if (name.equals("VERSION") || name.equals("PHOTO") || name.equals("BEGIN") || name.equals("END")) {
				continue;
			}
			StringBuilder types = new StringBuilder();
			String charset = "UTF-8";
			boolean quotedPrintable = false;
			for (int i = 1; i < head.length; i++) {
				String param = head[i].trim();
				int eq = param.indexOf('=');
				String key = eq < 0 ? "TYPE" : param.substring(0, eq).trim().toUpperCase(Locale.US);
				String val = eq < 0 ? param : param.substring(eq + 1).trim();
				if (val.startsWith("\"") && val.endsWith("\"") && val.length() >= 2) {
					val = val.substring(1, val.length() - 1);
				}
				if (key.equals("ENCODING")) {
					quotedPrintable = val.equalsIgnoreCase("QUOTED-PRINTABLE");
				} else if (key.equals("CHARSET")) {
					charset = val;
				} else if (key.equals("TYPE")) {
					if (eq < 0 && val.equalsIgnoreCase("QUOTED-PRINTABLE")) {
						quotedPrintable = true;
						continue;
					}
					for (String t : val.split(",")) {
						if (t.trim().length() > 0) {
							if (types.length() > 0) {
								types.append(',');
							}
							types.append(t.trim().toUpperCase(Locale.US));
						}
					}
				}
			}
			String decoded = decode(value, quotedPrintable, charset);
			String data = joinParts(decoded);
			if (data.length() > 0) {
				items.add(new CardItem(name, data, types.toString()));
			}
		}
		return items;
	}

	/**
	 * Joins folded lines: a line starting with a space or tab continues the one before, and a
	 * QUOTED-PRINTABLE line ending in "=" continues on the next.
	 */
	private static List<String> unfold(String text) {
		String[] raw = text.split("\r\n|\r|\n");
		List<String> lines = new ArrayList<String>();
		StringBuilder cur = null;
		boolean softBreak = false;
		for (String line : raw) {
			if (cur != null && (softBreak || line.startsWith(" ") || line.startsWith("\t"))) {
				cur.append(softBreak ? line : line.substring(1));
			} else {
				if (cur != null) {
					lines.add(cur.toString());
				}
				cur = new StringBuilder(line);
			}
			softBreak = cur.length() > 0 && cur.charAt(cur.length() - 1) == '='
					&& cur.toString().toUpperCase(Locale.US).contains("QUOTED-PRINTABLE");
			if (softBreak) {
				cur.setLength(cur.length() - 1);
			}
		}
		if (cur != null) {
			lines.add(cur.toString());
		}
		return lines;
	}

	/** Index of the colon ending the name and parameters (outside quotes), or -1. */
	private static int nameEnd(String line) {
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"') {
				quoted = !quoted;
			} else if (c == ':' && !quoted) {
				return i;
			}
		}
		return -1;
	}

	/** The value's bytes (one per char, see parseVcard) decoded in their charset. */
	private static String decode(String value, boolean quotedPrintable, String charset) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (quotedPrintable && c == '=' && i + 2 < value.length()) {
				int hi = Character.digit(value.charAt(i + 1), 16);
				int lo = Character.digit(value.charAt(i + 2), 16);
				if (hi >= 0 && lo >= 0) {
					out.write(hi * 16 + lo);
					i += 2;
					continue;
				}
			}
			out.write(c & 0xff);
		}
		Charset cs;
		try {
			cs = Charset.forName(charset);
		} catch (RuntimeException e) {
			cs = Charset.forName("UTF-8");
		}
		return new String(out.toByteArray(), cs);
	}

	/** Splits at unescaped ';', unescapes each part, and joins the non-empty ones with a space. */
	private static String joinParts(String value) {
		StringBuilder result = new StringBuilder();
		StringBuilder part = new StringBuilder();
		for (int i = 0; i <= value.length(); i++) {
			char c = i < value.length() ? value.charAt(i) : ';';
			if (c == '\\' && i + 1 < value.length()) {
				char next = value.charAt(++i);
				part.append(next == 'n' || next == 'N' ? '\n' : next);
			} else if (c == ';') {
				String p = part.toString().trim();
				if (p.length() > 0) {
					if (result.length() > 0) {
						result.append(' ');
					}
					result.append(p);
				}
				part.setLength(0);
			} else {
				part.append(c);
			}
		}
		return result.toString();
	}
}
