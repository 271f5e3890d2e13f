// Stand-in replacing LitePal's storage engine (LitePal is not served by any registry here), on
// android.database.sqlite. A model class maps to a table named after the class in lower case, with an
// "id" primary key and one column per declared non-static, non-transient field of type int, long,
// boolean, float, double, String or List<String> (stored as a JSON array); a field named id holds the
// row id. Tables are created on demand and missing columns are added with ALTER TABLE. Conditions are
// LitePal style (where clause with ?, then its arguments), always passed as SQL parameters.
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
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

public final class DataHandler {
    private static Context context;
    private static LitePalDB current;
    private static SQLiteOpenHelper helper;
    private static final Set<String> checkedTables = new HashSet<>();

    private DataHandler() {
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
        checkedTables.clear();
    }

    private static SQLiteDatabase db() {
        if (context == null) throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        if (current == null) throw new IllegalStateException("No database selected: call LitePal.use(LitePalDB)");
        if (helper == null) {
            helper = new SQLiteOpenHelper(context, current.getDbName() + ".db", null, current.getVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // columns of the mapped classes are added on demand, see table()
                }
            };
            SQLiteDatabase db = helper.getWritableDatabase();
            for (String name : current.getClassNames()) {
                try {
                    table(db, Class.forName(name));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("Mapped class not found: " + name, e);
                }
            }
        }
        return helper.getWritableDatabase();
    }

    /** Creates the class's table or adds its missing columns, once per opened database. */
    private static String table(SQLiteDatabase db, Class<?> cls) {
        String name = cls.getSimpleName().toLowerCase(Locale.ROOT);
        if (checkedTables.add(name)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> existing = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(" + name + ")", null)) {
                while (c.moveToNext()) existing.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
            }
            for (Field f : fields(cls)) {
                if (!existing.contains(column(f))) {
                    db.execSQL("ALTER TABLE " + name + " ADD COLUMN " + column(f) + " " + sqlType(f.getType()));
                }
            }
        }
        return name;
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || sqlType(f.getType()) == null
                        || column(f).equals("id")) continue;
                f.setAccessible(true);
                result.add(f);
            }
        }
        return result;
    }

    private static String column(Field f) {
        return f.getName().toLowerCase(Locale.ROOT);
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == long.class || t == boolean.class) return "INTEGER";
        if (t == float.class || t == double.class) return "REAL";
        if (t == String.class || t == List.class) return "TEXT";
        return null;
    }

    private static Field idField(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (column(f).equals("id") && !Modifier.isStatic(f.getModifiers())
                        && (f.getType() == long.class || f.getType() == int.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    private static void setId(Object model, long id) throws IllegalAccessException {
        if (model instanceof LitePalSupport) ((LitePalSupport) model).baseObjId = id;
        Field f = idField(model.getClass());
        if (f == null) return;
        if (f.getType() == int.class) f.setInt(model, (int) id);
        else f.setLong(model, id);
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
                else if (v instanceof Long) values.put(col, (Long) v);
                else if (v instanceof Float) values.put(col, (Float) v);
                else if (v instanceof Double) values.put(col, (Double) v);
                else if (v instanceof List) values.put(col, new JSONArray((List<?>) v).toString());
                else values.put(col, (String) v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public static synchronized <T> List<T> find(Class<T> cls, String[] conditions) {
        SQLiteDatabase db = db();
        List<T> result = new ArrayList<>();
        try (Cursor c = db.query(table(db, cls), null, where(conditions), args(conditions), null, null, "id")) {
            List<Field> fields = fields(cls);
            while (c.moveToNext()) {
                T model = cls.getDeclaredConstructor().newInstance();
                setId(model, c.getLong(c.getColumnIndexOrThrow("id")));
                for (Field f : fields) {
                    int i = c.getColumnIndex(column(f));
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (t == int.class) f.setInt(model, c.getInt(i));
                    else if (t == long.class) f.setLong(model, c.getLong(i));
                    else if (t == boolean.class) f.setBoolean(model, c.getInt(i) != 0);
                    else if (t == float.class) f.setFloat(model, c.getFloat(i));
                    else if (t == double.class) f.setDouble(model, c.getDouble(i));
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
        SQLiteDatabase db = db();
        return db.delete(table(db, cls), where(conditions), args(conditions));
    }

    static synchronized boolean save(LitePalSupport model) {
        SQLiteDatabase db = db();
        String table = table(db, model.getClass());
        ContentValues values = values(model, null);
        if (model.baseObjId > 0) {
            return db.update(table, values, "id = ?", new String[]{String.valueOf(model.baseObjId)}) > 0;
        }
        long id = db.insert(table, null, values);
        if (id == -1) return false;
        try {
            setId(model, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    static synchronized int updateAll(LitePalSupport model, String[] conditions) {
        SQLiteDatabase db = db();
        String table = table(db, model.getClass());
        ContentValues values;
        try {
            values = values(model, model.getClass().getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return values.size() == 0 ? 0 : db.update(table, values, where(conditions), args(conditions));
    }
}
