/*
 * Every call returns a FinalDb for the same file name and version, so all callers read and write
 * the same tables.
 */
package com.melnoro.znjf.intelligentteaching.support;

import android.content.Context;

import net.tsz.afinal.FinalDb;

/**
 * The app's one FinalDb, on jyt.db at version 7, the file GoodQuesReader also reads.
 */
public class DbManager {

	public static FinalDb getDb(Context context) {
		return FinalDb.create(context, "jyt.db", false, 7);
	}
}
