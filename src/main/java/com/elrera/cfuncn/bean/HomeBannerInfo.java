/*
 * Response listing banners, each with image, url, type, status, title, time and a sort string.
 */
package com.elrera.cfuncn.bean;

import java.util.List;

public class HomeBannerInfo extends BaseResponse {

	public List<BannerInfo> list;

	public static class BannerInfo {

		public String id;
		public String img;
		public String url;
		public String type;
		public String status;
		public String title;
		public String time;
		public String sort;
	}
}
