package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库操作类
 */
public final class UserDatabase {
	private SQLiteDatabase database;
	private static UserDbHelper dbHelper = null;
	private final Context context;

    /**
     * 获取数据库操作帮助类实例对象
     * @param context   上下文
     * @return  数据库操作帮助类实例对象
     */
	private static synchronized UserDbHelper getHelper(Context context) {
		if(dbHelper == null){
			dbHelper = new UserDbHelper(context);
		}
		return dbHelper;
	}

    /**
     * 构造函数，初始化上下文和数据库操作帮助类实例对象
     * @param context   上下文
     */
	public UserDatabase(Context context) {
		this.context = context;
		database = getHelper(this.context).getWritableDatabase();
	}

    /**
     * 插入用户数据
     * @param username  用户名
     * @param password  密码
     * @return  rowId 或 -1（插入失败时）
     */
	public final long insertUser(String username, String password) {
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("password",password);
		return database.insert("user", null, values);
	}

    /**
     * 修改密码
     * @param username  用户名
     * @param password  密码
     * @return 受影响的行数（修改密码失败时为0）
     */
    public final long updatePassword(String username,String password){
        ContentValues values = new ContentValues();
        values.put("password",password);
        return database.update("user", values, "username=?", new String[]{username});
    }

    /**
     * 删除用户
     * @param username  用户名
     * @return 受影响的行数
     */
    public final int deleteUser(String username) {
        return database.delete("user", "username=?", new String[]{username});
    }

    /**
     * 查询数据
     * @return  游标结果集
     */
	public final Cursor queryUsers() {
		return database.query("user", new String[]{"_id", "username", "password"},
				null, null, null, null, null);
	}
}
