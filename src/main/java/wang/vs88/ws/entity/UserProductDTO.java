/*
 * Adds an integer source to the shared product fields.
 */
package wang.vs88.ws.entity;

public class UserProductDTO extends AbstractProduct {
    private Integer source;

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }
}
