/*
 * Maps membership-type codes, stored as numeric strings, to display labels. getVipLableByValue
 * calls equals on each constant, so a null or unknown code falls through to "普通会员". The codes "7",
 * "8" and "11" appear only as literals here, and "8" builds its label from the day count held by
 * UserManager.
 */
package com.bz.ziti.diy.loginAndVip;

import android.text.TextUtils;

/**
 * vip_forever:永久会员
 * vip_month：月度会员
 * vip_3month：季度会员
 * vip_6month：6个月会员
 * vip_year：年度会员
 * vip_2year：2年会员
 * vip_3year：3年会员
 */
public class VipConfig {
    public static final String vip_forever = "0";
    public static final String vip_month = "1";
    public static final String vip_3month = "2";
    public static final String vip_6month = "3";
    public static final String vip_year = "4";
    public static final String vip_2year = "5";
    public static final String vip_3year = "6";


    /**
     * Empty, null and unmatched text all return vip_month ("1"), so a caller cannot tell an
     * unknown label from a monthly one.
     */
    @Deprecated
    public static String getVipValueByText(String vipText) {
        if (TextUtils.isEmpty(vipText)) {
            return vip_month;
        }
        if (vipText.equals("永久会员")) {
            return vip_forever;
        }
        if (vipText.equals("年度会员")) {
            return vip_year;
        }
        if (vipText.equals("月度会员")){
            return vip_month;
        }
        return vip_month;
    }

    public static String getVipLableByValue(String vipValue) {

        if (vip_forever.equals(vipValue)) {
            return "永久会员";
        }
        if (vip_month.equals(vipValue)) {
            return "月度会员";
        }
        if (vip_3month.equals(vipValue)) {
            return "季度会员";
        }
        if (vip_6month.equals(vipValue)) {
            return "6个月会员";
        }
        if (vip_year.equals(vipValue)) {
            return "年度会员";
        }
        if (vip_2year.equals(vipValue)) {
            return "2年会员";
        }
        if (vip_3year.equals(vipValue)) {
            return "3年会员";
        }
        if("7".equals(vipValue)){
            return "次卡会员";
        }
        if("8".equals(vipValue)){
            // Example: vipTimes "30" gives "30天卡会员"; "", null or "0" gives the plain "天卡会员".
            String vipTime = UserManager.getInstance().getVipTimes();
            if(!TextUtils.isEmpty(vipTime) && !TextUtils.equals("0",vipTime)){
                return vipTime+"天卡会员";
            }else {
                return "天卡会员";
            }
        }
        if("11".equals(vipValue)){
            return "连续包月会员";
        }
        return "普通会员";
    }
}
