package wang.vs88.ws.entity;

import java.io.Serializable;

/**
 * One value of a product property.
 */
public class ProductPropValueDTO implements Serializable {
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
