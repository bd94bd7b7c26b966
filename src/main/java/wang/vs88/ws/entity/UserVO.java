/*
 * Groups a base user record and a user info record in one serializable object, with plain
 * accessors only.
 */
package wang.vs88.ws.entity;

import java.io.Serializable;

public class UserVO implements Serializable {
    private UserBaseDTO userBase;
    private UserInfoDTO userInfo;

    public UserBaseDTO getUserBase() {
        return userBase;
    }

    public void setUserBase(UserBaseDTO userBase) {
        this.userBase = userBase;
    }

    public UserInfoDTO getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoDTO userInfo) {
        this.userInfo = userInfo;
    }
}
