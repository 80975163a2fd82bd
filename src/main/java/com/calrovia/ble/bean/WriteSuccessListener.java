/*
 * Plain holder for a device id, a member id and the kind of user data involved; despite its name
 * it has no callback methods.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.listener.BleCallback;

public class WriteSuccessListener  {

	private String deviceId;

	private String memberId;
	
	/**
	 * Set through setUserInfoType and read only by toString, as it has no getter.
	 */
	private BleCallback.UserInfoType userInfoType;
	
	 

	public String getDeviceId() {
		 
		return deviceId;
		}

	public void setDeviceId(String id) {
		deviceId=id;
	}

	public String getMemberId() {
		
		return memberId;
	}

	public void setMemberId(String id) {
		memberId=id;
	}
	
	public void setUserInfoType(BleCallback.UserInfoType userInfoType) {
		this.userInfoType = userInfoType;
	}
	@Override
	public String toString() {
		return "WriteSuccessListener [deviceId=" + deviceId + ", memberId=" + memberId + ", userInfoType=" + userInfoType + "]";
	}
  
}
