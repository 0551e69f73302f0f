/*
 * Response describing one work for reading and buying: metadata, buy and free flags, price,
 * discount and read card strings, two 18+ flags, and lists of chapters, labels and chat groups.
 * The class, its nested classes and SquareInfo.GroupInfo are all Serializable. BaseResponse is
 * not, so serializing an instance writes none of code, err or the paging fields, and after
 * deserialization they are null.
 */
package com.elrera.cfuncn.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 写作 漫画作品详情
 */

public class ComicWorksInfo extends BaseResponse implements Serializable {
    public String id;
    public String cover;
    public String title;
    public String describe;
    public String created;
    public String author;
    public String is_free;// 是否免费
    public String is_buy;
    public String author_uid;
    public String translator;
    public String uid;
    public String is_fond;
    public String fond_num;
    public String comment_num;
    public String scale;
    public String under_eighteen;
    public String need_eighteen;
    public String is_member;
    public String price;
    public String discounts;
    public String read_card;
    public List<ChapterDetail> chapters;
    public List<LabelDetail> label;
    public List<GroupDetail> group_list;
    /**
     * Typed as SquareInfo.GroupInfo, a smaller group shape than the GroupDetail entries in
     * group_list.
     */
    public SquareInfo.GroupInfo group_info;

    public static class ChapterDetail implements Serializable {
        public String id;
        public String cover;
        /**
         * Per-chapter buy flag, separate from the work-level is_buy.
         */
        public String is_buy;

        public String desc;
        public String title;
        public String is_free;
        public String price;
        /**
         * Boolean selection flag, false until something sets it; it is serialized along with the
         * chapter strings.
         */
        public boolean isCheck;
    }

    public static class LabelDetail implements Serializable {
        public String id;
        public String cn_name;
        public String en_name;
        public String cn_describe;
        public String en_describe;
        public String uid;
        public String is_show;
        public String kr_name;
        public String kr_describe;
        public String jp_name;
        public String jp_describe;
    }

    public static class GroupDetail implements Serializable {
        public String id;
        public String c_id;
        public String name;
        public String hx_id;
        public String type;
        public String background;
        public String avatar;
        public String curr_member_num;
        public String member_num;
        public String open_airdrop;
        public String airdrop_cfun_num;
        public String curr_cfun_num;
        public String airdrop_member_num;
        public String need_eighteen;// 是否需要验证权限
    }
}
