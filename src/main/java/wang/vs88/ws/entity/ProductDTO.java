/*
 * Adds a brand id, a property map, a merchant name, a single-drop flag and share and collect
 * counts to the shared product fields. Both count getters turn an unset value into 0.
 */
package wang.vs88.ws.entity;

import java.util.List;
import java.util.Map;

public class ProductDTO extends AbstractProduct {
    private String bid;
    /**
     * Each key maps to a list of values for that key.
     */
    private Map<String, List<String>> props;
    private String merName;
    private Boolean singleDrop;
    private Integer shareCount;
    private Integer collectCount;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public Map<String, List<String>> getProps() {
        return props;
    }

    public void setProps(Map<String, List<String>> props) {
        this.props = props;
    }

    public String getMerName() {
        return merName;
    }

    public void setMerName(String merName) {
        this.merName = merName;
    }

    public Boolean getSingleDrop() {
        return singleDrop;
    }

    public void setSingleDrop(Boolean singleDrop) {
        this.singleDrop = singleDrop;
    }

    /**
     * Returns 0 instead of null when unset, so callers can unbox it without a null check.
     */
    public Integer getShareCount() {
        return shareCount != null ? shareCount : 0;
    }

    public void setShareCount(Integer shareCount) {
        this.shareCount = shareCount;
    }

    /**
     * Same null-to-zero rule as getShareCount().
     */
    public Integer getCollectCount() {
        return collectCount != null ? collectCount : 0;
    }

    public void setCollectCount(Integer collectCount) {
        this.collectCount = collectCount;
    }
}
