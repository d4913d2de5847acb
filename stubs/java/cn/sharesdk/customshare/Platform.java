package cn.sharesdk.customshare;

/**
 * Stand-in for the custom ShareSDK share dialog's Platform: one place to share to, with its icon
 * resource and its label.
 */
public class Platform {
    private final int image;
    private final String tag;

    public Platform(int image, String tag) {
        this.image = image;
        this.tag = tag;
    }

    public int getImage() {
        return image;
    }

    public String getTag() {
        return tag;
    }
}
