package wang.vs88.ws.entity;

import java.io.Serializable;

/**
 * One picture of a product: the image file name and its position (0 is the cover). Pictures sort
 * by position, those without one last.
 */
public class ProductPicDTO implements Serializable, Comparable<ProductPicDTO> {
    private String name;
    private Integer sort;

    public String getName() {
        return name;
    }

    public Integer getSort() {
        return sort;
    }

    @Override
    public int compareTo(ProductPicDTO another) {
        int a = sort == null ? Integer.MAX_VALUE : sort;
        int b = another.sort == null ? Integer.MAX_VALUE : another.sort;
        return a < b ? -1 : (a == b ? 0 : 1);
    }
}
