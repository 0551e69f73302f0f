/*
 * Serializable holder for one group interaction: content, code, role and user names and avatars,
 * two counts and an int action.
 */
package com.elrera.cfuncn.bean;

import java.io.Serializable;

public class GroupInterActiveInfo implements Serializable {

	public String content;
	public String code;
	public String background;
	public String roleNick;
	public String roleAvatar;
	public String userAvatar;
	public String userNick;
	public String peopleNum;
	public String activeNum;
	public int action;
}
