/*
 * Plain holder for one alert: image, url and title.
 */
package com.elrera.cfuncn.bean;

/**
 * Function: 宣传图
 */

public class HomeAlertInfo {

	public String img;
	public String url;
	public String title;
}
