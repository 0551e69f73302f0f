/*
 * Response holding one chapter: content_cn and content_jp lists of content strings, plus status,
 * author uid and a free flag. Its inner ComicInfo is non-static and is not the top-level ComicInfo
 * bean.
 */
package com.elrera.cfuncn.bean;

import java.util.List;

/**
 * 写作 漫画章节内容
 */

public class ComicChapterInfo extends BaseResponse {

    public ComicInfo info;

    public class ComicInfo {
        public String id;
        public String c_id;//作品Id
        public String title;
        public List<String> content_cn;
        public List<String> content_jp;
        public String status;
        public String created;
        public String uid;
        public String is_free;// 是否免费
    }
}
