package com.bz.ziti.diy.qmoor;

import android.os.Build;

import com.bz.ziti.diy.App;
import com.bz.ziti.diy.R;
import com.bz.ziti.diy.loginAndVip.UserManager;
import com.bz.ziti.diy.loginAndVip.model.User;
import com.m7.imkfsdk.KfStartHelper;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.requesturl.RequestUrl;

import org.json.JSONException;
import org.json.JSONObject;

//IM，相关条件判断
public class QmoorHelper {
    private final String accessId="YOUR_ACCESS_ID";

    private KfStartHelper mHelper;

    /**
     * The holder class creates the instance lazily on first call, and JVM class initialisation
     * makes that creation thread-safe.
     */
    public static QmoorHelper getInstance() {
        return Holder.INSTANCE;
    }

    private QmoorHelper(){
        initKfHelper();
    }

    private static class Holder{
        private static final QmoorHelper INSTANCE=new QmoorHelper();
    }

    /**
     * Runs once, inside the constructor, so the request base and image loader are set before any
     * initSdk or unread query.
     */
    private void initKfHelper() {
        mHelper = KfStartHelper.getInstance();
        RequestUrl.setRequestBasic(RequestUrl.TENCENT_REQUEST);
        mHelper.setImageLoader(new GlideImageLoader());
    }

    public void initSdk(){
        // Assumes a logged-in user; unlike getUnReadCount, this method does not check login first.
        User user= UserManager.getInstance().getCurUser();
        setOtherParams(user);
        String userName;
        // Keep this name choice identical to getUnReadCount's, or unread counts are looked up
        // under a different visitor.
        if ("1".equals(user.getLoginType())){//账号登录，就用用户名
            userName=user.getUsername();
        }else{
            userName=user.getNickName();
        }

        mHelper.initSdkChat(accessId,userName,user.getId());
    }

    public void getUnReadCount(IMChatManager.HttpUnReadListen httpUnReadListen){
        if (!UserManager.getInstance().isLogin()){//没有登录，就不查询了
            return ;
        }


        User user=UserManager.getInstance().getCurUser();
        String userName;
        if ("1".equals(user.getLoginType())){//账号登录，就用用户名
            userName=user.getUsername();
        }else{
            userName=user.getNickName();
        }

        IMChatManager.getInstance().getMsgUnReadCountFromService(accessId, userName, user.getId(),httpUnReadListen);
    }

    private void setOtherParams(User user){
        try {
            JSONObject otherParam = new JSONObject();
            otherParam.put("包名","com.seldero.in.camera");
            otherParam.put("App版本", "v3.5.0");
            otherParam.put("App名称", App.getContext().getString(R.string.app_name));
            otherParam.put("公司", App.getContext().getString(R.string.companyname));
            otherParam.put("渠道",App.getContext().getString(R.string.channel));
            otherParam.put("手机型号", Build.MODEL);
            otherParam.put("手机类型", Build.BRAND);
            otherParam.put("手机系统版本", Build.VERSION.RELEASE);
            otherParam.put("AndroidSDK", Build.VERSION.SDK_INT);//安卓Api版本
            otherParam.put("用户ID",user.getId());
            otherParam.put("用户名",user.getUsername());
            otherParam.put("用户昵称",user.getNickName());
            otherParam.put("会员用户",UserManager.getInstance().isVip()?"是":"不是");
            otherParam.put("用户登录方式",getLoginType(user.getLoginType()));

            IMChatManager.getInstance().setUserOtherParams("", otherParam, false, null);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps login type codes 1 to 6 to labels; any other code gives 未知. A null loginType throws
     * NullPointerException from the string switch.
     */
    private String getLoginType(String loginType){
        switch (loginType){
            case "1":
                return "账号登录";
            case "2":
                return "微信登录";
            case "3":
                return "QQ登录";
            case "4":
                return "华为账号登录";
            case "5":
                return "手机号登录";
            case "6":
                return "验证码登录";
            default:
                return "未知";
        }
    }
}
