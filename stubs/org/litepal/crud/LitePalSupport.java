/*
 * Stand-in for LitePal's LitePalSupport (not served): a model saved to its own SQLite table (see
 * org.litepal.LitePal). The row id is kept here and copied into the model's own "id" field if it has one.
 */
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    /** Row id once saved or loaded; 0 when not in the database. Transient so Gson leaves it alone. */
    private transient long baseObjId;

    /** Inserts the model, or updates its row when it was saved or loaded before. */
    public boolean save() {
        baseObjId = LitePal.saveRow(this, baseObjId);
        return baseObjId > 0;
    }

    /** Updates every row matching the conditions ("col=?", args...) with this model's values, or inserts it. */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) return save();
        long id = LitePal.updateRows(this, conditions);
        if (id > 0) {
            baseObjId = id;
            return true;
        }
        baseObjId = LitePal.saveRow(this, 0);
        return baseObjId > 0;
    }

    /** Deletes this model's row; returns the number of rows deleted. */
    public int delete() {
        if (baseObjId <= 0) return 0;
        // Deletes only this row; LitePal's delete also removes the rows of associated models.
        int n = LitePal.deleteAll(getClass(), "id=?", String.valueOf(baseObjId));
        baseObjId = 0;
        return n;
    }
}
