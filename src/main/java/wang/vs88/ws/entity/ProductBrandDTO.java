package wang.vs88.ws.entity;

import java.io.Serializable;

/**
 * A brand; category tells self-run brands (UserSessionVO.CATEGORY_SELF) from the others.
 */
public class ProductBrandDTO implements Serializable {
    private String id;
    private String name;
    private Integer category;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getCategory() {
        return category;
    }
}
