package com.elrera.cfuncn.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrera.cfuncn.app.CfunApplication;
import com.google.gson.Gson;

/**
 * 阅读记录的本地存储，每部漫画一条，按漫画 id 存取。
 */
public class DaoManager {

    private static final String FILE = "read_comic_record";

    private final SharedPreferences mPrefs;

    private DaoManager(Context context) {
        mPrefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static DaoManager create() {
        return new DaoManager(CfunApplication.getContext());
    }

    /**
     * 保存记录，同一漫画的旧记录被替换
     */
    public void insert(ReadComicRecord record) {
        mPrefs.edit().putString(record.getWorkId(), new Gson().toJson(record)).apply();
    }

    /**
     * @return 该漫画的记录，没有时为 null
     */
    public ReadComicRecord query(String workId) {
        String json = mPrefs.getString(workId, null);
        return json == null ? null : new Gson().fromJson(json, ReadComicRecord.class);
    }
}
