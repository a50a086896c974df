/*
 * Holds process-wide static ad settings: on/off switches, the vacation mode and the ad slot IDs.
 * LauncherActivity fills them from the server reply, and AdActivity, AdManager and the splash code
 * read them. IDs keep their initial values until the setters run.
 */
package com.bz.ziti.diy.ad;

import com.bz.ziti.diy.App;
import com.bz.ziti.diy.R;

public class AdConfig {
  //isShowAd 控制是否在藏版中开启 视频和Banner广告
  public static boolean isShowAd = true;
  public static final String AD_LOG_TAG = "广告TAG";

  public static boolean isShowSplashAd = true;
  //adDisable 控制用户是否可以观看视频和Banner广告
  public static boolean adDisable = false;
  /** 工作时间，可以观看广告 */
  public static final int VACATION_WORKING = 0;
  /** 放假时间 默认可以观看广告*/
  public static final int VACATION_OFF_WORK = 1;
  /** 放假时间 可以观看激励广告 但是不能观看 Banner广告*/
  public static final int VACATION_HOLIDAY = 2;
  /** 放假时间 不可以观看广告 */
  public static final int VACATION_NO_AD = 3;

  /** 放假时间 可以观看激励广告  Banner广告 但是不能观看 开屏广告*/
  public static final int VACATION_OFF_WORK_NOSPLASHAD = 4;
  /** 放假时间 可以观看激励广告  开屏广告 但是不能观看 Banner广告*/
  public static final int VACATION_OFF_WORK_NOBANNERAD = 5;
  /** 假期设定 **/
  public static int vacation = VACATION_OFF_WORK;


  private static String AD_APP_ID = "1";
  /**
   * Left empty until the server reply sets it. LauncherActivity.showMain treats an empty value as
   * a reason to set adDisable.
   */
  private static String SplashCodeId = "";
  private static String VideoCodeId = "";
  private static String DialogCodeId = "";
  private static String BannerCodeId = "";

  public static String getAdAppId() {
    return AD_APP_ID;
  }

  public static String getSplashCodeId() {
    return SplashCodeId;
  }

  public static String getVideoCodeId() {
    return VideoCodeId;
  }

  public static String getDialogCodeId() {
    return DialogCodeId;
  }

  public static String getBannerCodeId() {
    return BannerCodeId;
  }

  public static void setAdAppId(String adAppId) {
    AD_APP_ID = adAppId;
  }

  public static void setSplashCodeId(String splashCodeId) {
    SplashCodeId = splashCodeId;
  }

  public static void setVideoCodeId(String videoCodeId) {
    VideoCodeId = videoCodeId;
  }

  public static void setDialogCodeId(String dialogCodeId) {
    DialogCodeId = dialogCodeId;
  }

  public static void setBannerCodeId(String bannerCodeId) {
    BannerCodeId = bannerCodeId;
  }

  /**
   * True only when the channel string resource is exactly "huawei".
   */
  public static boolean isHuawei(){
    return App.getContext().getString(R.string.channel).equals("huawei");
  }
}
