/*
 * Response with today's total, a conversion scale and a list of records, each with value, time and
 * type.
 */
package com.elrera.cfuncn.bean;

import java.util.List;

/**
 * 卡路里返回体
 */

public class KLInfo extends BaseResponse {

	public String today_total;
	public String conver_scale;// 兑换比例
	public List<KLData> list;

	public static class KLData {
		public String id;
		public String uid;
		public String value;
		public String time;
		public String type;
	}
}
