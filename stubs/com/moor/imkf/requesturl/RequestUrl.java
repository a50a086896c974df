// Stands in for 7moor's RequestUrl: which 7moor server region to use (nothing is requested here).
package com.moor.imkf.requesturl;

public class RequestUrl {
    public static final int TENCENT_REQUEST = 1;

    public static void setRequestBasic(int basic) {
    }
}
