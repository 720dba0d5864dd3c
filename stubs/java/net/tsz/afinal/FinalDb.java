/*
 * Our stand-in replacement of afinal's net.tsz.afinal.FinalDb, written from the app's callers: it
 * stores beans in SQLite. Table = class name with '_' for '.', columns = the bean's field names,
 * primary key = the field marked @Id or named "id" (INTEGER PRIMARY KEY AUTOINCREMENT). Tables are
 * created, and missing columns added, the first time a class is used. Where and order-by strings are
 * raw SQL fragments used as given; values this class writes go in as parameters.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.annotation.sqlite.Id;

public class FinalDb {
	private static final Map<String, FinalDb> DBS = new HashMap<String, FinalDb>();

	private final SQLiteDatabase db;
	private final boolean debug;
	private final Set<Class<?>> checkedTables = Collections.synchronizedSet(new HashSet<Class<?>>());

	private FinalDb(SQLiteDatabase db, boolean debug) {
		this.db = db;
		this.debug = debug;
	}

	/**
	 * Opens (or creates) the database file dbName in the app's databases directory. The file's
	 * user_version is raised to dbVersion when it is lower; no other upgrade is done. One FinalDb is
	 * kept per database file.
	 */
	public static synchronized FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion) {
		String path = context.getDatabasePath(dbName).getAbsolutePath();
		FinalDb finalDb = DBS.get(path);
		if (finalDb == null || !finalDb.db.isOpen()) {
			SQLiteDatabase db = context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
			// Only user_version is raised; the tables and rows stay as they are. afinal, when no
			// upgrade listener is given, drops all tables on a version upgrade.
			if (db.getVersion() < dbVersion) {
				db.setVersion(dbVersion);
			}
			finalDb = new FinalDb(db, isDebug);
			DBS.put(path, finalDb);
		}
		return finalDb;
	}

	public void save(Object entity) {
		Field idField = idField(entity.getClass());
		ContentValues values = values(entity, null, idField);
		long rowId = db.insert(table(entity.getClass()), null, values);
		// Unlike afinal, whose save() leaves the entity's id as it was and whose saveBindId()
		// writes the new row id back, this save() always writes the row id into the id field when
		// the insert succeeds.
		if (rowId != -1 && idField != null) {
			setValue(idField, entity, rowId);
		}
	}

	public void update(Object entity) {
		Field idField = idField(entity.getClass());
		db.update(table(entity.getClass()), values(entity, null, idField), idColumn(idField) + "=?",
				new String[] { String.valueOf(getValue(idField, entity)) });
	}

	public void update(Object entity, String strWhere) {
		db.update(table(entity.getClass()), values(entity, null, idField(entity.getClass())), where(strWhere), null);
	}

	/** Writes only the named column of the entity to every row matching strWhere (empty = all rows). */
	public void update(Object entity, String strWhere, String column) {
		update(entity, strWhere, Collections.singletonList(column));
	}

	/** Writes only the named columns of the entity to every row matching strWhere (empty = all rows). */
	public void update(Object entity, String strWhere, List<String> columns) {
		ContentValues values = values(entity, columns, null);
		if (values.size() > 0) {
			db.update(table(entity.getClass()), values, where(strWhere), null);
		}
	}

	public void delete(Object entity) {
		Field idField = idField(entity.getClass());
		db.delete(table(entity.getClass()), idColumn(idField) + "=?",
				new String[] { String.valueOf(getValue(idField, entity)) });
	}

	public void deleteByWhere(Class<?> clazz, String strWhere) {
		db.delete(table(clazz), where(strWhere), null);
	}

	public <T> T findById(Object id, Class<T> clazz) {
		List<T> list = query(clazz, idColumn(idField(clazz)) + "=?", new String[] { String.valueOf(id) }, null);
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return query(clazz, null, null, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		return query(clazz, where(strWhere), null, null);
	}

	/** Rows matching strWhere in ascending orderBy order. */
	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
		return query(clazz, where(strWhere), null, orderBy);
	}

	private <T> List<T> query(Class<T> clazz, String where, String[] args, String orderBy) {
		String table = table(clazz);
		if (debug) {
			Log.d("FinalDb", "select from " + table + " where " + where + " order by " + orderBy);
		}
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query(table, null, where, args, null, null, orderBy);
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field field : fields(clazz)) {
					int index = cursor.getColumnIndex(column(field));
					if (index < 0 || (cursor.isNull(index) && field.getType().isPrimitive())) {
						continue;
					}
					field.set(entity, cursor.isNull(index) ? null : read(cursor, index, field.getType()));
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(index);
		} else if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else {
			return new Date(cursor.getLong(index));
		}
	}

	/** The entity's columns (only those named in onlyColumns when it is not null), without skipField. */
	private ContentValues values(Object entity, List<String> onlyColumns, Field skipField) {
		ContentValues values = new ContentValues();
		for (Field field : fields(entity.getClass())) {
			if (field.equals(skipField) || (onlyColumns != null && !onlyColumns.contains(column(field)))) {
				continue;
			}
			Object value = getValue(field, entity);
			String name = column(field);
			if (value == null) {
				values.putNull(name);
			} else if (value instanceof Date) {
				values.put(name, ((Date) value).getTime());
			} else if (value instanceof Boolean) {
				values.put(name, ((Boolean) value) ? 1 : 0);
			} else if (value instanceof String) {
				values.put(name, (String) value);
			} else if (value instanceof Float || value instanceof Double) {
				values.put(name, ((Number) value).doubleValue());
			} else {
				values.put(name, ((Number) value).longValue());
			}
		}
		if (debug) {
			Log.d("FinalDb", entity.getClass().getName() + " " + values);
		}
		return values;
	}

	private static String where(String strWhere) {
		return strWhere == null || strWhere.trim().length() == 0 ? null : strWhere;
	}

	/** Table name of clazz; creates the table, or adds missing columns, on first use. */
	private String table(Class<?> clazz) {
		String table = clazz.getName().replace('.', '_');
		if (!checkedTables.contains(clazz)) {
			createTable(clazz, table);
		}
		return table;
	}

	private synchronized void createTable(Class<?> clazz, String table) {
		if (checkedTables.contains(clazz)) {
			return;
		}
		Field idField = idField(clazz);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (");
		if (idField != null) {
			sql.append(column(idField)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		}
		for (Field field : fields(clazz)) {
			if (!field.equals(idField)) {
				sql.append(sql.charAt(sql.length() - 1) == '(' ? "" : ", ").append(column(field)).append(' ')
						.append(sqlType(field.getType()));
			}
		}
		db.execSQL(sql.append(')').toString());
		Set<String> existing = new HashSet<String>();
		Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		try {
			while (cursor.moveToNext()) {
				existing.add(cursor.getString(cursor.getColumnIndex("name")));
			}
		} finally {
			cursor.close();
		}
		// afinal only creates a table that does not exist and never alters an existing one. Here a
		// field added to a bean later becomes a new column: the rows already stored get NULL in
		// it, and a primitive field read from such a row keeps its Java default.
		for (Field field : fields(clazz)) {
			if (!existing.contains(column(field)) && !field.equals(idField)) {
				db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column(field) + " " + sqlType(field.getType()));
			}
		}
		checkedTables.add(clazz);
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		return "INTEGER";
	}

	/** Stored fields: non-static, non-transient fields of supported types, superclasses included. */
	private static List<Field> fields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()
						&& isSupported(field.getType())) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static boolean isSupported(Class<?> type) {
		return type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == float.class || type == Float.class
				|| type == double.class || type == Double.class || type == boolean.class || type == Boolean.class
				|| type == String.class || type == Date.class;
	}

	private static Field idField(Class<?> clazz) {
		Field named = null;
		for (Field field : fields(clazz)) {
			if (field.isAnnotationPresent(Id.class)) {
				return field;
			}
			// Only a field named "id" is used when no field has @Id; afinal also looks for a field
			// named "_id" before it falls back to "id".
			if (named == null && field.getName().equals("id")) {
				named = field;
			}
		}
		return named;
	}

	private static String idColumn(Field idField) {
		if (idField == null) {
			throw new IllegalArgumentException("no id field");
		}
		return column(idField);
	}

	/** The column of a field: its name, or the column given in its @Id. */
	private static String column(Field field) {
		Id id = field.getAnnotation(Id.class);
		return id != null && id.column().length() > 0 ? id.column() : field.getName();
	}

	private static Object getValue(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void setValue(Field idField, Object entity, long rowId) {
		Class<?> type = idField.getType();
		Object value = type == long.class || type == Long.class ? (Object) rowId
				: type == String.class ? (Object) String.valueOf(rowId) : (Object) (int) rowId;
		try {
			idField.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
