package wang.vs88.ws.entity;

/**
 * A search in a user's own store: product code, the store owner uid and the page.
 */
public class UserPrdCondDTO {
    private String code;
    private String uid;
    private Integer pageIndex;
    private Integer pageSize;

    public void setCode(String code) {
        this.code = code;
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
