/*
 * Response with once_cfun, cfun_num and today strings for group messaging.
 */
package com.elrera.cfuncn.bean;

public class GroupMsgTimesInfo extends BaseResponse {

	public String once_cfun;
	public String cfun_num;
	public String today;
}
