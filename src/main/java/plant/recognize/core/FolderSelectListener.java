/*
 * Empty marker type for FolderAdapter's callback; FolderItemClickListener casts it to
 * FolderSelectorImpl before use.
 */
package plant.recognize.core;

public interface FolderSelectListener {
}
