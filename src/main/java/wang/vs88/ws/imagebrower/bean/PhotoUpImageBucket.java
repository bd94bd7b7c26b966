package wang.vs88.ws.imagebrower.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册（MediaStore 的 bucket）：名称和其中的图片，第一张作封面
 */
public class PhotoUpImageBucket implements Serializable {

    private String bucketName;
    private List<PhotoUpImageItem> imageList = new ArrayList<>();

    public PhotoUpImageBucket(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getBucketName() {
        return bucketName;
    }

    public List<PhotoUpImageItem> getImageList() {
        return imageList;
    }
}
