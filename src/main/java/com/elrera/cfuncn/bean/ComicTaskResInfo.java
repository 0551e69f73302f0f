package com.elrera.cfuncn.bean;

public class ComicTaskResInfo extends BaseResponse {

	/**
	 * Reward for a completed task. actionType is the only numeric field.
	 */
	public RewardInfo tlz;

	public static class RewardInfo {
		public int actionType;//task类型
		public String cfun;//cfun奖励
		public String curr;
		public String taskDesc;//task文案
		public String today;
	}
}
