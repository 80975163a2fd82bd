/*
 * Holds one outgoing step for a device session: the OperatingState that tags it and the raw
 * command bytes. The constructor sets both through the setters, which can also replace them later.
 */
package com.calrovia.ble.listener;

import com.calrovia.ble.SettingListener;

import java.util.Arrays;
import java.util.List;

public class ProtocolMessage {

	private SettingListener settingListener;

	private OperatingState operatingDirective;
	private byte[] commandData;
	private List<byte[]> responsePacketList;

	public ProtocolMessage(OperatingState operatingDirective, byte[] commandData) {
		this.setOperatingDirective(operatingDirective);
		this.setCommandData(commandData);
	}

	public byte[] getCommandData() {
		return commandData;
	}

	/**
	 * Stores the caller's array itself, not a copy, so later changes to that array show through
	 * getCommandData().
	 */
	public void setCommandData(byte[] commandData) {
		this.commandData = commandData;
	}

	public OperatingState getOperatingDirective() {
		return operatingDirective;
	}

	public void setOperatingDirective(OperatingState operatingDirective) {
		this.operatingDirective = operatingDirective;
	}

	public List<byte[]> getResponsePacketList() {
		return responsePacketList;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the command byte values, but the list's byte[] elements print
		// only as type and identity hash.
		return "ProtocolMessage [operatingDirective=" + operatingDirective
				+ ", commandData=" + Arrays.toString(commandData)
				+ ", settingListener=" + settingListener
				+ ", responsePacketlist=" + responsePacketList + "]";
	}

}
