/*
 * Wraps one SQLite file behind a lazily built singleton that opens a writable connection and keeps
 * it in db. Every query, insert, update, delete and transaction call goes straight to that
 * connection, so callers get the helper through getInstance, which opens it, before using any
 * other method. onCreate builds no tables; callers create them through createAfterdrop, and
 * onUpgrade patches the user table when upgrading from version 1. close releases the connection
 * and drops the singleton, so the next getInstance opens a fresh one.
 */
package com.tencent.tmgp.omawc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.common.info.NullInfo;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Shared instance; null before the first getInstance call and after close.
	 */
	private static volatile DatabaseHelper helperInstance;

	//DB_Version
	public static final int DB_VERSION = 2;

	//DB_Name
	public static final String DB_NAME = "wecolor.db";

	//Default Table Column
	public static final String _ID = "_id";

	//DB
	private SQLiteDatabase db;

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// init Class method
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static DatabaseHelper getInstance(){
		// Returns null while no application context exists, so callers must check the result.
		if( NullInfo.isNull(GlobalApplication.getGlobalApplicationContext()) ){
			return null;
		}

		if(helperInstance == null){
			helperInstance = new DatabaseHelper(GlobalApplication.getGlobalApplicationContext());
		}

		// Opening the writable database runs onCreate or onUpgrade when the file is new or older
		// than DB_VERSION.
		if(helperInstance.db == null){
			helperInstance.db = helperInstance.getWritableDatabase();
		}

		return helperInstance;
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Override init Method
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Keeps the connection being created; no schema is made here.
		this.db = db;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// A version 1 file gains two text columns on TB_USER; any other old version is left
		// unchanged.
		switch (oldVersion){
		case 1:
			db.execSQL("ALTER TABLE TB_USER ADD COLUMN PROFILE_BG_IMAGE TEXT;");
			db.execSQL("ALTER TABLE TB_USER ADD COLUMN PROFILE_MESSAGE TEXT;");
			break;
		default:
			break;
		}

	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Public Method
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	@Override
	public void close(){
		if(helperInstance != null){
			// Clearing the static reference makes the next getInstance build a new helper and
			// reopen the file.
			db.close();
			helperInstance = null;
		}
	}

	private void execMultipleSQL(SQLiteDatabase db, String sql)  {
		// Blank statements are skipped rather than sent to SQLite.
		if(sql.trim().length() > 0){
			db.execSQL(sql);
		}
	}

	private void execMultipleSQL(SQLiteDatabase db, String[] sqlStatements){
		for(String s : sqlStatements){
			String statement = s;
			if(statement.trim().length() > 0){
				db.execSQL(statement);

			}
		}
	}

	private void execMultipleSQL(SQLiteDatabase db, ArrayList<String> sqlStatements){
		for(String s : sqlStatements){
			String statement = s;
			if(statement.trim().length() > 0){
				db.execSQL(statement);

			}
		}
	}

	public void createAfterdrop(String tableName, String sql){
		db.beginTransaction();
		try
		{
			// The drop and the create share one transaction. If either throws SQLException,
			// setTransactionSuccessful is skipped and endTransaction rolls back, leaving the
			// earlier table in place; the error is only printed.
			String sqlDrop = "DROP TABLE IF EXISTS " + tableName;
			execMultipleSQL(db, sqlDrop);
			execMultipleSQL(db, sql);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	public Cursor query(String table, String[] columns){
		// Each shorter query overload fills the missing arguments with null and ends in the
		// eight-argument form.
		return query(table, columns, null, null, null, null, null);
	}

	public Cursor query(String table, String[] columns, long id){
		// The id is joined into the clause, so 42 becomes "_id=42".
		return query(table, columns, "_id=" + id, null, null, null, null);
	}

	public Cursor query(String table, String[] columns, String selection){
		return query(table, columns, selection, null, null, null, null);
	}

	public Cursor query(String table, String[] columns, String selection, String orderBy){
		return query(table, columns, selection, null, null, null, orderBy);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy){
		return query(table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit){
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	public Cursor queryFromBuilder(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit){
		// Gives the same kind of cursor as query, but built through SQLiteQueryBuilder with the
		// table string as its source.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(table);

		return qb.query(db, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	public Cursor rawQuery(String sql){
		return db.rawQuery(sql, null);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs){
		return db.rawQuery(sql, selectionArgs);
	}

	public long insert(String table, ContentValues values){
		// Uses replace, not insert: a row that clashes on a unique key is removed and the new one
		// written. It returns the row id, or -1 on error.
		return db.replace(table, null, values);
	}
	
	public long insertOrIgnore(String table, ContentValues values){
		// With CONFLICT_IGNORE, an existing clashing row stays as it is and the new values are
		// dropped.
		return db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public int update(String table, ContentValues values, long id){
		// Update and delete return the number of affected rows. Where clauses are used exactly as
		// given, with no bound arguments.
		return db.update(table, values, "_id=" + id, null);
	}

	public int update(String table, ContentValues values, String where){
		return db.update(table, values, where, null);
	}

	public int delete(String table, String where){
		return db.delete(table, where, null);
	}

	public int delete(String table, long id){
		return db.delete(table, "_id=" + id, null);
	}

	public void execSQL(String sql) {
		if(sql.trim().length() > 0){
			db.execSQL(sql);
		}
	}
	
	/**
	 * Callers must pair each beginTransaction with endTransaction. Only a prior
	 * setTransactionSuccessful makes the end commit rather than roll back.
	 */
	public void beginTransaction(){
		db.beginTransaction();
	}
	
	public void setTransactionSuccessful(){
		db.setTransactionSuccessful();
	}
	
	public void endTransaction(){
		db.endTransaction();
	}
}
