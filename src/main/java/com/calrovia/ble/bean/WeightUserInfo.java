/*
 * Holds one weighing-scale user's profile, filled in through setters, and packs it into a fixed
 * 15-byte packet through toBytes. toBytes merges sex and the athlete flag into one code and turns
 * the unit into a code, using private helpers. The static toWeightUnit maps such a unit code back
 * to a WeightUnit. deviceId, memberId and waistline are stored and printed by toString but are not
 * written into the packet.
 */
package com.calrovia.ble.bean;

import android.util.Log;

import com.calrovia.ble.utils.ByteUtils;

public class WeightUserInfo {

	private String deviceId;
	private String memberId;
	/**
	 * Sent unchanged as byte 1 of the packet; no setter changes it.
	 */
	private byte flags = (byte) 0xDF;
	/**
	 * 产品用户编号
	 */
	private int productUserNumber;

	/**
	 * 是否是运动员
	 */
	private boolean isAthlete;

	/**
	 * 性别
	 */
	private Sex sex;

	/**
	 * 年龄
	 */
	private int age;

	/**
	 * 身高
	 */
	private float height = 1.0F;

	/**
	 * 运动员活跃等级
	 */
	private int athleteActivityLevel;

	/**
	 * 单位
	 */
	private WeightUnit unit;

	/**
	 * 目标体重
	 */
	private float goalWeight;

	/**
	 * 腰围
	 */
	private float waistline;

	/**
	 * Maps 0, 1 and 2 to kg, lb and st, the reverse of unitToCode; any other value falls back to
	 * kg.
	 */
	public static WeightUnit toWeightUnit(int value) {
		WeightUnit measurementUnit = WeightUnit.UNIT_KG;
		if (value == 0) {
			measurementUnit = WeightUnit.UNIT_KG;
		} else if (value == 1) {
			measurementUnit = WeightUnit.UNIT_LB;
		} else if (value == 2) {
			measurementUnit = WeightUnit.UNIT_ST;
		}
		return measurementUnit;
	}

	/**
	 * Male gives 1, or 3 if an athlete; female gives 2, or 4 if an athlete; a null or other sex
	 * gives 1.
	 */
	private int toSexCode(Sex sex, boolean isAthlete) {
		int value = 1;
		if (sex == Sex.MALE) {
			if (isAthlete) {
				value = 3;
			} else {
				value = 1;
			}
		} else if (sex == Sex.FEMALE) {
			if (isAthlete) {
				value = 4;
			} else {
				value = 2;
			}
		}
		return value;
	}

	/**
	 * A null unit gives 0, the same code as kg.
	 */
	private int unitToCode(WeightUnit unit) {
		int value = 0;
		if (unit == WeightUnit.UNIT_KG) {
			value = 0;
		} else if (unit == WeightUnit.UNIT_LB) {
			value = 1;
		} else if (unit == WeightUnit.UNIT_ST) {
			value = 2;
		}
		return value;
	}

	/**
	 * Layout: 0x51, flags, user number, sex code, age, two height bytes, activity level, unit
	 * code, then four goal-weight bytes at 9 to 12; bytes 13 and 14 stay zero. Casting an int to
	 * byte keeps its low 8 bits, so an age of 300 is sent as 44.
	 */
	public byte[] toBytes() {
		byte[] value = new byte[15];
		value[0] = (byte) 0x51;
		value[1] = (byte) flags;
		value[2] = (byte) productUserNumber;
		value[3] = (byte) toSexCode(sex, isAthlete);
		value[4] = (byte) age;
		Log.e("Height Value=========", "is ok ?"+height);
		// Height defaults to 1.0 when setHeight was never called; its two bytes go to 5 and 6 in
		// the order ByteUtils returns them.
		byte bHeigt[] = ByteUtils.floatToShortBytes(height);
		value[5] = (byte) bHeigt[0];
		value[6] = (byte) bHeigt[1];
		value[7] = (byte) athleteActivityLevel;
		value[8] = (byte) unitToCode(unit);
		// Bytes 0 to 3 of goalWeight's conversion land in 9 to 12 in the same order.
		value[9] = (byte) ByteUtils.floatToBytes(goalWeight)[0];
		value[10] = (byte) ByteUtils.floatToBytes(goalWeight)[1];
		value[11] = (byte) ByteUtils.floatToBytes(goalWeight)[2];
		value[12] = (byte) ByteUtils.floatToBytes(goalWeight)[3];

		return value;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setAthlete(boolean isAthlete) {
		this.isAthlete = isAthlete;
	}

	public void setProductUserNumber(int number) {
		this.productUserNumber = number;
	}

	public void setSex(Sex sex) {
		this.sex = sex;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public void setAthleteActivityLevel(int athleteActivityLevel) {
		this.athleteActivityLevel = athleteActivityLevel;
	}

	public void setUnit(WeightUnit unit) {
		this.unit = unit;
	}

	public void setGoalWeight(float goalWeight) {
		this.goalWeight = goalWeight;
	}

	public void setWaistline(float waistline) {
		this.waistline = waistline;
	}

	public String getMemberId() {
		return memberId;
	}

	@Override
	public String toString() {
		return "WeightUserInfo [deviceId=" + deviceId + ", memberId=" + memberId + ", flags=" + flags + ", productUserNumber=" + productUserNumber + ", sex=" + sex + ", isAthlete=" + isAthlete + ", age=" + age + ", height=" + height + ", athleteActivityLevel=" + athleteActivityLevel + ", unit=" + unit + ", goalWeight=" + goalWeight + ", waistline=" + waistline + "]";
	}

}
