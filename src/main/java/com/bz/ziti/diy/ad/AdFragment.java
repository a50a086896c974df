/*
 * Fragment counterpart of AdActivity: it registers with EventBus in onCreate and offers the same
 * showVip variants. When FuncSwitchUtils allows the feature, fragmentAdClose runs at once.
 * Otherwise this fragment's class name goes into the shared AdActivity.curVideoClass and the VIP
 * flow opens, so activities and fragments compete for one pending slot. There is no UserEvent
 * handler and no banner here.
 */
package com.bz.ziti.diy.ad;

import android.os.Bundle;

import com.bz.ziti.diy.base.BaseFragment;
import com.bz.ziti.diy.util.FuncSwitchUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdFragment extends BaseFragment {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    registerEventBus();
  }
  /*************************************************** 使用广告开放 开始 ******************************************************/
  public  void showVip() {
    FuncSwitchUtils.refreshUserStatus();
    AdActivity.curVideoClass = this.getClass().getName();
    AdManager.getInstance().doVipIntent(mActivity);
  }
  public void showVip(String flag) {
    if (FuncSwitchUtils.canUse(flag)) {
        fragmentAdClose();
    } else {
      AdActivity.curVideoClass = this.getClass().getName();
      AdManager.getInstance().doVipIntent(mActivity);
    }
  }
  public void showVip(int pageId) {
    showVip(pageId, 2);
  }
  /**
   * type 2 is the default used by showVip(int).
   */
  protected void showVip(int pageId, int type) {
    if (FuncSwitchUtils.canUseByPosition(pageId, type)) {
      fragmentAdClose();
    } else {
      AdActivity.curVideoClass = this.getClass().getName();
      AdManager.getInstance().doVipIntent(mActivity);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void adClose(ADCloseEvent adCloseEvent) {
    // Clearing the shared name first stops any other matching screen from also reacting to this
    // event.
    if (this.getClass().getName().equals(AdActivity.curVideoClass)) {
      AdActivity.curVideoClass=null;
      fragmentAdClose();
    }
  }
  protected void fragmentAdClose() {

  }
  /*************************************************** 使用广告开放 结束 ******************************************************/
}
