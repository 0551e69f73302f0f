/*
 * Response listing castle workers, each with uid, name, role and url.
 */
package com.elrera.cfuncn.bean;

import java.util.List;

public class CastleWorkerListInfo extends BaseResponse {

	public List<WorkerInfo> list;

	public static class WorkerInfo {
		public String uid;
		public String name;
		public String role;
		public String url;
	}
}
