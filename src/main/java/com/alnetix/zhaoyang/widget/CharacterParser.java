package com.alnetix.zhaoyang.widget;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 汉字转换成拼音的类: turns Chinese text into its pinyin spelling for sorting by initial letter.
 */
public class CharacterParser {

	private static CharacterParser characterParser;

	/** First and last code of GB2312's common characters (sorted by pinyin). */
	private static final int FIRST_COMMON = 0xB0A1;
	private static final int LAST_COMMON = 0xD7F9;
	private static final Charset GB2312 = Charset.forName("GB2312");

	private final HanyuPinyinOutputFormat format;

	private CharacterParser() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized CharacterParser getInstance() {
		if (characterParser == null) {
			characterParser = new CharacterParser();
		}
		return characterParser;
	}

	/**
	 * Each Chinese character becomes its pinyin reading, lower case and without tone; every other
	 * character is kept as it is. "奥迪" gives "aodi", "长安" gives "changan", "DS" stays "DS", null
	 * gives "".
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		if (chs == null) {
			return "";
		}
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String reading = c > 127 ? reading(c) : null;
			if (reading != null) {
				buffer.append(reading);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}

	/**
	 * The reading a character is filed under. For a character with several readings (长: zhang,
	 * chang) that is one of the 3755 common ones of GB2312, which that code page lists in pinyin
	 * order, it is the reading that lies between the readings of its neighbours; otherwise the
	 * first reading. Null for a character without a reading.
	 */
	private String reading(char c) {
		List<String> readings = readings(c);
		if (readings.isEmpty()) {
			return null;
		}
		int code = gb2312(c);
		if (readings.size() > 1 && code >= FIRST_COMMON && code <= LAST_COMMON) {
			String before = neighbour(code, -1);
			String after = neighbour(code, 1);
			for (String r : readings) {
				if ((before == null || r.compareTo(before) >= 0) && (after == null || r.compareTo(after) <= 0)) {
					return r;
				}
			}
		}
		return readings.get(0);
	}

	/** The distinct readings of c, in pinyin4j's order. */
	private List<String> readings(char c) {
		List<String> out = new ArrayList<String>();
		String[] readings;
		try {
			readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			readings = null;
		}
		if (readings != null) {
			for (String r : readings) {
				if (!out.contains(r)) {
					out.add(r);
				}
			}
		}
		return out;
	}

	/** The two-byte GB2312 code of c, or -1. */
	private static int gb2312(char c) {
		byte[] b = String.valueOf(c).getBytes(GB2312);
		return b.length == 2 ? ((b[0] & 0xff) << 8) | (b[1] & 0xff) : -1;
	}

	/** The reading of the nearest common character in direction step that has only one, or null. */
	private String neighbour(int code, int step) {
		for (int k = code + step; k >= FIRST_COMMON && k <= LAST_COMMON; k += step) {
			int low = k & 0xff;
			if (low < 0xA1 || low > 0xFE) {
				continue;
			}
			char c = new String(new byte[]{(byte) (k >> 8), (byte) k}, GB2312).charAt(0);
			List<String> readings = readings(c);
			if (readings.size() == 1) {
				return readings.get(0);
			}
		}
		return null;
	}
}
