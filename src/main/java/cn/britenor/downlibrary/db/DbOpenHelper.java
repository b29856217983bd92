package cn.britenor.downlibrary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.britenor.downlibrary.utils.LogUtils;

public class DbOpenHelper extends SQLiteOpenHelper {
	static String TAG = DbOpenHelper.class.getSimpleName();

	private static final String SQL_CREATE_DOWN = "create table if not exists download_info(id varchar(500),downloadUrl varchar(100),filePath varchar(100),size integer,downloadLocation integer,downloadStatus integer,source varchar(500),imgUrl varchar(500),fileName varchar(500),docId varchar(500),duration varchar(500),miniImage varchar(500),flag varchar(500))";


	private static DbOpenHelper mDbOpenHelper = null;

	private DbOpenHelper(Context context) {
		// The schema version is fixed at 1700, the versionCode it had up to now, so an app update
		// no longer runs onUpgrade and the download records are kept.
		super(context, "download.Db", null, 1700);
	}

	private static int getVersionCode(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
					0).versionCode;
		} catch (Exception e) {
			LogUtils.e(TAG, "创建数据库失败 ");
			e.printStackTrace();
		}
		// 0 when the package can't be read.
		return 0;
	}

	public static DbOpenHelper getInstance(Context context) {
		synchronized (DbOpenHelper.class) {
			if (mDbOpenHelper == null) {
				mDbOpenHelper = new DbOpenHelper(context);
			}
		}
		return mDbOpenHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtils.i(TAG, "onCreate() -> info=" + SQL_CREATE_DOWN);
		db.execSQL(SQL_CREATE_DOWN);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops and recreates the table, so every stored download record is lost.
		String sql = "drop table if exists download_info";
		db.execSQL(sql);
		onCreate(db);
	}
}
