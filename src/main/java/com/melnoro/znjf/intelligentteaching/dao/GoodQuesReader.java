/*
 * Loads one page of saved GoodQues rows from the local jyt.db SQLite database, filtered by mid and
 * subjectId and ordered by collecttime descending. The constructor only builds the open helper.
 * Each queryGoodQues call opens the database, runs the query and copies every row into a GoodQues
 * bean. It then closes both the cursor and the database through closeQuietly, so the next call
 * opens the database again.
 */
package com.melnoro.znjf.intelligentteaching.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.melnoro.znjf.intelligentteaching.bean.GoodQues;
import com.melnoro.znjf.intelligentteaching.db.AppSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 查询本地数据库中的优题
 */
@SuppressLint("SimpleDateFormat")
public class GoodQuesReader {
	/**
	 * Creates connections to jyt.db; it lives as long as this object and is asked for a database
	 * on every query.
	 */
	private AppSQLiteOpenHelper dbHelper;
	/**
	 * Handle for the query in progress; each queryGoodQues call reassigns it and closes it at the
	 * end.
	 */
	private SQLiteDatabase database;

	public GoodQuesReader(Context context) {
		dbHelper = new AppSQLiteOpenHelper(context, "jyt.db");
	}

	/**
	 * The null checks let this run on the rawQuery failure path, where the cursor was never
	 * assigned.
	 */
	private void closeQuietly(Cursor cursor, SQLiteDatabase db) {
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
	}

	/**
	 * Pages with limit and offset: limit 10 with offset 20 returns the 21st to 30th rows of the
	 * newest-first order. Returns an empty list, never null, when the query fails or matches
	 * nothing.
	 */
	public List<GoodQues> queryGoodQues(int mid, int limit, int offset,
										String subjectId) {
		List<GoodQues> list = new ArrayList<GoodQues>();
		Cursor cursor = null;
		try {
			database = dbHelper.getWritableDatabase();
			// The int values are joined into the SQL text, while subjectId is bound through the ?
			// placeholder, so its text needs no quoting.
			String sql = "select * from com_melnoro_znjf_intelligentteaching_bean_GoodQues"
					+ " where mid=" + mid +" and subjectId=? order by collecttime DESC limit " + limit
					+ " offset " + offset;
			try {
				cursor = database.rawQuery(sql, new String[] { subjectId });
			} catch (Exception e) {
				Log.i("TAG", "e--->"+e.getMessage());
				closeQuietly(cursor, database);
				return list;
			}
			while (cursor.moveToNext()) {
				GoodQues ques = new GoodQues();
				ques.setMid(cursor.getInt(cursor.getColumnIndex("mid")));
				ques.setQuesId(cursor.getInt(cursor.getColumnIndex("quesId")));
				ques.setTypeId(cursor.getInt(cursor.getColumnIndex("typeId")));
				ques.setBookId(cursor.getInt(cursor.getColumnIndex("bookId")));
				ques.setBaseQuesTypeId(cursor.getInt(cursor
						.getColumnIndex("baseQuesTypeId")));
				ques.setChapterId(cursor.getInt(cursor
						.getColumnIndex("chapterId")));
				ques.setIsmedia(cursor.getInt(cursor.getColumnIndex("ismedia")));
				ques.setDPaperId(cursor.getInt(cursor.getColumnIndex("dPaperId")));

				// Each text column is copied only when StringUtils.isEmpty is false, so a NULL or
				// empty column leaves that bean field at its own default.
				if (!StringUtils.isEmpty(cursor.getString(cursor
						.getColumnIndex("title")))) {
					ques.setTitle(cursor.getString(cursor
							.getColumnIndex("title")));
				}
				if (!StringUtils.isEmpty(cursor.getString(cursor
						.getColumnIndex("options")))) {
					ques.setOptions(cursor.getString(cursor
							.getColumnIndex("options")));
				}
				if (!StringUtils.isEmpty(cursor.getString(cursor
						.getColumnIndex("answer")))) {
					ques.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
				}
				if (!StringUtils.isEmpty(cursor.getString(cursor
						.getColumnIndex("answerDetail")))) {
					ques.setAnswerDetail(cursor.getString(cursor
							.getColumnIndex("answerDetail")));
				}
				if (!StringUtils.isEmpty(cursor.getString(cursor
						.getColumnIndex("subjectId")))) {
					ques.setSubjectId(cursor.getString(cursor
							.getColumnIndex("subjectId")));
				}
				if (!StringUtils.isEmpty(cursor.getString(cursor
						.getColumnIndex("mediapath")))) {
					ques.setMediapath(cursor.getString(cursor
							.getColumnIndex("mediapath")));
				}
				if (!StringUtils.isEmpty(cursor.getString(cursor
						.getColumnIndex("collecttime")))) {
					ques.setCollecttime(cursor.getString(cursor
							.getColumnIndex("collecttime")));
				}
				if (!StringUtils.isEmpty(cursor.getString(cursor
						.getColumnIndex("goodSubQueslist")))) {
					ques.setGoodSubQueslist(cursor.getString(cursor
							.getColumnIndex("goodSubQueslist")));
				}
				if (!StringUtils.isEmpty(cursor.getString(cursor
						.getColumnIndex("videoName")))) {
					ques.setVideoName(cursor.getString(cursor
							.getColumnIndex("videoName")));
				}
				list.add(ques);
			}
			closeQuietly(cursor, database);
			Log.i("TAG", "list.size()--->"+list.size());
		} catch (Exception e) {
		}
		// Any exception after the query ran is swallowed by the catch above, so the caller gets
		// whatever rows were mapped before it.
		return list;
	}
}
