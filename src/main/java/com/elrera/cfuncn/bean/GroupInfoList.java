/*
 * Response listing group roles, each with a play time, current user and a queue of strings.
 * GroupRole is non-static, so creating one in code needs an enclosing GroupInfoList.
 */
package com.elrera.cfuncn.bean;

import java.io.Serializable;
import java.util.List;

public class GroupInfoList extends BaseResponse implements Serializable{

	public List<GroupRole> list;

	public class GroupRole implements Serializable{
		public String id;
		public String name;
		public String desc;
		public String icon;
		public String play_time;
		public String curr_user;
		public List<String> play_queue;
	}
}
