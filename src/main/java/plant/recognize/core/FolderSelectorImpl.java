package plant.recognize.core;

/**
 * Carries the folder picker for the folder list's item clicks.
 */
public class FolderSelectorImpl implements FolderSelectListener {
    /**
     * Final, so clicks always reach the picker that built the list.
     */
    public final FolderPicker picker;

    public FolderSelectorImpl(FolderPicker picker) {
        this.picker = picker;
    }
}
