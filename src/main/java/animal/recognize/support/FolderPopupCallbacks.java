package animal.recognize.support;

/**
 * Holder of the folder popup's callback type; the popup reaches the photo activity through it.
 */
public class FolderPopupCallbacks {
    /**
     * An empty marker type. onFolderClick casts the listener to PhotoActivityCallback to reach the
     * activity.
     */
    public interface FolderCallback {
    }
}
