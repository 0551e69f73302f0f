/*
 * Plain holder for one work: an image string and a name.
 */
package com.elrera.cfuncn.bean;

/**
 * Function: 作品
 */

public class WorksInfo {

	public String img;
	public String name;
}
