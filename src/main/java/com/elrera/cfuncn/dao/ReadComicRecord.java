package com.elrera.cfuncn.dao;

/**
 * 漫画阅读记录：读到的章节（从 1 开始计）
 */
public class ReadComicRecord {

    private String workId;
    private String chapterId;
    private String chapterCur;

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterCur() {
        return chapterCur;
    }

    public void setChapterCur(String chapterCur) {
        this.chapterCur = chapterCur;
    }
}
