package landmark.recognize;

/**
 * Holder of the folder popup's callback type; the popup reaches the photo activity through it.
 */
public class PermissionHelper {
    /**
     * Declares no methods; it only names the type the callback is passed as.
     */
    public interface Listener {
    }
}
