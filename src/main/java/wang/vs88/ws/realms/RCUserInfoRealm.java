/*
 * Caches three strings per user as a Realm row; with no primary key declared, several rows may
 * share one uid.
 */
package wang.vs88.ws.realms;

import io.realm.RealmObject;

/**
 * 融云用户信息的本地缓存（Realm 模型，uid 对应的显示名和头像）
 */
public class RCUserInfoRealm extends RealmObject {

    private String uid;
    private String name;
    private String iconUri;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }
}
