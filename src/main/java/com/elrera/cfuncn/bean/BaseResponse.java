/*
 * Shared base for the response beans, holding code, error text, paging counts and status. Each
 * check compares one field with a string literal, so a null field gives false instead of throwing.
 */
package com.elrera.cfuncn.bean;

public class BaseResponse {

	public String code;

	public String err;

	public String total;

	public String total_num;

	public String page;

	public String count;

	public String status;

	public boolean isSuccess() {
		return "200".equals(code);
	}

	public boolean isNotEnoughCFun() {
		return "801".equals(code);
	}

	public boolean isOnline() {
		return "0".equals(status);
	}
}
