/*
 * Orders SortModel entries for the indexed list from each entry's precomputed letter, which must
 * not be null.
 */
package wang.vs88.ws.view.slv;

import java.util.Comparator;

/**
 * 按索引字母排序，"#" 排在最后；同一字母内按拼音排序
 */
public class PinyinComparator implements Comparator<SortModel> {

	private CharacterParser mCharacterParser = CharacterParser.getInstance();

	@Override
	public int compare(SortModel o1, SortModel o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		if (!l1.equals(l2)) {
			if (l1.equals("#")) {
				return 1;
			}
			if (l2.equals("#")) {
				return -1;
			}
			return l1.compareTo(l2);
		}
		// Ties fall back to the full pinyin, case ignored, so 张 ("zhang") sorts before 周 ("zhou").
		return mCharacterParser.getSelling(o1.getText()).compareToIgnoreCase(mCharacterParser.getSelling(o2.getText()));
	}
}
