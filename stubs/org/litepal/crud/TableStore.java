// Stand-in replacing LitePal's storage engine (LitePal is not served by any registry here), on
// android.database.sqlite. A model class maps to a table named after the class in lower case, with an
// "id" primary key and one column per declared non-static field of type int, boolean, String or
// List<String> (stored as a JSON array). The tables of the selected database's classes are created when it
// is first opened. Conditions are LitePal style (where clause with ?, then its arguments), always passed as
// SQL parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.LitePalDB;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class TableStore {
    private static Context context;
    private static LitePalDB current;
    private static SQLiteOpenHelper helper;

    private TableStore() {
    }

    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext();
        close();
    }

    public static synchronized void use(LitePalDB litePalDB) {
        current = litePalDB;
        close();
    }

    private static void close() {
        if (helper != null) helper.close();
        helper = null;
    }

    private static SQLiteDatabase db() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context, current.getDbName() + ".db", null, current.getVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (String name : current.getClassNames()) {
                        Class<?> cls;
                        try {
                            cls = Class.forName(name);
                        } catch (ClassNotFoundException e) {
                            throw new IllegalStateException(e);
                        }
                        StringBuilder columns = new StringBuilder("id INTEGER PRIMARY KEY AUTOINCREMENT");
                        for (Field f : fields(cls)) {
                            columns.append(", ").append(column(f)).append(f.getType() == String.class || f.getType() == List.class ? " TEXT" : " INTEGER");
                        }
                        db.execSQL("CREATE TABLE " + table(cls) + " (" + columns + ")");
                    }
                }

                // Nothing is migrated here, so a higher version leaves every table as it was,
                // whereas LitePal alters the tables to match the model classes when the version
                // rises.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static String table(Class<?> cls) {
        return cls.getSimpleName().toLowerCase(Locale.ROOT);
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> result = new ArrayList<>();
        for (Field f : cls.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            result.add(f);
        }
        return result;
    }

    private static String column(Field f) {
        return f.getName().toLowerCase(Locale.ROOT);
    }

    private static ContentValues values(Object model, Object defaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(model.getClass())) {
                Object v = f.get(model);
                if (defaults != null && Objects.equals(v, f.get(defaults))) continue;
                String col = column(f);
                if (v == null) values.putNull(col);
                else if (v instanceof Boolean) values.put(col, (Boolean) v ? 1 : 0);
                else if (v instanceof Integer) values.put(col, (Integer) v);
                else if (v instanceof List) values.put(col, new JSONArray((List<?>) v).toString());
                else values.put(col, (String) v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static String where(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public static synchronized <T> List<T> find(Class<T> cls, String[] conditions) {
        List<T> result = new ArrayList<>();
        try (Cursor c = db().query(table(cls), null, where(conditions), args(conditions), null, null, "id")) {
            List<Field> fields = fields(cls);
            int[] indexes = new int[fields.size()];
            for (int j = 0; j < indexes.length; j++) indexes[j] = c.getColumnIndex(column(fields.get(j)));
            while (c.moveToNext()) {
                T model = cls.getDeclaredConstructor().newInstance();
                for (int j = 0; j < indexes.length; j++) {
                    Field f = fields.get(j);
                    int i = indexes[j];
                    if (c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (t == int.class) f.setInt(model, c.getInt(i));
                    else if (t == boolean.class) f.setBoolean(model, c.getInt(i) != 0);
                    else if (t == String.class) f.set(model, c.getString(i));
                    else {
                        JSONArray array = new JSONArray(c.getString(i));
                        List<String> list = new ArrayList<>();
                        for (int k = 0; k < array.length(); k++) list.add(array.getString(k));
                        f.set(model, list);
                    }
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalStateException("Cannot read " + cls.getName(), e);
        }
        return result;
    }

    public static synchronized int deleteAll(Class<?> cls, String[] conditions) {
        return db().delete(table(cls), where(conditions), args(conditions));
    }

    /**
     * The generated row id is not written back to the model, whereas LitePal's save() gives the
     * saved object its id.
     */
    static synchronized boolean save(LitePalSupport model) {
        return db().insert(table(model.getClass()), null, values(model, null)) != -1;
    }

    static synchronized int updateAll(LitePalSupport model, String[] conditions) {
        ContentValues values;
        try {
            values = values(model, model.getClass().getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return values.size() == 0 ? 0 : db().update(table(model.getClass()), values, where(conditions), args(conditions));
    }
}
