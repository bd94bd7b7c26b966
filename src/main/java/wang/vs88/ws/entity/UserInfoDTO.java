package wang.vs88.ws.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The editable personal facts of the logged-in user (/user/userInfo): gender (true for male),
 * birthday in epoch millis and signature.
 */
public class UserInfoDTO implements Serializable {
    private String uid;
    private Boolean gender;
    private Long birthday;
    private String description;

    public String getUid() {
        return uid;
    }

    public Boolean getGender() {
        return gender;
    }

    public void setGender(Boolean gender) {
        this.gender = gender;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    /**
     * The birthday as yyyy-MM-dd, or "未设置" when it is null or 0.
     */
    public String getBirthdayStr() {
        if (birthday == null || birthday == 0) {
            return "未设置";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(new Date(birthday));
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
