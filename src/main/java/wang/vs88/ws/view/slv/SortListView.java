/*
 * Turns a list of selectable items into an inflated, searchable list grouped by initial letter.
 * The constructor converts each item into a SortModel tagged with an upper-case letter from
 * CharacterParser, sorts the models with PinyinComparator and binds them to SortAdapter. The side
 * bar jumps to the first row of a touched letter, and the filter field rebuilds the shown rows on
 * every text change. A row tap stores that row as the selected item and reports it through
 * OnSelect.
 */
package wang.vs88.ws.view.slv;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wang.vs88.ws.R;
import wang.vs88.ws.entity.SelectItemData;

/**
 * 排序静态列表
 */
public class SortListView {

	private OnSelect mOnSelect;
	private Context mContext;
	private ListView mSortListView;
	private SideBar mSideBar;
	private TextView mDialog;
	private SortAdapter mAdapter;
	private ClearEditText mClearEditText;
	private LinearLayout mView;
	/**
	 * Set by setSelectedItem or by a row tap; a tap stores the SortModel itself, which the
	 * assignment shows to be a SelectItemData.
	 */
	private SelectItemData mSelectedItem;
	private CharacterParser mCharacterParser;
	/**
	 * Full converted list; filtering always reads from it, so clearing the filter brings back
	 * every entry.
	 */
	private List<SortModel> mSourceDataList;
	private PinyinComparator mPinyinComparator;

	public LinearLayout getView() {
		return mView;
	}

	public void setOnSelect(OnSelect onSelect) {
		mOnSelect = onSelect;
	}

	public SelectItemData getSelectedItem() {
		return mSelectedItem;
	}

	public void setSelectedItem(SelectItemData item) {
		mSelectedItem = item;
	}

	public SortListView(Context context, List<SelectItemData> data) {
		mContext = context;
		mView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.slv_list_view, null);
		mCharacterParser = CharacterParser.getInstance();
		mPinyinComparator = new PinyinComparator();
		// Must run before initListView, which sorts this list and hands it to the adapter.
		mSourceDataList = sortData(data);
		initListView();
		initClearEditText();
	}

	private void initListView() {
		mDialog = (TextView) mView.findViewById(R.id.slv_dialog);
		mSideBar = (SideBar) mView.findViewById(R.id.slv_sidrbar);
		mSideBar.setTextView(mDialog);
		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Only the first character of the touched letter is used. The adapter returns -1
				// when no row starts with it, and the list then stays where it is.
				int position = mAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mSortListView.setSelection(position);
				}
			}
		});

		mSortListView = (ListView) mView.findViewById(R.id.slv_listView);
		mSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SortModel sortMode = (SortModel) mAdapter.getItem(position);
				mSelectedItem = sortMode;
				if (mOnSelect != null) {
					mOnSelect.select(SortListView.this, mSelectedItem);
				}
			}
		});

		Collections.sort(mSourceDataList, mPinyinComparator);
		mAdapter = new SortAdapter(mContext, mSourceDataList);
		mSortListView.setAdapter(mAdapter);
	}

	private void initClearEditText() {
		mClearEditText = (ClearEditText) mView.findViewById(R.id.slv_filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private List<SortModel> sortData(List<SelectItemData> data) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (SelectItemData item : data) {
			SortModel sortModel = new SortModel();
			sortModel.setText(item.getText());
			sortModel.setValue(item.getValue());
			// Takes the first letter of the text's spelling from CharacterParser, upper-cased.
			// Anything outside A–Z, such as a leading digit, is grouped under "#".
			String sortString = mCharacterParser.getSelling(sortModel.getText()).substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		// Empty text reuses the source list object itself, which is then re-sorted and passed to
		// the adapter.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = mSourceDataList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : mSourceDataList) {
				String name = sortModel.getText();
				// A row is kept if its text contains the filter anywhere, or its spelling starts
				// with it. So typing the start of the spelling matches even when the text lacks
				// those characters. Both checks are case-sensitive.
				if (name.indexOf(filterStr) != -1 || mCharacterParser.getSelling(name).startsWith(filterStr)) {
					filterDateList.add(sortModel);
				}
			}
		}
		Collections.sort(filterDateList, mPinyinComparator);
		mAdapter.updateListView(filterDateList);
	}

	public interface OnSelect {

		public void select(SortListView sortListView, SelectItemData item);
	}
}
