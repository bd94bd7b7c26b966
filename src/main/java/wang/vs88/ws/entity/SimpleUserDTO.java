package wang.vs88.ws.entity;

import java.io.Serializable;

import wang.vs88.ws.util.StringUtils;

/**
 * The few public facts of a user: name, avatar and signature.
 */
public class SimpleUserDTO implements Serializable {
    private String uid;
    private String userName;
    private String nickName;
    private String iconUri;
    private String description;

    /**
     * The nick name, or the user name when no nick name is set.
     */
    public String displayName() {
        return StringUtils.isEmpty(nickName) ? userName : nickName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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
}
