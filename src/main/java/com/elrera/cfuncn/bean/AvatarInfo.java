/*
 * Carries a list of avatar entries from a response, each with id, sign, level, url and a selection
 * flag.
 */
package com.elrera.cfuncn.bean;

import java.util.List;

/**
 * 头像bean
 */

public class AvatarInfo extends BaseResponse {

    public List<Avatar> list;

    public static class Avatar {
        public String id;
        public String sign;
        public String level;
        public String url;
        public boolean isCheck;//选中状态
    }
}
