package plant.recognize.core;

/**
 * Holder of the photo grid's selection callback type.
 */
public class PhotoCallbacks {
    /**
     * Adds nothing to PhotoSelectCallback; it only gives that type a name here.
     */
    public interface PhotoResultCallback extends PlantPhotoAdapter.PhotoSelectCallback {
    }
}
