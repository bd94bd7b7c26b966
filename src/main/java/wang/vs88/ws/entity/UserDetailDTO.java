package wang.vs88.ws.entity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A user as seen by the viewer: the contact fields (relative is 0 when there is no relation)
 * plus gender (true for male) and birthday in epoch millis.
 */
public class UserDetailDTO extends FriendDTO {
    private Boolean gender;
    private Long birthday;

    public Boolean getGender() {
        return gender;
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
}
