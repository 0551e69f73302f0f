/*
 * Response to a chapter purchase that adds only a scale string.
 */
package com.elrera.cfuncn.bean;

/**
 * 购买章节返回体
 */

public class ComicBuyResInfo extends BaseResponse {

	public String scale;// 黑金分成比例
}
