package wang.vs88.ws.entity;

import java.util.List;

/**
 * The logged-in user's session, answered by /user/login and /user/authorize and kept locally as
 * JSON under the key "UserSession".
 */
public class UserSessionVO {
    /**
     * merCategory of a self-run merchant (自营商户), who may only pick the brands in bids.
     */
    public static final int CATEGORY_SELF = 1;

    private String id;
    private String authorizedCode;
    private String rongCloudToken;
    private String userName;
    private String mobile;
    private String nickName;
    private String iconUri;
    private boolean pub;
    private boolean merchant;
    private Integer merCategory;
    private List<String> bids;

    public String getId() {
        return id;
    }

    public String getAuthorizedCode() {
        return authorizedCode;
    }

    public String getRongCloudToken() {
        return rongCloudToken;
    }

    public void setRongCloudToken(String rongCloudToken) {
        this.rongCloudToken = rongCloudToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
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

    public boolean isPub() {
        return pub;
    }

    public boolean isMerchant() {
        return merchant;
    }

    public Integer getMerCategory() {
        return merCategory;
    }

    public List<String> getBids() {
        return bids;
    }
}
