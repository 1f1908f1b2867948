/*
 * Opens the local SQLite database named database at schema version 1 and defines its single user
 * table: an autoincrement _id, plus username and password, both text and not null. onCreate runs
 * when the database file does not exist yet. onUpgrade drops the table and recreates it, so stored
 * rows are lost whenever the version rises.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作类
 */
final class UserDbHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "database";

    /**
     * 构造函数
     * @param context   上下文
     */
	UserDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

    /**
     * 创建数据表
     * @param db    数据库操作对象
     */
	@Override
	public final void onCreate(SQLiteDatabase db) {
        String userTableScript = "create table user (_id integer primary key autoincrement, username text not null, password text not null);";
        db.execSQL(userTableScript);
	}

	/**
	 * @see SQLiteOpenHelper#onUpgrade(SQLiteDatabase, int, int)
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS user");
        String userTableScript = "create table user (_id integer primary key autoincrement, username text not null, password text not null);";
        db.execSQL(userTableScript);
	}
}
