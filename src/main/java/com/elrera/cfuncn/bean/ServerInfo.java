package com.elrera.cfuncn.bean;

/**
 * Function: 服务器信息
 */

public class ServerInfo extends BaseResponse {

	/**
	 * A timestamp held as a string.
	 */
	public String time;//当前时间点时间戳
	public String reason;//维护原因
}
