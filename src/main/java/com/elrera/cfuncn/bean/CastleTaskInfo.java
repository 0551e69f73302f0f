/*
 * Response carrying castle task items, each with success counts, an action and a condition string.
 */
package com.elrera.cfuncn.bean;

import java.util.List;

public class CastleTaskInfo extends BaseResponse {

	public List<TaskInfo> task_item_list;

	public class TaskInfo {
		public String success_num;
		public String success;
		public String action;
		public String condition;
	}
}
