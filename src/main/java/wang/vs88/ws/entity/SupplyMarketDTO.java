package wang.vs88.ws.entity;

import java.io.Serializable;

/**
 * A wholesale market whose merchants can be listed.
 */
public class SupplyMarketDTO implements Serializable {
    private String id;
    private String name;
    private String description;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
