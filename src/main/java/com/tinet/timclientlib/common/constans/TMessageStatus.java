/*
 * Integer codes for a message's send state; the send callback's error path writes the failure code
 * onto a message.
 */
package com.tinet.timclientlib.common.constans;

public class TMessageStatus {
    /**
     * 发送中
     */
    public static final int MSG_STATUS_SENDING = 0;
    /**
     * 发送成功
     */
    public static final int MSG_STATUS_SEND_SUCCESS = 1;
    /**
     * 发送失败
     */
    public static final int MSG_STATUS_SEND_FAIL = -1;
}
