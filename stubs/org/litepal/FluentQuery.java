/*
 * Stand-in for LitePal's FluentQuery (not served): LitePal.select().where("col=?", args...).find/findFirst.
 */
package org.litepal;

import java.util.List;

public class FluentQuery {
    private String[] conditions;

    FluentQuery() {
    }

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.query(modelClass, conditions, null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = LitePal.query(modelClass, conditions, "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
