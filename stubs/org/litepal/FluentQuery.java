// Stand-in replacing LitePal's org.litepal.FluentQuery (LitePal is not served by any registry here):
// the query that LitePal.where(...) returns.
package org.litepal;

import org.litepal.crud.TableStore;

import java.util.List;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return TableStore.find(modelClass, conditions);
    }
}
