/*
 * Provides a static SQLite handle to province data. The constructor copies province.db from the
 * assets into the app's databases directory when no file exists there, and getDatabase opens that
 * file lazily. The handle is static, so every instance shares one connection.
 */
package com.melnoro.znjf.intelligentteaching.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("SdCardPath")
public class ProvinceDatabase {
	static String databaseDir = "/data/data/com.melnoro.znjf.intelligentteaching/databases";
	static String databasePath = "/data/data/com.melnoro.znjf.intelligentteaching/databases/province.db";
	Context context;
	private static SQLiteDatabase database;

	public ProvinceDatabase(Context context) {
		this.context = context;
		copyDatabase();
	}

	// Copies the bundled province.db from assets on first use
	private void copyDatabase() {
		File f = new File(databaseDir);
		if (!f.exists()) {
			f.mkdirs();
		}
		File file = new File(databasePath);
		if (!file.exists()) {
			try {
				file.createNewFile();
				InputStream is = context.getAssets().open("province.db");
				OutputStream os = new FileOutputStream(databasePath);
				// Copies in 51200-byte chunks and writes only len bytes of each read, because the
				// last read is usually short.
				byte[] bt = new byte[51200];
				int len = 0;
				while ((len = is.read(bt)) != -1) {
					os.write(bt, 0, len);
				}
				os.close();
				is.close();
				// After a fresh copy, the constructor opens the handle itself.
				database = SQLiteDatabase.openOrCreateDatabase(databasePath,
						null);
			} catch (IOException e) {
				e.printStackTrace();
				// Deleting the partial file makes the next construction retry the copy instead of
				// finding an existing file.
				file.delete();
			}
		}
	}

	public SQLiteDatabase getDatabase() {
		if (database == null) {
			database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
		}
		return database;
	}
}
