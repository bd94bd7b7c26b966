package wang.vs88.ws.entity;

import java.io.Serializable;

/**
 * A product type (category).
 */
public class ProductTypeDTO implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
