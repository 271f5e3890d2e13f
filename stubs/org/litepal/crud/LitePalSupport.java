// Stand-in replacing LitePal's org.litepal.crud.LitePalSupport (LitePal is not served by any registry
// here): base class of the mapped models; one table per class, one column per field (see DataHandler).
package org.litepal.crud;

public class LitePalSupport {
    /** Row id once saved or loaded, 0 before. */
    long baseObjId;

    /** Inserts the row, or rewrites it when this object was saved or loaded before. */
    public boolean save() {
        return DataHandler.save(this);
    }

    /**
     * Updates every row matching conditions (where clause with ?, then its arguments) with the fields
     * of this object that differ from a new instance's, as LitePal does.
     */
    public int updateAll(String... conditions) {
        return DataHandler.updateAll(this, conditions);
    }
}
