package wang.vs88.ws.entity;

import java.io.Serializable;

/**
 * Says that products of type tid have the property pid.
 */
public class TypePropRelDTO implements Serializable {
    private String tid;
    private String pid;

    public String getTid() {
        return tid;
    }

    public String getPid() {
        return pid;
    }
}
