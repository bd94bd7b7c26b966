package wang.vs88.ws.entity;

import java.io.Serializable;

/**
 * A merchant's shop record; uid is the merchant's user id.
 */
public class MerchantDTO implements Serializable {
    private String uid;
    private String name;
    private String description;
    private String contact;
    private String mobile;
    private String weixin;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getContact() {
        return contact;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWeixin() {
        return weixin;
    }
}
