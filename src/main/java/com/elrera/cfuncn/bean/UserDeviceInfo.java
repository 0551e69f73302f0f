package com.elrera.cfuncn.bean;

import java.io.Serializable;
import java.util.List;

public class UserDeviceInfo extends BaseResponse implements Serializable {

	public DeviceInfo info;

	/**
	 * Inner class that is not Serializable, even though its outer class is.
	 */
	public class DeviceInfo {
		public String id;
		public String uid;
		public String device;
		public String status;
		public List<String> cfun_device;
	}

}
