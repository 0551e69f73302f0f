/*
 * Response carrying version info: version, download, content and necessary strings.
 */
package com.elrera.cfuncn.bean;

public class VersionInfo extends BaseResponse {

	public Info info;

	public class Info {
		public String version;
		public String download;
		public String content;
		public String necessary;
	}
}
