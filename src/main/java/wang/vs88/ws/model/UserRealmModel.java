/*
 * Stores the current user's friend lists and cached IM user details in a local Realm database
 * named users.realm. init() must be called before any other instance method, because getRealm()
 * opens a Realm from the configuration built there. Friend rows are scoped by the logged-in user
 * id from UserModel and by relative (upline or downline), and convert() moves fields between
 * FriendDTO and FriendRealm rows. A separate RCUserInfoRealm table keeps the name and icon of
 * users fetched for the IM kit; saveRCUserInfo() updates the row with a matching uid in place.
 */
package wang.vs88.ws.model;

import android.content.Context;
import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoader;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import wang.vs88.ws.entity.FriendDTO;
import wang.vs88.ws.entity.SimpleUserDTO;
import wang.vs88.ws.realms.FriendRealm;
import wang.vs88.ws.realms.RCUserInfoRealm;
import wang.vs88.ws.util.Constant;
import wang.vs88.ws.util.StringUtils;

public class UserRealmModel {

    private static class _UserRealmModel {
        public static UserRealmModel instance = new UserRealmModel();
    }

    /**
     * Copied from the holder in a static field, so the instance is created when this class
     * initializes, not on first call.
     */
    private static UserRealmModel instance = _UserRealmModel.instance;

    public static UserRealmModel sharedInstance() {
        return instance;
    }

    private RealmConfiguration mConfigure;
    private Context mContext;

    /**
     * Every other instance method relies on the mConfigure built here.
     */
    public void init(Context context) {
        mContext = context;

        mConfigure = new RealmConfiguration.Builder(mContext)
                .name("users.realm")
                .build();
    }

    /**
     * The file is removed right away.
     */
    public static void reset(Context context) {
        // Static and independent of init(): it deletes the database file by path and ignores the
        // delete result.
        File realm = new File(context.getFilesDir() + "/users.realm");
        realm.delete();
    }

    /**
     * Replaces one list in a single transaction. It first deletes this user's rows of the given
     * relative, then inserts one row per DTO with uid set. The inserted rows take their relative
     * from each DTO, which convert() copies when non-empty.
     */
    public void save(List<FriendDTO> friends, boolean upline) {
        Realm realm = getRealm();
        String uid = getLoginUserId();
        realm.beginTransaction();
        realm.where(FriendRealm.class).equalTo("uid", uid).equalTo("relative", upline ? Constant.USER_RELATIVE_UPLINE : Constant.USER_RELATIVE_DOWNLINE).findAll().clear();

        for (FriendDTO dto : friends) {
            FriendRealm obj = realm.createObject(FriendRealm.class);
            convert(dto, obj);
            obj.setUid(uid);
        }
        realm.commitTransaction();
    }

    /**
     * Reads the rows inside a transaction and also removes each friend's icon from the image
     * loader's disk cache. Errors from that removal are only printed.
     */
    public List<FriendDTO> findFriends(boolean upline) {
        Realm realm = getRealm();
        realm.beginTransaction();

        RealmResults<FriendRealm> result = realm.where(FriendRealm.class).equalTo("uid", getLoginUserId())
                .equalTo("relative", upline ? Constant.USER_RELATIVE_UPLINE : Constant.USER_RELATIVE_DOWNLINE).findAll();

        List<FriendDTO> list = new ArrayList<FriendDTO>();
        for (FriendRealm obj : result) {
            FriendDTO friendDTO = convert(obj);
            list.add(friendDTO);
            try {
                ImageLoader.getInstance().getDiskCache().remove(friendDTO.getIconUri());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        realm.commitTransaction();
        return list;
    }

    /**
     * Matches on owner and fid without relative, so a fid present in both lists returns the first
     * match. It returns null when no row matches, via convert(null).
     */
    public FriendDTO getFriend(String fid) {
        Realm realm = getRealm();

        FriendRealm obj = realm.where(FriendRealm.class).equalTo("uid", getLoginUserId())
                .equalTo("fid", fid).findFirst();
        return convert(obj);
    }

    public void addFriend(FriendDTO friendDTO) {
        // convert() does not copy the uid, so it is set on the row after convert().
        friendDTO.setUid(getLoginUserId());
        Realm realm = getRealm();
        realm.beginTransaction();
        // A new row is always created; an existing row with the same fid is left in place.
        FriendRealm obj = realm.createObject(FriendRealm.class);
        convert(friendDTO, obj);
        obj.setUid(friendDTO.getUid());
        realm.commitTransaction();
    }

    /**
     * Deletes at most one row, the first match on owner, fid and relative. When nothing matches,
     * an empty transaction is committed.
     */
    public void remove(String fid, boolean upline) {
        Realm realm = getRealm();
        realm.beginTransaction();
        FriendRealm obj = realm.where(FriendRealm.class).equalTo("uid", getLoginUserId())
                .equalTo("fid", fid).equalTo("relative", upline ? Constant.USER_RELATIVE_UPLINE : Constant.USER_RELATIVE_DOWNLINE).findFirst();
        if (obj != null) {
            obj.removeFromRealm();
        }
        realm.commitTransaction();
    }

    /**
     * Deletes this user's whole list for one relative, the same way save() clears it before
     * inserting.
     */
    public void clearFriends(boolean upline) {
        Realm realm = getRealm();
        realm.beginTransaction();
        realm.where(FriendRealm.class).equalTo("uid", getLoginUserId())
                .equalTo("relative", upline ? Constant.USER_RELATIVE_UPLINE : Constant.USER_RELATIVE_DOWNLINE).findAll().clear();

        realm.commitTransaction();
    }

    private String getLoginUserId() {
        return UserModel.getLoginUserId();
    }

    /**
     * Each method opens its Realm through this call, using the init() configuration.
     */
    private Realm getRealm() {
        return Realm.getInstance(mConfigure);
    }

    public void saveRCUserInfo(SimpleUserDTO simpleUser) {
        Realm realm = getRealm();
        realm.beginTransaction();
        // The uid's row is updated in place, so getRCUserInfo() sees the latest name and icon.
        RCUserInfoRealm user = realm.where(RCUserInfoRealm.class).equalTo("uid", simpleUser.getUid()).findFirst();
        if (user == null) {
            user = realm.createObject(RCUserInfoRealm.class);
        }
        user.setUid(simpleUser.getUid());
        user.setIconUri(simpleUser.getIconUri());
        // The stored name is the DTO's displayName() result rather than a raw field.
        user.setName(simpleUser.displayName());
        realm.commitTransaction();
    }

    /**
     * Returns null when the uid has no row; like findFriends(), it performs the read inside a
     * transaction.
     */
    public UserInfo getRCUserInfo(String uid) {
        UserInfo userInfo = null;

        Realm realm = getRealm();
        realm.beginTransaction();
        RCUserInfoRealm user = realm.where(RCUserInfoRealm.class).equalTo("uid", uid).findFirst();
        if (user != null) {
            userInfo = new UserInfo(uid, user.getName(), Uri.parse(user.getIconUri()));
        }

        realm.commitTransaction();

        return userInfo;
    }

    /**
     * Copies into an existing row and does nothing when either side is null. fid and iconUri are
     * always overwritten, but an empty optional string keeps the row's current value. uid is never
     * copied, so callers set it afterwards.
     */
    public static void convert(FriendDTO dto, FriendRealm realmObj) {
        if (null == dto || null == realmObj) {
            return;
        }

        realmObj.setFid(dto.getFid());

        if (!StringUtils.isEmpty(dto.getDescription())) {
            realmObj.setDescription(dto.getDescription());
        }

        realmObj.setIconUri(dto.getIconUri());

        if (!StringUtils.isEmpty(dto.getMerchantName())) {
            realmObj.setMerchantName(dto.getMerchantName());
        }

        if (!StringUtils.isEmpty(dto.getNickName())) {
            realmObj.setNickName(dto.getNickName());
        }

        if (!StringUtils.isEmpty(dto.getRemark())) {
            realmObj.setRemark(dto.getRemark());
        }

        if (!StringUtils.isEmpty(dto.getUserName())) {
            realmObj.setUserName(dto.getUserName());
        }

        if (!StringUtils.isEmpty(dto.getRelative())) {
            realmObj.setRelative(dto.getRelative());
        }
    }


    /**
     * Builds a detached DTO from the row's fields; uid is not copied back, and a null row gives
     * null.
     */
    public static FriendDTO convert(FriendRealm obj) {

        if (obj == null) {
            return null;
        }

        FriendDTO dto = new FriendDTO();

        dto.setRelative(obj.getRelative());
        dto.setUserName(obj.getUserName());
        dto.setRemark(obj.getRemark());
        dto.setNickName(obj.getNickName());
        dto.setFid(obj.getFid());
        dto.setMerchantName(obj.getMerchantName());
        dto.setIconUri(obj.getIconUri());
        dto.setDescription(obj.getDescription());

        return dto;
    }

    /**
     * Picks the first non-empty field among merchant name, remark, nickname and user name. For
     * example, no merchant name but remark "r1" gives "r1". Returns an empty string when all four
     * are empty.
     */
    public static String displayName(FriendDTO dto) {
        if (!StringUtils.isEmpty(dto.getMerchantName())) {
            return dto.getMerchantName();
        } else if (!StringUtils.isEmpty(dto.getRemark())) {
            return dto.getRemark();
        } else if (!StringUtils.isEmpty(dto.getNickName())) {
            return dto.getNickName();
        } else if (!StringUtils.isEmpty(dto.getUserName())) {
            return dto.getUserName();
        }
        return "";
    }
}
