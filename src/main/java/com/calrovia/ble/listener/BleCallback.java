/*
 * Callback interface that a client of the Bluetooth layer implements to learn of found devices and
 * device lists, pairing and upload results, raw data with its characteristic UUID, user info,
 * commands, successful writes, errors and events. Its nested enums carry the outcome of each
 * pairing or upload and the kind of data written.
 */
package com.calrovia.ble.listener;

import com.calrovia.ble.BleCommand;
import com.calrovia.ble.BleEvent;
import com.calrovia.ble.bean.LsDevice;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.WeightUserInfo;

import java.util.List;
import java.util.UUID;

/**
 * 蓝牙回调接口
 * 
 */
public interface BleCallback {

	/**
	 * Names which kind of user data a write concerned; onWriteSuccess receives it as its last
	 * argument.
	 */
	public enum UserInfoType {

		WEIGHT_USER_INFO, PEDOMETER_USER_INFO, PEDOMETER_ALARM_CLOCK, VIBRATION_VOICE;

	}

	/**
	 * 配对结果
	 */
	enum PairResult {
		/**
		 * 配对成功
		 */
		PAIR_SUCCESSFULLY,

		/**
		 * 配对失败
		 */
		PAIR_FAILED,
	}

	/**
	 * 上传结果
	 */
	enum UploadResult {
		/**
		 * 上传成功
		 */
		 UPLOAD_SUCCESSFULLY,

		/**
		 * 上传失败
		 */
		UPLOAD_FAILED,
	}
 

	/**
	 * 命令及字符串数据回调
	 */
	public void onCommandString(BleCommand command, String measurementData);

	/**
	 * 配对完成回调
	 */
	public void onPairResult(LsDeviceInfo device, PairResult pairResult);

	/**
	 * 设备返回的原始数据
	 */
	public void onDataReceived(LsDeviceInfo deviceInfo, byte[] bytes,UUID uuid);

	/**
	 * 设备用户信息
	 */
	public void onUserInfo(WeightUserInfo userInfo);

	/**
	 * 测量数据上传结果
	 */
	public void onUploadResult(UploadResult uploadResult,ProtocolType pType);

	/**
	 * 扫描到的设备回调
	 */
	public void onDeviceFound(LsDeviceInfo device);

	/**
	 * 返回设备列表
	 */
	public void onDeviceList(List<LsDevice> deviceList);

	/**
	 * 错误回调
	 */
	public void onError(String error);

	/**
	 * 设备命令回调
	 */
	public void onCommand(BleCommand command, LsDeviceInfo deviceInfo);

	/**
	 * 数据写入成功回调
	 */
	public void onWriteSuccess(String memberId, String deviceId, String timestamp, UserInfoType type);

	/**
	 * 事件回调
	 */
	public void onEvent(BleEvent event);

}
