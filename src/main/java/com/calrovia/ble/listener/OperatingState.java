/*
 * Enumerates the steps of a Bluetooth LE device session. The steps run from idle and connecting,
 * through pairing and enabling notifications or indications, to writing IDs, user data, alarms,
 * time, pedometer and Wi-Fi settings, and finally disconnecting. The enum has no fields or
 * methods; each constant only tags a step. Declaration order fixes each constant's ordinal(), so
 * inserting a constant shifts the ordinal of every constant after it.
 */
package com.calrovia.ble.listener;

public enum OperatingState {
    /**
     * 空闲状态
     */
    OPERATING_FREE,
    /**
     * 连接设备
     */
    OPERATING_CONNECT_DEVICE,
    /**
     * 读取设备信息
     */
    OPERATING_READ_DEVICE_INFO,
    /**
     * 接收配对密码
     */
    OPERATING_RECEIVE_PASSWORD,
    /**
     * 开启通知（特征值Notify）
     */
    OPERATING_SET_NOTIFY_FOR_CHARACTERISTICS,
    /**
     * 开启通知（描述）
     */
    OPERATING_SET_NOTIFY_FOR_DESCRIPTOR,
    /**
     * 写入广播ID
     */
    OPERATING_WRITE_BROADCAST_ID,
    /**
     * 等待接收随机数
     */
    OPERATING_RECEIVE_RANDOM_NUMBER,
    /**
     * 发送异或结果
     */
    OPERATING_WRITE_XOR_RESULTS,
    /**
     * 写入绑定用户号
     */
    OPERATING_WRITE_BIND_USER_NUMBER,
    /**
     * 写入解绑用户号
     */
    OPERATING_WRITE_UNBIND_USER_NUMBER,
    /**
     * 写入用户资料
     */
    OPERATING_WRITE_USER_INFO,
    /**
     * 写入闹钟
     */
    OPERATING_WRITE_ALARM_CLOCK,
    /**
     * 写入UTC时间
     */
    OPERATING_WRITE_UTC_TIME,
    /**
     * 主动断开设备
     */
    OPERATING_WRITE_DISCONNECT,
    /**
     * 处理配对结果
     */
    OPERATING_PAIRED_RESULTS_PROCESS,
    /** 处理上传结果 */
    OPERATING_UPLOADED_RESULTS_PROCESS,
    /** 开启通知（特征值indicate） */
    OPERATING_SET_INDICATE_FOR_CHARACTERISTICS,
    /** 发送认证的应答结果 */
    OPERATING_WRITE_AUTH_RESPONSE,
    /** 写入初始化应答数据 */
    OPERATING_WRITE_INIT_RESPONSE,

    /** 等待从设备获取数据 */
    OPERATING_WAITING_TO_RECEIVE_DATA,

    /**
     * These eight constants each tag the write of one command, named by the code in the constant
     * as it stands; they carry no further description.
     */
    OPERATING_WRITE_C7_COMMAND_TO_DEVICE,
    OPERATING_WRITE_C4_COMMAND_TO_DEVICE,
    OPERATING_WRITE_C9_COMMAND_TO_DEVICE,
    OPERATING_WRITE_CA_COMMAND_TO_DEVICE,
    OPERATING_WRITE_CB_COMMAND_TO_DEVICE,
    OPERATING_WRITE_CE_COMMAND_TO_DEVICE,
    OPERATING_WRITE_CC_COMMAND_TO_DEVICE,
    OPERATING_WRITE_C3_COMMAND_TO_DEVICE,

    /**
     * 发送震动／声音指令
     * */
    OPERATING_WRITE_VIBRATION_VOICE,

    /* 写入计步设备当前状态*/
    OPERATING_WRITE_CURRENT_STATE_FOR_PEDOMETER_A2,

    /* 开启厨房秤数据Notify*/
    OPERATING_SET_NOTIFY_FOR_KITCHEN_SCALE,
    /** 发送开始测量指令*/
    OPERATING_WRITE_START_MEASURE_COMMAND_TO_DEVICE,

    /** 发送设置用户信息到计步设备*/
    OPERATING_WRITE_USER_MESSAGE_TO_PEDOMETER,

    /** 设置当前运动状态到计步设备*/
    OPERATING_WRITE_CURRENT_STATE_TO_PEDOMETER,

    /** 设置目标状态到计步设备*/
    OPERATING_WRITE_TARGET_STATE_TO_PEDOMETER,

    /** 单位转换设置*/
    OPERATING_WRITE_UNIT_CONVERSION_TO_PEDOMETER,

    /** 同步时写入广播ID */
    OPERATING_WRITE_BROADCAST_ID_ON_SYNC,

    /**
     * 写入ssid
     */
    WRITE_WIFI_SSID,

    /**
     * 写入WiFi密码
     */
    WRITE_WIFI_PASSWORD,

    /**
     * Last constant, so ordinal() gives it the highest value; like WRITE_WIFI_SSID and
     * WRITE_WIFI_PASSWORD, it lacks the OPERATING_ prefix.
     */
    WAITING_FOR_DISCONNECT
}
