package lib.modules.main.core.bean;

/** One page of the first-run guide: its image, and whether it is the last page. */
public class GuidePage {
    private final int imageRes;
    private final boolean last;

    /**
     * Both values are fixed here; the class has no setters.
     */
    public GuidePage(int imageRes, boolean last) {
        this.imageRes = imageRes;
        this.last = last;
    }

    public int getImageRes() {
        return imageRes;
    }

    public boolean isLast() {
        return last;
    }
}
