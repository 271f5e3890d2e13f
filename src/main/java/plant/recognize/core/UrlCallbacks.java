package plant.recognize.core;

/**
 * Holder of the result pages' callback type that opens a web page.
 */
public class UrlCallbacks {
    /**
     * Extends the pager listener, so one host gets both card events and link opening.
     */
    public interface UrlResultCallback extends PlantInfoPagerAdapter.PlantInfoListener {
        void openUrl(String url);
    }
}
