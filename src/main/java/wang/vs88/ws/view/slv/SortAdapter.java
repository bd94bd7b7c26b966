/*
 * Binds a letter-sorted SortModel list to rows showing the entry's text, with a letter header on
 * the first row of each letter group. The headers rely on the list already being ordered, e.g. by
 * PinyinComparator; getPositionForSection lets the side bar jump to a letter.
 */
package wang.vs88.ws.view.slv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import wang.vs88.ws.R;

/**
 * 排序列表的适配器：每个字母的第一行显示字母标题
 */
public class SortAdapter extends BaseAdapter {

	/**
	 * The caller's list is held as given, so later changes to it show after notifyDataSetChanged.
	 */
	private List<SortModel> mList;
	private LayoutInflater mInflater;

	public SortAdapter(Context context, List<SortModel> list) {
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	/**
	 * 换成新的数据（如过滤结果）并刷新列表
	 */
	public void updateListView(List<SortModel> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Rows are recycled through the ViewHolder tag, so each view is inflated once and
			// looked up once.
			convertView = mInflater.inflate(R.layout.slv_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.lblCatalog = (TextView) convertView.findViewById(R.id.slv_catalog);
			viewHolder.lblTitle = (TextView) convertView.findViewById(R.id.slv_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SortModel model = mList.get(position);
		String letter = model.getSortLetters();
		// A header shows when the letter differs from the row above: letters A, A, B put headers
		// at rows 0 and 2. Both branches set visibility, as recycled rows keep the last state.
		if (position == 0 || !letter.equals(mList.get(position - 1).getSortLetters())) {
			viewHolder.lblCatalog.setVisibility(View.VISIBLE);
			viewHolder.lblCatalog.setText(letter);
		} else {
			viewHolder.lblCatalog.setVisibility(View.GONE);
		}
		viewHolder.lblTitle.setText(model.getText());

		return convertView;
	}

	/**
	 * 返回第一个以该字母开头的位置，没有则返回 -1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < mList.size(); i++) {
			// section is a character code, e.g. 'B' (66); only the first character of each letter
			// is compared.
			if (mList.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	private class ViewHolder {
		public TextView lblCatalog;
		public TextView lblTitle;
	}
}
