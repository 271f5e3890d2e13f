// Stand-in replacing LitePal's org.litepal.LitePal (LitePal is not served by any registry here):
// the static entry points the app calls, over android.database.sqlite (see crud.TableStore).
package org.litepal;

import android.content.Context;

import org.litepal.crud.TableStore;

import java.util.List;

public class LitePal {
    public static void initialize(Context context) {
        TableStore.initialize(context);
    }

    /** Selects the database to work on; its tables are created from the listed classes when it opens. */
    public static void use(LitePalDB litePalDB) {
        TableStore.use(litePalDB);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return TableStore.find(modelClass, new String[0]);
    }

    /** conditions[0] is the where clause with ?, the rest are its arguments. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return TableStore.deleteAll(modelClass, conditions);
    }
}
