/*
 * Lists a user's contacts, either uplines or downlines depending on mUpLine, and opens a contact's
 * details on tap. loadData(false) reads the cached friends from UserRealmModel, while
 * loadData(true) fetches the list from the server, caches it and replaces mFriends. A row with a
 * merchant name opens merchant info; any other row first fetches the user's details and then opens
 * UserDetailActivity for a result. A returned "remove" drops that friend from the list and from
 * the cache. mFriends is shared by the adapter, the click handler and both loaders, and the
 * adapter is notified after each change.
 */
package wang.vs88.ws.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wang.vs88.ws.R;
import wang.vs88.ws.activity.MerchantInfoActivity;
import wang.vs88.ws.activity.UserDetailActivity;
import wang.vs88.ws.entity.FriendDTO;
import wang.vs88.ws.entity.UserDetailDTO;
import wang.vs88.ws.model.UserRealmModel;
import wang.vs88.ws.util.JsonResultModel;
import wang.vs88.ws.util.RequestClient;
import wang.vs88.ws.util.StringUtils;
import wang.vs88.ws.util.UIUtil;

public class ContactFragment extends Fragment {

    /**
     * The TypeToken keeps the generic element type so RequestClient can deserialize a
     * List<FriendDTO>; a plain class literal cannot carry a type argument.
     */
    private static Type FriendsType = new TypeToken<List<FriendDTO>>(){}.getType();

    /**
     * Chooses both the server endpoint and the cache partition, so set it before calling loadData.
     */
    private boolean mUpLine;
    private LinearLayout mView;
    private ListView mListView;
    private Context  mContext;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayImageOptions;
    private ListViewAdapter mListViewAdapter;
    private List<FriendDTO> mFriends;

    public void setUpLine(boolean upLine) {
        mUpLine = upLine;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mContext = getActivity();
        // The view tree is built only once; later calls return the same view, so the list and
        // adapter persist.
        if(mView == null) {
            initialize();
        }

        return mView;
    }

    /**
     * Call only after onCreateView, because the adapter is created in initialize. The remote path
     * updates the list asynchronously, when the response arrives.
     */
    public  void loadData(boolean remote) {
        if(remote) {
            loadFromSever();
        } else {
            // Replaces mFriends with the cached list; the adapter reads through mFriends, so
            // notifying it redraws from the new data.
            mFriends = UserRealmModel.sharedInstance().findFriends(mUpLine);
            if(mFriends == null || mFriends.isEmpty()) {
                showEmptyList();
                mListViewAdapter.notifyDataSetChanged();
            } else {
                mListViewAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the startActivityForResult in showUserDetail, and only the
        // "remove" op is acted on.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            String op = data.getStringExtra("op");
            String fid = data.getStringExtra("fid");
            if("remove".equals(op)) {
                removeOnLocal(fid);
            }
        }
    }

    private void initialize() {
        // 外层的容器视图
        mView = new LinearLayout(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mView.setOrientation(LinearLayout.VERTICAL);

        mImageLoader = UIUtil.getImageLoader(mContext);
        mDisplayImageOptions = UIUtil.getImageOptionsBuilder().build();

        mListView = new ListView(mContext);
        mView.addView(mListView, params);

        mListViewAdapter = new ListViewAdapter();
        mListView.setAdapter(mListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes mFriends directly, the same way getView does, so rows and
                // data stay aligned.
                final FriendDTO friend = mFriends.get(i);
                // 商户
                if(!StringUtils.isEmpty(friend.getMerchantName())) {
                    Intent intent = new Intent(ContactFragment.this.getActivity(), MerchantInfoActivity.class);
                    intent.putExtra("uid", friend.getFid());
                    startActivity(intent);
                } else {
                  //show USER
                    showUserDetail(friend.getFid());
                }
            }
        });
    }

    /*  查看用户详情  */
    private void showUserDetail(String fid){
        // Fetches the user's details with the uid in the query string. On success the DTO is
        // passed as an extra, and request code 1 routes the result back to onActivityResult.
        RequestClient<UserDetailDTO> requestClient = new RequestClient<UserDetailDTO>("/user/userDetail?uid="+fid, "GET", UserDetailDTO.class, mContext);
        requestClient.request("", new RequestClient.ResponseCallback<UserDetailDTO>() {
            @Override
            public void success(UserDetailDTO entity) {
                Intent intent = new Intent(ContactFragment.this.getActivity(), UserDetailActivity.class);
                intent.putExtra("user", entity);
                startActivityForResult(intent, 1);
            }

            @Override
            public void failure(JsonResultModel<Object> jsonResult) {

            }
        });
    }

    private void loadFromSever() {
        // For example, mUpLine=true posts to the uplines endpoint; both directions send the same
        // empty parameter map.
        String uri = mUpLine ? "/contact/uplines" : "/contact/downlines";

        Map<String, Object> params = new HashMap<String, Object>();
        RequestClient<List<FriendDTO>> requestClient = new RequestClient<List<FriendDTO>>(uri, "POST", FriendsType, mContext);
        requestClient.request(params, new RequestClient.ResponseCallback<List<FriendDTO>>() {
            @Override
            public void success(final List<FriendDTO> entity) {
                // Clears the current rows first, so stale entries disappear even when the response
                // is empty.
                if(mFriends != null) {
                    mFriends.clear();
                    mListViewAdapter.notifyDataSetChanged();
                }
                if(entity == null || entity.isEmpty()) {
                    showEmptyList();
                    // Clearing this direction's cache keeps a later loadData(false) consistent
                    // with the empty server answer.
                    UserRealmModel.sharedInstance().clearFriends(mUpLine);
                } else {
                    // The response is cached first and then becomes mFriends itself, so the
                    // adapter shows exactly what was saved.
                    UserRealmModel.sharedInstance().save(entity, mUpLine);
                    mFriends = entity;
                    mListViewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(JsonResultModel<Object> result) {
            }
        });
    }

    private void showEmptyList() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private class ListViewAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;

        public ListViewAdapter() {
            layoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // Reports zero rows while mFriends is null, so the list can draw before any load
            // finishes.
            return mFriends != null ? mFriends.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            FriendDTO friend = mFriends.get(i);
            ViewHolder viewHolder;
            // Recycled rows already carry their ViewHolder as a tag; only new rows are inflated
            // and looked up with findViewById.
            if(convertView == null) {
                convertView = layoutInflater.inflate(R.layout.contact_item, null);
                viewHolder = createViewHold(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The image loads asynchronously into the recycled icon view, using the options built
            // once in initialize.
            mImageLoader.displayImage(friend.getIconUri(), viewHolder.ivIcon, mDisplayImageOptions);
            viewHolder.lblTitle.setText(UserRealmModel.displayName(friend));
            viewHolder.lblDetail.setText(friend.getDescription());

            return convertView;
        }
    }

    private ViewHolder createViewHold(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        // The cast requires the contact_item layout to use a CornersImageView at this id; every
        // row gets an 8-unit corner radius.
        viewHolder.ivIcon = (CornersImageView) convertView.findViewById(R.id.contact_item_ivIcon);
        viewHolder.ivIcon.setCornerRadius(8f);
        viewHolder.lblTitle = (TextView) convertView.findViewById(R.id.contact_item_lblTitle);
        viewHolder.lblDetail = (TextView) convertView.findViewById(R.id.contact_item_lblDetail);

        return viewHolder;
    }

    private class ViewHolder {
        public TextView lblDetail;
        public TextView lblTitle;
        public CornersImageView ivIcon;
    }

    private void removeOnLocal(String fid) {
        // Returning right after the removal ends the for-each loop before its iterator touches the
        // modified list, which would throw ConcurrentModificationException. Only the first
        // matching friend is removed, and an unknown fid changes nothing.
        for (FriendDTO friend : mFriends) {
            if(friend.getFid().equals(fid)) {
                mFriends.remove(friend);
                mListViewAdapter.notifyDataSetChanged();
                UserRealmModel.sharedInstance().remove(fid, mUpLine);
                return;
            }
        }
    }
}
