/*
 * Adds to a selectable item the single index letter that sorting and section headers use.
 */
package wang.vs88.ws.view.slv;

import wang.vs88.ws.entity.SelectItemData;

/**
 * 排序列表的一项：选项加上它的索引字母（A-Z 或 #）
 */
public class SortModel extends SelectItemData {

	private String mSortLetters;

	public String getSortLetters() {
		return mSortLetters;
	}

	public void setSortLetters(String sortLetters) {
		mSortLetters = sortLetters;
	}
}
