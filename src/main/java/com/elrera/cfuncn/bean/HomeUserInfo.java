/*
 * User response extended with tlz, which holds today and cfun strings.
 */
package com.elrera.cfuncn.bean;

public class HomeUserInfo extends UserInfo {

	public TodayKl tlz;

	public static class TodayKl {
		public String today;
		public String cfun;
	}
}
