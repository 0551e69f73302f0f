package com.elrera.cfuncn.bean;

import java.io.Serializable;
import java.util.List;

public class UserDeviceInfo extends BaseResponse implements Serializable {

	public DeviceInfo info;

	/**
	 * Inner class that is Serializable, like its outer class.
	 */
	public class DeviceInfo implements Serializable {
		public String id;
		public String uid;
		public String device;
		public String status;
		public List<String> cfun_device;
	}

}
