/*
 * Plain holder, not a BaseResponse, listing account items with amount, coin number, mark and
 * visibility strings.
 */
package com.elrera.cfuncn.bean;

import java.util.List;

/**
 * Function: 虚拟消费
 */

public class HomeAccountInfo {

	public List<AccountInfo> list;

	public static class AccountInfo {

		public String id;
		public String describe;
		public String amount;
		public String mark;
		public String coin_num;
		public String is_show;
	}
}
