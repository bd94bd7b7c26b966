package wang.vs88.ws.entity;

/**
 * One choice of a picker: the value (an id) and the text shown for it.
 */
public class SelectItemData {
    private String value;
    private String text;

    public SelectItemData() {
    }

    public SelectItemData(String value, String text) {
        this.value = value;
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
