/*
 * Stand-in for LitePal (not served): a small reflection ORM on android.database.sqlite. One table per
 * model class (named after the class), one column per String/int/long/short/boolean/float/double field
 * (boxed too; static, transient and @Column(ignore = true) fields are left out), an auto "id" column
 * that also fills the model's own "id" field. The database name comes from assets/litepal.xml.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LitePal {
    private static SQLiteOpenHelper sHelper;
    private static final Map<Class<?>, Table> TABLES = new HashMap<>();

    public static synchronized void initialize(Context context) {
        if (sHelper != null) return;
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String name = "litepal";
        try (InputStream in = app.getAssets().open("litepal.xml"); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // A missing litepal.xml or one without a dbname leaves the name "litepal" here,
            // whereas LitePal itself throws when no dbname is defined.
            Matcher m = Pattern.compile("<dbname\\s+value\\s*=\\s*\"([^\"]+)\"").matcher(s.hasNext() ? s.next() : "");
            if (m.find()) name = m.group(1);
        } catch (Exception ignored) {
            // no litepal.xml: keep the default name
        }
        // The version is fixed at 1 and onCreate and onUpgrade do nothing. LitePal builds and
        // upgrades its tables from the version and mapping list in litepal.xml; this stub instead
        // makes each table lazily in table() on first use.
        sHelper = new SQLiteOpenHelper(app, name.endsWith(".db") ? name : name + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Takes no column list, unlike LitePal's select(String... columns), so every column is always
     * loaded.
     */
    public static FluentQuery select() {
        return new FluentQuery();
    }

    public static <T> T find(Class<T> modelClass, long id) {
        return new FluentQuery().where("id=?", String.valueOf(id)).findFirst(modelClass);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    /** Deletes the rows matching the conditions ("col=?", args...), or all rows; returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        Table t = table(modelClass);
        return db().delete(t.name, where(conditions), args(conditions));
    }

    // ---- used by FluentQuery and LitePalSupport ----

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String limit) {
        Table t = table(modelClass);
        List<T> list = new ArrayList<>();
        try (Cursor c = db().query(t.name, null, where(conditions), args(conditions), null, null, "id", limit)) {
            while (c.moveToNext()) {
                T model = newInstance(modelClass);
                for (Field f : t.columns) readField(c, c.getColumnIndex(f.getName()), f, model);
                setId(t, model, c.getLong(c.getColumnIndex("id")));
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load " + modelClass.getName(), e);
        }
        return list;
    }

    /** Updates row [id] when it exists, else inserts; returns the row id (-1 on failure). */
    public static long saveRow(LitePalSupport model, long id) {
        Table t = table(model.getClass());
        ContentValues values = values(t, model);
        String[] byId = {String.valueOf(id)};
        if (id > 0 && db().update(t.name, values, "id=?", byId) > 0) return id;
        long newId = db().insert(t.name, null, values);
        if (newId > 0) setId(t, model, newId);
        return newId;
    }

    /** Updates the rows matching the conditions; returns the first matching row id, or 0 if none matched. */
    public static long updateRows(LitePalSupport model, String[] conditions) {
        Table t = table(model.getClass());
        long first;
        try (Cursor c = db().query(t.name, new String[]{"id"}, where(conditions), args(conditions), null, null, "id", "1")) {
            if (!c.moveToFirst()) return 0;
            first = c.getLong(0);
        }
        db().update(t.name, values(t, model), where(conditions), args(conditions));
        setId(t, model, first);
        return first;
    }

    // ---- internals ----

    private static final class Table {
        String name;
        Field idField;
        final List<Field> columns = new ArrayList<>();
    }

    private static final Set<Class<?>> INTEGERS = new HashSet<>(Arrays.asList(int.class, Integer.class,
            long.class, Long.class, short.class, Short.class, boolean.class, Boolean.class));
    private static final Set<Class<?>> REALS = new HashSet<>(Arrays.asList(float.class, Float.class, double.class, Double.class));

    private static SQLiteDatabase db() {
        if (sHelper == null) throw new IllegalStateException("LitePal.initialize(context) was not called");
        return sHelper.getWritableDatabase();
    }

    private static synchronized Table table(Class<?> modelClass) {
        Table t = TABLES.get(modelClass);
        if (t != null) return t;
        t = new Table();
        // LitePal names the table after the simple class name. This stub uses the full class name
        // with dots and dollar signs turned to underscores, so its tables do not match those of a
        // LitePal database.
        t.name = modelClass.getName().replace('.', '_').replace('$', '_');
        for (Class<?> k = modelClass; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int mod = f.getModifiers();
                Column column = f.getAnnotation(Column.class);
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || (column != null && column.ignore())) continue;
                Class<?> type = f.getType();
                if (f.getName().equalsIgnoreCase("id") && (type == long.class || type == Long.class || type == int.class || type == Integer.class)) {
                    f.setAccessible(true);
                    t.idField = f;
                } else if (type == String.class || INTEGERS.contains(type) || REALS.contains(type)) {
                    f.setAccessible(true);
                    t.columns.add(f);
                }
            }
        }
        SQLiteDatabase db = db();
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + t.name + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + t.name + "\")", null)) {
            while (c.moveToNext()) existing.add(c.getString(c.getColumnIndex("name")).toLowerCase());
        }
        // Columns missing from the table are added here on first use, whatever the version;
        // LitePal changes its tables only when the version in litepal.xml goes up.
        for (Field f : t.columns) {
            if (existing.contains(f.getName().toLowerCase())) continue;
            String sqlType = f.getType() == String.class ? "TEXT" : REALS.contains(f.getType()) ? "REAL" : "INTEGER";
            db.execSQL("ALTER TABLE \"" + t.name + "\" ADD COLUMN \"" + f.getName() + "\" " + sqlType);
        }
        TABLES.put(modelClass, t);
        return t;
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static ContentValues values(Table t, Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : t.columns) {
                String key = "\"" + f.getName() + "\"";
                Object v = f.get(model);
                if (v == null) values.putNull(key);
                else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
                else if (v instanceof Float || v instanceof Double) values.put(key, ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(key, ((Number) v).longValue());
                else values.put(key, v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void readField(Cursor c, int i, Field f, Object model) throws IllegalAccessException {
        Class<?> type = f.getType();
        if (i < 0 || c.isNull(i)) {
            if (!type.isPrimitive()) f.set(model, null);
        } else if (type == String.class) f.set(model, c.getString(i));
        else if (type == int.class || type == Integer.class) f.set(model, c.getInt(i));
        else if (type == long.class || type == Long.class) f.set(model, c.getLong(i));
        else if (type == short.class || type == Short.class) f.set(model, c.getShort(i));
        else if (type == boolean.class || type == Boolean.class) f.set(model, c.getInt(i) != 0);
        else if (type == float.class || type == Float.class) f.set(model, c.getFloat(i));
        else f.set(model, c.getDouble(i));
    }

    private static void setId(Table t, Object model, long id) {
        try {
            if (model instanceof LitePalSupport) BASE_OBJ_ID.setLong(model, id);
            if (t.idField == null) return;
            Class<?> type = t.idField.getType();
            t.idField.set(model, type == int.class || type == Integer.class ? (Object) (int) id : (Object) id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T newInstance(Class<T> modelClass) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<T> k = modelClass.getDeclaredConstructor();
        k.setAccessible(true);
        return k.newInstance();
    }

    private static final Field BASE_OBJ_ID;

    static {
        try {
            BASE_OBJ_ID = LitePalSupport.class.getDeclaredField("baseObjId");
            BASE_OBJ_ID.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
