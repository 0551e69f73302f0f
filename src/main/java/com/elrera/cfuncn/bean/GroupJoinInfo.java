/*
 * Response to joining a group that adds a cfun_num string.
 */
package com.elrera.cfuncn.bean;

public class GroupJoinInfo extends BaseResponse {

	public String cfun_num;
}
