/*
 * Stores download records for FileInfo objects in the download_info SQLite table through one
 * shared DbOpenHelper, and maps rows back into FileInfo objects. saveFile first asks has() and
 * then chooses update or insert, so saving an id again changes its row rather than adding a second
 * one. The readers delete a record whose file is no longer on disk. Each multi-key delete runs in
 * one transaction, so an exception leaves the table unchanged. Every method catches and prints its
 * exceptions, so failures show up only as null, false or an unchanged table.
 */
package cn.britenor.downlibrary.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.britenor.downlibrary.bean.FileInfo;

import java.io.File;
import java.util.ArrayList;

public class DbHolder {
	static String TAG = DbHolder.class.getSimpleName();
	/**
	 * Set once by getInstance and then shared by every caller in the process.
	 */
	private static DbHolder mDbHolder = null;
	DbOpenHelper mDbOpenHelper;
	private Context context;

	private DbHolder(Context mContext) {
		context = mContext;
		mDbOpenHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * The Context from the first call is kept for the life of the process, and later calls ignore
	 * their argument. The lock ensures that two first calls on different threads still build only
	 * one holder.
	 */
	public static DbHolder getInstance(Context context) {
		synchronized (DbHolder.class) {
			if (mDbHolder == null) {
				mDbHolder = new DbHolder(context);
			}
		}
		return mDbHolder;
	}

	/**
	 * 保存或更新下载信息
	 */
	public void saveFile(FileInfo fileInfo) {
		if (fileInfo == null) {
			return;
		}
		SQLiteDatabase db = null;
		try {
			db = mDbOpenHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("id", fileInfo.getId());
			values.put("downloadUrl", fileInfo.getDownloadUrl());
			values.put("filePath", fileInfo.getFilePath());
			values.put("size", fileInfo.getSize());
			values.put("downloadLocation",
					fileInfo.getDownloadLocation());
			values.put("downloadStatus",
					fileInfo.getDownloadStatus());
			values.put("source", fileInfo.getSource());
			values.put("imgUrl", fileInfo.getImgUrl());
			values.put("fileName", fileInfo.getFileName());
			values.put("docId", fileInfo.getDocId());
			values.put("flag", fileInfo.getFlag());
			values.put("duration", fileInfo.getDuration());
			values.put("miniImage", fileInfo.getMiniUrl());
			// Example: the first save of id "a" finds no row and inserts one. A second save of "a"
			// overwrites every column of that row, because the table defines no key that would
			// reject a duplicate.
			if (has(fileInfo.getId())) {
				db.update("download_info", values, "id = ?",
						new String[] { fileInfo.getId() });
			} else {
				db.insert("download_info", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * moveToNext is true only when the query returned at least one row. An exception leaves the
	 * result false, which makes saveFile insert.
	 */
	private boolean has(String id) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		boolean result = false;
		try {
			db = mDbOpenHelper.getReadableDatabase();
			cursor = db.query("download_info", null, " id = ? ",
					new String[] { id }, null, null, null);
			result = cursor.moveToNext();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 更改下载任务状态
	 */
	public void updateState(String id, int downState) {
		// A null or empty id changes nothing. An id with no row also changes nothing, since update
		// never inserts.
		if (TextUtils.isEmpty(id)) {
			return;
		}
		SQLiteDatabase db = null;
		try {
			db = mDbOpenHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("downloadStatus", downState);
			db.update("download_info", values, "id = ?",
					new String[] { id });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when no row matches or on an error before a row is read. If several rows share
	 * the id, the last one read wins.
	 */
	public FileInfo getFileInfo(String id) {
		SQLiteDatabase db = null;
		FileInfo fileInfo = null;
		Cursor cursor = null;
		try {
			db = mDbOpenHelper.getReadableDatabase();
			cursor = db.query("download_info", null, " id = ? ",
					new String[] { id }, null, null, null);
			while (cursor.moveToNext()) {
				fileInfo = new FileInfo();
				fileInfo.setId(cursor.getString(cursor
						.getColumnIndex("id")));
				String downloadUrl = cursor.getString(cursor
						.getColumnIndex("downloadUrl"));
				fileInfo.setDownloadUrl(downloadUrl);
				fileInfo.setFilePath(cursor.getString(cursor
						.getColumnIndex("filePath")));
				fileInfo.setSize(cursor.getLong(cursor
						.getColumnIndex("size")));
				fileInfo.setDownloadLocation(cursor.getLong(cursor
						.getColumnIndex("downloadLocation")));
				fileInfo.setDownloadStatus(cursor.getInt(cursor
						.getColumnIndex("downloadStatus")));
				fileInfo.setSource(cursor.getString(cursor
						.getColumnIndex("source")));
				fileInfo.setImgUrl(cursor.getString(cursor
						.getColumnIndex("imgUrl")));
				fileInfo.setFileName(cursor.getString(cursor
						.getColumnIndex("fileName")));
				fileInfo.setDocId(cursor.getString(cursor
						.getColumnIndex("docId")));
				fileInfo.setFlag(cursor.getString(cursor
						.getColumnIndex("flag")));
				fileInfo.setDuration(cursor.getString(cursor
						.getColumnIndex("duration")));
				fileInfo.setMiniUrl(cursor.getString(cursor
						.getColumnIndex("miniImage")));
				// A record whose file is gone from disk is deleted and reported as absent. A null
				// filePath makes new File throw, and the catch then returns the record already
				// filled.
				File file = new File(fileInfo.getFilePath());
				if (!file.exists()) {
					deleteFileInfo(id);
					return null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return fileInfo;
	}

	/**
	 * has() runs a separate read first, and the delete is skipped when no row carries this id.
	 */
	public void deleteFileInfo(String id) {
		SQLiteDatabase db = null;
		try {
			db = mDbOpenHelper.getWritableDatabase();
			if (has(id)) {
				db.delete("download_info", "id = ?",
						new String[] { id });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteFileInfoByIds(String... ids) {
		SQLiteDatabase db = null;
		try {
			db = mDbOpenHelper.getWritableDatabase();
			// endTransaction in finally commits only if setTransactionSuccessful was reached. An
			// exception on any id therefore rolls back the ids already deleted, and an empty
			// argument list commits nothing.
			db.beginTransaction();
			for (int i = 0; i < ids.length; i++) {
				// String.valueOf turns a null element into the text "null", so such an element
				// matches only a row holding that text.
				db.delete("download_info", "id =? ",
						new String[] { String.valueOf(ids[i]) });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				try {
					db.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns true only if at least one row was deleted across all names. For example, names
	 * matching 2 rows and 0 rows give result 2 and true. On an exception it returns false, and
	 * finally still runs and rolls the deletes back.
	 */
	public boolean deleteFileInfoByFileNames(String... fileNames) {
		SQLiteDatabase db = null;
		int result = 0;
		try {
			db = mDbOpenHelper.getWritableDatabase();
			db.beginTransaction();
			for (int i = 0; i < fileNames.length; i++) {
				result += db.delete("download_info",
						"fileName =? ",
						new String[] { String.valueOf(fileNames[i]) });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db != null) {
				try {
					db.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result > 0 ? true : false;
	}

	/**
	 * Deletes rows by exact filePath in one transaction, with the same commit and rollback
	 * behaviour as deleteFileInfoByIds.
	 */
	public void deleteFileInfoByFilePaths(String... filePaths) {
		SQLiteDatabase db = null;
		try {
			db = mDbOpenHelper.getWritableDatabase();
			db.beginTransaction();
			for (int i = 0; i < filePaths.length; i++) {
				db.delete("download_info",
						"filePath =? ",
						new String[] { String.valueOf(filePaths[i]) });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				try {
					db.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Deletes every row whose source equals any given value, all in one transaction.
	 */
	public void deleteFileInfoBySource(String... source) {
		SQLiteDatabase db = null;
		try {
			db = mDbOpenHelper.getWritableDatabase();
			db.beginTransaction();
			for (int i = 0; i < source.length; i++) {
				db.delete("download_info",
						"source =? ",
						new String[] { String.valueOf(source[i]) });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				try {
					db.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Passes null, which turns off the source filter and lists every record.
	 */
	public ArrayList<FileInfo> getFileInfos() {
		return getFileInfos(null);
	}

	/**
	 * A null sources lists every row; otherwise only rows whose source equals it are listed. If
	 * any listed file is missing from disk, that row is deleted and the call returns null,
	 * dropping the rows read so far, while finally still closes the cursor.
	 */
	public ArrayList<FileInfo> getFileInfos(String sources) {
		ArrayList<FileInfo> mFileInfos = null;
		SQLiteDatabase db = null;
		FileInfo fileInfo = null;
		Cursor cursor = null;
		try {
			db = mDbOpenHelper.getReadableDatabase();
			mFileInfos = new ArrayList<FileInfo>();
			boolean noFilter = sources == null && TextUtils.isEmpty(sources);
			cursor = db.query("download_info", null,
					(noFilter ? null : "source=?"),
					(noFilter ? null : new String[] { sources }),
					null, null, null);
			// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
			// skipped and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				fileInfo = new FileInfo();
				fileInfo.setId(cursor.getString(cursor
						.getColumnIndex("id")));
				fileInfo.setDownloadUrl(cursor.getString(cursor
						.getColumnIndex("downloadUrl")));
				fileInfo.setFilePath(cursor.getString(cursor
						.getColumnIndex("filePath")));
				fileInfo.setSize(cursor.getLong(cursor
						.getColumnIndex("size")));
				fileInfo.setDownloadLocation(cursor.getLong(cursor
						.getColumnIndex("downloadLocation")));
				fileInfo.setDownloadStatus(cursor.getInt(cursor
						.getColumnIndex("downloadStatus")));
				fileInfo.setSource(cursor.getString(cursor
						.getColumnIndex("source")));
				fileInfo.setImgUrl(cursor.getString(cursor
						.getColumnIndex("imgUrl")));
				fileInfo.setFileName(cursor.getString(cursor
						.getColumnIndex("fileName")));
				fileInfo.setDocId(cursor.getString(cursor
						.getColumnIndex("docId")));
				fileInfo.setFlag(cursor.getString(cursor
						.getColumnIndex("flag")));
				fileInfo.setDuration(cursor.getString(cursor
						.getColumnIndex("duration")));
				fileInfo.setMiniUrl(cursor.getString(cursor
						.getColumnIndex("miniImage")));
				File file = new File(fileInfo.getFilePath());
				if (!file.exists()) {
					deleteFileInfo(fileInfo.getId());
					return null;
				}
				mFileInfos.add(fileInfo);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mFileInfos;
	}

	/**
	 * Lists each distinct source value once, as the query returns them. An empty table gives an
	 * empty list, and an error before the list is created gives null.
	 */
	public ArrayList<String> getAllSource() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		ArrayList<String> mFileInfos = null;
		try {
			db = mDbOpenHelper.getReadableDatabase();
			mFileInfos = new ArrayList<String>();
			cursor = db.rawQuery("select distinct source from download_info", null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				mFileInfos.add(cursor.getString(cursor
						.getColumnIndex("source")));
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mFileInfos;
	}
}
