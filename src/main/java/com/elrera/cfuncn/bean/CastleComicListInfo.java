/*
 * Response listing a castle's comics, each with id, title and two covers, plus a cartoon total.
 */
package com.elrera.cfuncn.bean;

import java.util.List;

public class CastleComicListInfo extends BaseResponse {

	public List<ComicInfo> list;
	public String cartoon_total;

	public static class ComicInfo {
		public String id;
		public String title;
		public String cover;
		public String cover_h;
	}
}
