package wang.vs88.ws.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A product property (e.g. colour) with the values it may take.
 */
public class ProductPropertyDTO implements Serializable {
    private String id;
    private String name;
    private List<ProductPropValueDTO> values;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ProductPropValueDTO> getValues() {
        return values;
    }
}
