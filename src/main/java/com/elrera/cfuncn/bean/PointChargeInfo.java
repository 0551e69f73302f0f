/*
 * Response listing point charge options: amount, coin number, mark, visibility, key, a separate
 * amount_ios, image, and a boolean isChecked that stays false until set.
 */
package com.elrera.cfuncn.bean;

import java.util.List;

public class PointChargeInfo extends BaseResponse {

    public List<PointCharge> list;

    public static class PointCharge {
        public String id;
        public String describe;
        public String amount;
        public String coin_num;
        public String mark;
        public String is_show;
        public String key;
        public String amount_ios;
        public String img;
        public boolean isChecked;
    }
}
