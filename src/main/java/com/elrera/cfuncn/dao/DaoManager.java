package com.elrera.cfuncn.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elrera.cfuncn.app.CfunApplication;

/**
 * 本地阅读记录库：每部漫画只保留最后一次读到的章节。
 */
public class DaoManager {

    private static final String DB_NAME = "cfun_read.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "read_comic_record";

    private static DaoManager sInstance;
    private final DbHelper mHelper;

    private DaoManager(Context context) {
        mHelper = new DbHelper(context.getApplicationContext());
    }

    public static synchronized DaoManager create() {
        if (sInstance == null) {
            sInstance = new DaoManager(CfunApplication.getContext());
        }
        return sInstance;
    }

    /** 保存阅读记录，同一作品的旧记录被替换 */
    public void insert(ReadComicRecord record) {
        ContentValues values = new ContentValues();
        values.put("work_id", record.getWorkId());
        values.put("chapter_id", record.getChapterId());
        values.put("chapter_cur", record.getChapterCur());
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 作品的阅读记录，没有时为 null */
    public ReadComicRecord query(String workId) {
        if (workId == null) {
            return null;
        }
        try (Cursor c = mHelper.getReadableDatabase().query(TABLE,
                new String[]{"work_id", "chapter_id", "chapter_cur"},
                "work_id = ?", new String[]{workId}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            ReadComicRecord record = new ReadComicRecord();
            record.setWorkId(c.getString(0));
            record.setChapterId(c.getString(1));
            record.setChapterCur(c.getString(2));
            return record;
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (work_id TEXT PRIMARY KEY, chapter_id TEXT, chapter_cur TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
