/*
 * Response listing report reasons, each with id, text and a check flag.
 */
package com.elrera.cfuncn.bean;

import java.util.List;

public class ReportInfo extends BaseResponse {

	public List<ReportReason> list;

	public static class ReportReason {
		public String id;
		public String reason;
		public boolean isCheck;
	}
}
