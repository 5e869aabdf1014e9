/*
 * Wraps a prebuilt SQLite database that ships in the app's assets. The file is copied into the
 * database directory whenever a helper is built and the file is missing. The class then offers
 * insert, update, delete and lookup calls on the tb_result contest table. Every query method goes
 * through the static mDB handle, which only openDataBase sets, so getmDBControler must run before
 * any of them. closeDataBase closes that handle and drops the shared helper, so the next
 * getmDBControler opens a fresh one.
 */
package com.dormeza.gateballscoreboard;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

class DataBaseController extends SQLiteOpenHelper {

	private final Context mContext;

	// Database Info
	private static final String DATABASE_NAME = "gateball_simple_scoreboard_db.db";
	private static final int DATABASE_VERSION = 1;

	// Table Names
	private static final String TB_RESULT = "tb_result";		// 경기결과 테이블

	public static SQLiteDatabase mDB;
	private static DataBaseController mDbHelper = null;
	private static String PACKAGENAME = "";

	public DataBaseController(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
		PACKAGENAME = context.getPackageName();
		// Errors from the check or the copy are caught and dropped, so the constructor still
		// returns if the asset copy fails.
		try {
			boolean isDBCheck = isCheckDB(context);
			Log.i("MiniApp", "DB Check=" + isDBCheck);
			if (!isDBCheck) {
				copyDB(mContext);
			} else {
				Log.i("MiniApp", "DB Check=" + isDBCheck);
			}
		} catch (Exception e) {
		}
	}


	public boolean isCheckDB(Context mContext) {
		// Same path the helper opens for DATABASE_NAME; only whether the file exists is checked,
		// not its contents.
		String filePath = mContext.getDatabasePath(DATABASE_NAME).getPath();
		File file = new File(filePath);
		return file.exists();
	}


	/**
	 * Copies assets/db/DATABASE_NAME into the database path in 1024-byte chunks. For example, a
	 * 3000-byte asset is read as 1024, 1024 and 952 bytes before read returns -1.
	 */
	public void copyDB(Context mContext) {
		Log.d("MiniApp", "copyDB");
		AssetManager manager = mContext.getAssets();
		String folderPath = mContext.getDatabasePath(DATABASE_NAME).getParent();
		String filePath = mContext.getDatabasePath(DATABASE_NAME).getPath();
		File folder = new File(folderPath);
		File file = new File(filePath);

		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			InputStream is = manager.open("db/" + DATABASE_NAME);
			BufferedInputStream bis = new BufferedInputStream(is);

			// Creates the databases folder if it is missing, because FileOutputStream does not
			// create parent directories.
			if (!folder.exists()) {
				folder.mkdirs();
			}

			// Deletes any existing file first, so the asset's bytes replace the old contents
			// instead of being added to them.
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			}

			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);

			byte[] buffer = new byte[1024];
			int read = 0;
			while ((read = bis.read(buffer, 0, buffer.length)) != -1) {
				bos.write(buffer, 0, read);
			}
			bos.flush();

			bos.close();
			fos.close();
			bis.close();
			is.close();

		} catch (IOException e) {
			// An IOException only writes a log line, and the method then returns normally.
			Log.e("ErrorMessage : ", e.getMessage());
		}
	}

	/**
	 * Left empty because the tables come from the copied asset file and are not created here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}


	/**
	 * Returns 0 whenever the handle is open, even if the delete threw an exception or matched no
	 * row. It returns -1 only when the handle is closed.
	 */
	public int deleteCompetitionData(int del_no) {
		int ret_val = -1;

		if (mDB.isOpen()) {
			try {
				mDB.delete(TB_RESULT,"result_no = ?",new String[]{String.valueOf(del_no)});
			}catch (Exception ex) {
				Log.e("DELETE", ex.getMessage());
			}
			ret_val = 0;
		}
		return ret_val;
	}

	/**
	 * Returns an open cursor over all rows and columns, and the caller must close it. tableName is
	 * placed into the SQL text exactly as passed.
	 */
	public Cursor getDataBaseRows(String tableName) {
		String queryString = "SELECT * FROM " + tableName;
		return mDB.rawQuery(queryString, null);
	}

	/**
	 * The argument is not used: every row of tb_result is deleted, and the method returns whatever
	 * SQLiteDatabase.delete reports.
	 */
	public int deleteAllResultInfo(String result_info) {
		return mDB.delete(TB_RESULT, null, null);
	}

	/**
	 * The cursor is closed before the answer is returned.
	 */
	public boolean isContestResult(int no) {

		// For no = 7 the query is SELECT * FROM tb_result WHERE result_no = 7, and a row count
		// above zero means that result exists.
		String strSql = "SELECT * FROM " + TB_RESULT + " WHERE" +
				" result_no" + " = " + no;

		Cursor c = mDB.rawQuery(strSql, null);

		if (c.getCount() > 0) {
			c.close();
			return true;
		} else {
			c.close();
			return false;
		}
	}

	public int insertGameResult(String team_1_title,
								String team_2_title,
								int team_1_score_1,
								int team_1_score_2,
								int team_1_score_3,
								int team_1_score_4,
								int team_1_score_5,
								int team_2_score_1,
								int team_2_score_2,
								int team_2_score_3,
								int team_2_score_4,
								int team_2_score_5,
								int team_1_total_score,
								int team_2_total_score) {

		try {
			// com_date is taken from the device clock in yyyy-MM-dd HH:mm:ss with a 24-hour clock,
			// so callers never pass a date in.
			Date date = new Date();
			SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			ContentValues saveData = new ContentValues();
			saveData.put("com_date", simpleDate.format(date));
			saveData.put("team_1_title", team_1_title);
			saveData.put("team_2_title", team_2_title);

			saveData.put("team_1_score_1", team_1_score_1);
			saveData.put("team_1_score_2", team_1_score_2);
			saveData.put("team_1_score_3", team_1_score_3);
			saveData.put("team_1_score_4", team_1_score_4);
			saveData.put("team_1_score_5", team_1_score_5);
			saveData.put("team_2_score_1", team_2_score_1);
			saveData.put("team_2_score_2", team_2_score_2);
			saveData.put("team_2_score_3", team_2_score_3);
			saveData.put("team_2_score_4", team_2_score_4);
			saveData.put("team_2_score_5", team_2_score_5);

			saveData.put("team_1_total_score", team_1_total_score);
			saveData.put("team_2_total_score", team_2_total_score);

			// insert returns the new row id, or -1 if the insert fails. The cast to int keeps only
			// the low 32 bits of the long id.
			return (int) mDB.insert(TB_RESULT, null, saveData);

		} catch (Exception e) {
			// An exception is logged and becomes -1, the same value a failed insert returns.
			Log.d("Error", e.toString());
		}
		return -1;
	}

	/**
	 * Only the ten scores and the two totals are rewritten; the team titles and com_date keep the
	 * values stored at insert time.
	 */
	public int updateGameResult(int no,
								int team_1_score_1,
								int team_1_score_2,
								int team_1_score_3,
								int team_1_score_4,
								int team_1_score_5,
								int team_2_score_1,
								int team_2_score_2,
								int team_2_score_3,
								int team_2_score_4,
								int team_2_score_5,
								int team_1_total_score,
								int team_2_total_score) {
		int ret = -1;

		if (mDB.isOpen()) {
			ContentValues saveData = new ContentValues();
			saveData.put("team_1_score_1", team_1_score_1);
			saveData.put("team_1_score_2", team_1_score_2);
			saveData.put("team_1_score_3", team_1_score_3);
			saveData.put("team_1_score_4", team_1_score_4);
			saveData.put("team_1_score_5", team_1_score_5);
			saveData.put("team_2_score_1", team_2_score_1);
			saveData.put("team_2_score_2", team_2_score_2);
			saveData.put("team_2_score_3", team_2_score_3);
			saveData.put("team_2_score_4", team_2_score_4);
			saveData.put("team_2_score_5", team_2_score_5);
			saveData.put("team_1_total_score", team_1_total_score);
			saveData.put("team_2_total_score", team_2_total_score);
			// Returns the number of rows updated, which is 0 when no row has that result_no; ret
			// stays -1 when the handle is closed.
			ret = mDB.update(TB_RESULT, saveData , "result_no"+ "=" + no,null);
		}

		return ret;
	}



	/**
	 * The check on the static mDbHelper opens the database once, until closeDataBase resets the
	 * helper. The new helper's constructor runs the asset check again before getWritableDatabase
	 * is called.
	 */
	private void openDataBase() {
		if (mDbHelper == null) {
			mDbHelper = new DataBaseController(mContext);
			mDB = mDbHelper.getWritableDatabase();
		}
	}


	/**
	 * Returns the shared static helper rather than this instance. Both reach the same static mDB.
	 */
	public DataBaseController getmDBControler() {
		openDataBase();
		return mDbHelper;
	}

	/**
	 * After this call mDB still points at the closed database. deleteCompetitionData and
	 * updateGameResult check isOpen and return -1 in that state.
	 */
	public void closeDataBase() {
		if (null != mDbHelper) {
			Log.e("TAG", "Exception in Close SQL");
			mDB.close();
			mDbHelper = null;
		}
	}

}
