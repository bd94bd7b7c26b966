/*
 * Turns text into toneless lower-case pinyin through one shared, eagerly built instance whose
 * output format is fixed once in the private constructor. PinyinComparator uses it to order
 * entries within the same letter.
 */
package wang.vs88.ws.view.slv;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j）
 */
public class CharacterParser {

	private static final CharacterParser INSTANCE = new CharacterParser();

	private HanyuPinyinOutputFormat mFormat;

	private CharacterParser() {
		mFormat = new HanyuPinyinOutputFormat();
		mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// ü is written as v, so 女 becomes "nv".
		mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	/**
	 * 返回文字的拼音：每个汉字取第一个读音（小写、不带声调），其它字符原样保留
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] pinyins;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// The format set in the constructor is a valid combination, so this is not
				// expected; it is rethrown unchecked.
				throw new IllegalStateException(e);
			}
			if (pinyins != null && pinyins.length > 0) {
				// For a character with several readings only the first is kept.
				buffer.append(pinyins[0]);
			} else {
				// Characters with no reading, such as Latin letters, digits and spaces, are copied
				// unchanged, so "A股" becomes "Agu".
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
