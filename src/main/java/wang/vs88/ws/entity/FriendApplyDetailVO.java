/*
 * Pairs a user with a flag and an integer status drawn from the constants below, and exposes them
 * through plain getters and setters.
 */
package wang.vs88.ws.entity;

import java.io.Serializable;

public class FriendApplyDetailVO implements Serializable{
    /**
     * The status field starts at 0, which equals STATUS_UNREAD, until a setter changes it.
     */
    public static final int STATUS_UNREAD = 0;
    public static final int STATUS_AGREE = 1;
    public static final int STATUS_REFUSE = 2;

    private SimpleUserDTO user;

    private boolean addUpline;

    private int status;

    public boolean isAddUpline() {
        return addUpline;
    }

    public void setAddUpline(boolean addUpline) {
        this.addUpline = addUpline;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public SimpleUserDTO getUser() {
        return user;
    }

    public void setUser(SimpleUserDTO user) {
        this.user = user;
    }
}
