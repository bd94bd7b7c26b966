package wang.vs88.ws.entity;

/**
 * Asks to copy the product parentId into the user's own store with the user's price and
 * description; source is 2 when it comes from a user store, 3 from a public store.
 */
public class ProductCollectDTO extends AbstractProduct {
    private Integer source;

    public void setSource(Integer source) {
        this.source = source;
    }
}
