/*
 * Holds one cached contact as a Realm row: eight string fields and one int, each behind a plain
 * getter and setter. On an object managed by Realm the fields themselves are not used, so callers
 * read and write only through the accessors.
 */
package wang.vs88.ws.realms;

import io.realm.RealmObject;

/**
 * 本地缓存的联系人（Realm 模型，表 class_FriendRealm）；io.realm.FriendRealmRealmProxy 覆盖全部存取方法
 */
public class FriendRealm extends RealmObject {

    /**
     * No field is marked as a primary key, so several rows may share the same uid and fid, and
     * lookups are plain queries.
     */
    private String uid;
    private String fid;
    private String userName;
    private String nickName;
    private String remark;
    private String iconUri;
    private String description;
    private String merchantName;
    /**
     * A primitive int, so it is never null and reads as 0 until set; the string fields may be
     * null.
     */
    private int relative;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public int getRelative() {
        return relative;
    }

    public void setRelative(int relative) {
        this.relative = relative;
    }
}
