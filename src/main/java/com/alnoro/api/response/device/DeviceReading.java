package com.alnoro.api.response.device;

/**
 * Describes a device reading, which has a timestamp
 */
public interface DeviceReading {
	/**
	 * Every implementation here derives this from reading_time through DateUtils.parseToMillis.
	 */
	long getTimestamp();     // get timestamp of reading
}
