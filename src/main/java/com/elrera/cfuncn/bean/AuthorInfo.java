/*
 * Holds an author profile response: the author record, follow and count values as strings, and a
 * list of the author's cartoons.
 */
package com.elrera.cfuncn.bean;

import java.util.List;

public class AuthorInfo extends BaseResponse {

	public Author user;
	public String fond_num;
	public String comment_num;
	public String follow_state;//是否关注
	public List<Cartoon> cartoon;
	public String user_follow_num;
	public String is_follow;

	/**
	 * Non-static inner class, like Cartoon, so creating one in code needs an enclosing AuthorInfo
	 * instance.
	 */
	public class Author {
		public String id;
		public String name;
		public String desc;
		public String avatar;
		public String cover;
		public String type;
	}
	public class Cartoon{
		public String id;
		public String title;
		public String cover;
		public String cover_h;
	}
}
