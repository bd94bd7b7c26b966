package wang.vs88.ws.entity;

/**
 * The answer of the upgrade check: whether a newer version exists (update), whether it must be
 * installed (require), its version code, its release notes as HTML and the APK's URL.
 */
public class SoftVersionDTO {
    private boolean update;
    private boolean require;
    private String code;
    private String description;
    private String url;

    public boolean isUpdate() {
        return update;
    }

    public boolean isRequire() {
        return require;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
