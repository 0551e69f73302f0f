/*
 * Response carrying a wallet with addr, amount and first strings.
 */
package com.elrera.cfuncn.bean;

public class RegisterRedPack extends BaseResponse {

	public WalletInfo wallet;

	public static class WalletInfo {
		public String addr;
		public String amount;
		public String first;
	}
}
