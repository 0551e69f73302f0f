/*
 * Plain holder with name, age, an image string and a child list; each Child wraps one image
 * string.
 */
package com.elrera.cfuncn.bean;

import java.util.List;

public class Person {

	public String name;
	public String age;
	public String projectImg;
	public List<Child> listChild;

	public static class Child {
		public String projectImg;

		public Child(String projectImg) {
			this.projectImg = projectImg;
		}
	}
}
