/*
 * Plain order holder, not a BaseResponse, with payment request fields (appid, noncestr, timestamp,
 * prepayid, sign) and the order's id, price, count and paid flag.
 */
package com.elrera.cfuncn.bean;

/**
 * Function: 充值订单类
 */

public class ChargeInfo {

	public String appid;
	public String noncestr;
	public String timestamp;
	public String prepayid;
	public String partnerid;
	public String sign;
	public String order_id;
	public String price_number;
	public String goods_count;
	public String pay_sn;
	public String order_title;
	public String order_total;
	public String is_pay;
	public String call_api_url;
}
