/*
 * Empty EventBus marker posted when a VIP or ad step should end.
 */
package com.bz.ziti.diy.ad;

public class ADCloseEvent {
}
