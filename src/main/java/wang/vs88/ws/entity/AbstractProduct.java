/*
 * Holds the fields shared by product records and derives display values from them: a cover picture
 * name, a relative image URL with query parameters, a month-day time string and a whole-number
 * price string. ProductDTO and UserProductDTO extend it with their own fields. The derived methods
 * read only this object's fields plus the one shared date formatter.
 */
package wang.vs88.ws.entity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AbstractProduct implements Serializable{
    /**
     * The shared formatter gives a pattern such as 05-03 14:07, with no year. SimpleDateFormat is
     * not thread-safe, so getCreatedTimeStr() uses it under its lock.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINESE);
    /**
     * 原始ID
     */
    private String originId;
    private String parentId;
    private String id;
    /**
     * When this equals "priv", imagePartUrl adds target=user to the image URL.
     */
    private String picpos;
    /**
     * Appended to the image URL only when a watermark is requested.
     */
    private String code;
    private String description;
    private String tid;
    private Double price;
    /**
     * Read by cover() and picCount(); cover() expects a non-empty list whenever this is set.
     */
    private List<ProductPicDTO> pics;
    private String innerCode;
    /**
     * Milliseconds since the epoch, as java.util.Date expects.
     */
    private Long createdTime;
    private String uid;

    /**
     * Returns the name of the first picture whose sort is 0, else the first picture's name, else
     * null when pics is null; for sorts [2, 0, 1] it returns the second picture's name, for [null,
     * 3] the first's.
     */
    public String cover() {
        if (pics != null) {
            for (ProductPicDTO pic : pics) {
                if (pic.getSort() != null && pic.getSort() == 0) {
                    return pic.getName();
                }
            }
            return pics.get(0).getName();
        }
        return null;
    }

    public int picCount() {
        return pics == null ? 0 : pics.size();
    }

    /**
     * Same URL as the four-argument form, with no watermark parameters.
     */
    public String imagePartUrl(String name, Integer width, Integer quality) {
        return imagePartUrl(name, width, quality, false);
    }

    /**
     * For originId P1, name a.jpg, width 300, quality 80 and a "priv" picpos it gives
     * /index.php?pid=P1&name=a.jpg&width=300&quality=80&target=user; quality is left out when
     * null, and hasWater adds wf=true plus the product code.
     */
    public String imagePartUrl(String name, Integer width, Integer quality, boolean hasWater) {
        StringBuilder url = new StringBuilder("/index.php?pid=").append(getOriginId());
        url.append("&name=").append(name);
        url.append("&width=").append(width);
        if (quality != null) {
            url.append("&quality=").append(quality);
        }
        if ("priv".equals(getPicpos())) {
            url.append("&target=user");
        }
        if (hasWater) {
            url.append("&wf=true");
            url.append("&code=").append(getCode());
        }
        return url.toString();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * createdTime must be set, since unboxing a null Long here throws; 5 March 14:07 prints as
     * 03-05 14:07.
     */
    public String getCreatedTimeStr() {
        synchronized (sdf) {
            return sdf.format(new Date(createdTime));
        }
    }

    /**
     * The pattern "#0" prints no decimals and rounds half-even, so 12.5 gives "12元" and 13.5 gives
     * "14元"; price must be set.
     */
    public String getPriceStr() {
        return new DecimalFormat("#0").format(getPrice()) + "元";
    }

    /**
     * Same rounding as getPriceStr() but without the currency suffix.
     */
    public String priceStr() {
        return new DecimalFormat("#0").format(getPrice());
    }

    public String getOriginId() {
        return originId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicpos() {
        return picpos;
    }

    public void setPicpos(String picpos) {
        this.picpos = picpos;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public List<ProductPicDTO> getPics() {
        return pics;
    }

    public void setPics(List<ProductPicDTO> pics) {
        this.pics = pics;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public Long getCreatedTime() {
        return createdTime;
    }
}
