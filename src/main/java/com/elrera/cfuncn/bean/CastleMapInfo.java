/*
 * Response listing castle map entries, each with name, icon, location, a map_show value and rank.
 */
package com.elrera.cfuncn.bean;

import java.util.List;

public class CastleMapInfo extends BaseResponse {

	public List<MapInfo> list;

	public static class MapInfo {
		public String id;
		public String name;
		public String icon;
		public String location;
		public String map_show;
		public String rank;
	}
}
