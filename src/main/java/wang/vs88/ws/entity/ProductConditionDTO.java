package wang.vs88.ws.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A public product search: code, brand bid, type ids tids, property id to value ids props, the
 * merchant uid and the page. Unset conditions stay null and are left out of the request.
 */
public class ProductConditionDTO implements Serializable {
    private String code;
    private String bid;
    private List<String> tids;
    private Map<String, List<String>> props;
    private String uid;
    private Integer pageIndex;
    private Integer pageSize;

    public void setCode(String code) {
        this.code = code;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setTids(List<String> tids) {
        this.tids = tids;
    }

    public void setProps(Map<String, List<String>> props) {
        this.props = props;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
