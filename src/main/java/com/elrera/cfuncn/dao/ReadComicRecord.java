package com.elrera.cfuncn.dao;

/**
 * 一部漫画最后读到的章节：作品id、章节id、章节序号（从1起，字符串）。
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

    public String getChapterId() {
        return chapterId;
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
