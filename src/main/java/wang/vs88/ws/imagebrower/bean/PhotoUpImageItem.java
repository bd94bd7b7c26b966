package wang.vs88.ws.imagebrower.bean;

import java.io.Serializable;

/**
 * 相册中的一张图片：文件路径和是否已选中
 */
public class PhotoUpImageItem implements Serializable {

    private String imagePath;
    private boolean selected;

    public PhotoUpImageItem(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
