/*
 * Response with a wallet summary (addr and amount) and a list of bill entries, each with type,
 * detail, time and value.
 */
package com.elrera.cfuncn.bean;

import java.util.List;

public class WalletBillInfo extends BaseResponse {

	public WalletDetail wallet;
	public List<WalletInfo> list;

	public class WalletDetail {
		public String addr;
		public String amount;
	}

	public static class WalletInfo {
		public String id;
		public String uid;
		public String type;
		public String detail;
		public String time;
		public String value;
	}
}
