// Stand-in replacing LitePal's org.litepal.crud.LitePalSupport (LitePal is not served by any registry
// here): base class of the mapped models; one table per class, one column per field (see TableStore).
package org.litepal.crud;

public class LitePalSupport {
    /** Inserts this object as a new row. */
    public boolean save() {
        return TableStore.save(this);
    }

    /**
     * Updates every row matching conditions (where clause with ?, then its arguments) with the fields
     * of this object that differ from a new instance's, as LitePal does.
     */
    public int updateAll(String... conditions) {
        return TableStore.updateAll(this, conditions);
    }
}
