/*
 * Groups a merchant record with a user detail record in one serializable object, with plain
 * accessors only.
 */
package wang.vs88.ws.entity;

import java.io.Serializable;

public class MerchantInfoVO implements Serializable {
    private MerchantDTO merchant;
    private UserDetailDTO userDetail;

    public MerchantDTO getMerchant() {
        return merchant;
    }

    public void setMerchant(MerchantDTO merchant) {
        this.merchant = merchant;
    }

    public UserDetailDTO getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(UserDetailDTO userDetail) {
        this.userDetail = userDetail;
    }
}
