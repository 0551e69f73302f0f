/*
 * Response listing comments. A comment may carry a quoted comment in quote, which has its own id,
 * p_id, type, content and author fields.
 */
package com.elrera.cfuncn.bean;

import java.util.List;

public class CommentInfo extends BaseResponse{

	public List<CommentDetail> list;

	public class CommentDetail{
		public String id;
		public String uid;
		public String type;
		public String content;
		public String name;
		public String avater;
		public String created;
		public String is_praise;
		/**
		 * Starts as "0", so it reads "0" instead of null when nothing else sets it.
		 */
		public String praise_num = "0";
		public RebackInfo quote;

		/**
		 * Non-static and nested in a non-static class, so creating one in code needs a
		 * CommentDetail, which in turn needs a CommentInfo.
		 */
		public class RebackInfo{
			public String p_id;
			public String type;
			public String content;
			public String name;
			public String avater;
			public String id;
		}
	}
}
