/*
 * Updates fields of the signed-in user's profile through asynchronous server requests and keeps
 * the local profile in step with the answers. Each update method stores the requested value and
 * its listener in instance fields, registers a new callback with CT108SDKReceiver, then issues the
 * request through IdentityManager. The callback parses the notification with IntentUtil; on result
 * 0 it writes the stored value into ProfileManager's profile and emits a success event through
 * TcyListenerWrapper, and most callbacks emit a failure event otherwise. Because values live in
 * fields, a second call of the same kind before the first answer changes what the earlier callback
 * applies. The nickname-eligibility query instead caches its answer on the user identity and
 * queues waiting callers in a static list.
 */
package com.ct108.sdk.identity.logic;

import android.content.Intent;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.CT108SDKReceiver;
import com.ct108.sdk.common.InterNotificationListener;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.common.UserContext;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnModifyNicknameListener;
import com.ct108.sdk.identity.listener.OnModifySexListener;
import com.ct108.sdk.identity.listener.OnModifyUsernameListener;
import com.ct108.sdk.identity.listener.OnNicknameCanUpdateListener;
import com.ct108.sdk.identity.listener.OnRealNameListener;
import com.ct108.sdk.identity.listener.OnUpdateAreaListener;
import com.ct108.sdk.identity.listener.OnUpdateBirthdayListener;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.usercenter.UserArea;
import com.ct108.sdk.util.IntentUtil;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class UserInfoHelper
{
    /**
     * 男
     */
    public static final int SEX_MALE = 0;

    /**
     * 女
     */
    public static final int SEX_FEMALE = 1;

    private OnModifyUsernameListener nameListener;
    private OnRealNameListener onRealNameListener;
    /**
     * Requested login name, held for UserNameCallBack, which applies it only on success.
     */
    private String name;
    /**
     * Held until TrueNameCallBack copies them into the profile on a successful answer.
     */
    private String realName;
    private String cardID;

    public void updateUsername(String username, OnModifyUsernameListener listener)
    {
        // Name and listener are stored before the request goes out, because only the callback
        // registered here reads them when the response arrives.
        name = username;
        nameListener = listener;
        CT108SDKReceiver.getInstance().setUserNameUpdateNotificationListener(new UserNameCallBack());
        IdentityManager.getInstance().modifyUserName(username);
    }

    /**
     * The int is sent without a range check. SEX_MALE and SEX_FEMALE are the documented values,
     * and the same int is written to the profile on success.
     */
    public void updateUserGender(int sex, OnModifySexListener listener)
    {
        sexListener = listener;
        this.sex = sex;
        CT108SDKReceiver.getInstance().setGenderUpdateNotificationListener(new SexCallBack());
        IdentityManager.getInstance().modifySex(sex);
    }

    private OnModifySexListener sexListener;

    private int sex;

    /**
     * Set separately through setOnUpdateBirthdayListener and may be null. The update still runs
     * without it, and only the TcyListenerWrapper event reports the outcome.
     */
    private OnUpdateBirthdayListener updateBirthdayListener;

    private String birthday;

    public void setOnUpdateBirthdayListener(OnUpdateBirthdayListener listener)
    {
        updateBirthdayListener = listener;
    }

    public void updateBirthday(String birthday)
    {
        // The string is passed on unvalidated and stored in the profile verbatim on success.
        this.birthday = birthday;
        CT108SDKReceiver.getInstance().setUpdateBirthdayNotificationListener(new BirthdayCallBack());
        IdentityManager.getInstance().updateBirthday(birthday);
    }

    private String nickName;

    private OnModifyNicknameListener nicknameListener;

    /**
     * 更新真实姓名
     * 
     * @param realName
     *            真实姓名
     * @param cardID
     *            身份证号码
     * @param onRealNameListener
     *            回调接口
     */
    public void cardIDTrueName(String realName, String cardID, OnRealNameListener onRealNameListener)
    {
        this.onRealNameListener = onRealNameListener;
        this.realName = realName;
        this.cardID = cardID;
        CT108SDKReceiver.getInstance().setTrueNameNotificationListener(new TrueNameCallBack());
        IdentityManager.getInstance().addIDCardTrueName(realName, cardID);
    }

    /**
     * 更新昵称
     * 
     * @param nickName
     *            昵称
     * @param listener
     *            回调接口
     */
    public void updateNickName(String nickName, OnModifyNicknameListener listener)
    {
        this.nickName = nickName;
        nicknameListener = listener;

        // The stored nickName is what NickNameCallBack writes into the profile on success.
        CT108SDKReceiver.getInstance().setNickNameUpdateNotificationListener(new NickNameCallBack());
        IdentityManager.getInstance().nickNameUpdate(nickName);
    }

    /**
     * Callers waiting for the eligibility answer. It is static, so calls from any instance share
     * one pending request; CanModifyNickNameCallBack drains and clears it.
     */
    private static ArrayList<OnNicknameCanUpdateListener> list = new ArrayList<OnNicknameCanUpdateListener>();

    /**
     * 判断昵称是否可以设置
     * 
     * @param listener
     *            回调接口
     */
    public void canUpdateNickName(OnNicknameCanUpdateListener listener)
    {
        // 查询状态：0 未查询，1 查询中，2 已有结果
        if (!IdentityManager.getInstance().getUserIdentity().isLogined())
        {
        	// Not logged in: answer -1 at once and send no request.
        	if (listener != null) {
        		listener.onModifyNickinameCompleted(-1, "用户未登录", null);
        	}
        }else if(IdentityManager.getInstance().getUserIdentity().getCanUpdateState() == 2 && listener != null){
			if (IdentityManager.getInstance().getUserIdentity().isNickNameCanModify()) {

                listener.onModifyNickinameCompleted(0, "", null);
            }else{
                listener.onModifyNickinameCompleted(31707, "", null);
            }          
        }else if(IdentityManager.getInstance().getUserIdentity().getCanUpdateState() == 1){
        	// State 1 means a query is in flight, so the caller is only queued and is answered
        	// when it returns. A null added here is skipped when the queue is drained.
        	list.add(listener);
        }else{
        	// State 0, or any other value: queue the listener, register the callback and send. The
        	// state is then set to 1, so later calls queue instead of sending again.
        	if(listener != null){
        		list.add(listener);
        	}
            CT108SDKReceiver.getInstance().setNickNameCanModifyListener(new CanModifyNickNameCallBack());
            IdentityManager.getInstance().nickNameCanUpdate();    
			IdentityManager.getInstance().getUserIdentity().setCanUpdateState(1);
        }
    }

    private class UserNameCallBack implements InterNotificationListener
    {
        @Override
        public void onReceiveNotification(Intent intent)
        {
            IntentUtil.getOpeationResult(intent, new MCallBack()
            {
                @Override
                public void onCompleted(int result, String msg, HashMap<String, Object> data)
                {
                    boolean issucceed = false;
                    if (result == 0)
                    {
                        issucceed = true;

                        //更新用户池的用户名、密码
                        int userid = ProfileManager.getInstance().getUserProfile().getUserId();
                        // The user-pool entry is renamed and saved only if one exists for the
                        // current user id; the profile username is set either way.
                        UserInfo userInfo = UserContext.getUserByUserID(userid);
                        if(userInfo != null){
                        	userInfo.setName(name);
                        	Ct108UserUtils.setUserNameAndPassword(userInfo);
                        }
                        ProfileManager.getInstance().getUserProfile().setUsername(name);

                        // Event 18 on success and 19 on failure. The listener receives only a
                        // boolean and the message, not the result code.
                        TcyListenerWrapper.getInstance().onCallback(18, "修改登录名成功", null);
                    }
                    else
                    {
                     
                        TcyListenerWrapper.getInstance().onCallback(19, "修改登录名失败", null);
                    }
                    if (nameListener != null)
                    {
                        nameListener.onModifyUsernameCompleted(issucceed, msg);
                    }
                }
            });

        }
    }

    private class SexCallBack implements InterNotificationListener
    {
        @Override
        public void onReceiveNotification(Intent intent)
        {
            IntentUtil.getOpeationResult(intent, new MCallBack()
            {
                @Override
                public void onCompleted(int result, String msg, HashMap<String, Object> data)
                {
                    boolean issucceed = false;
                    if (result == 0)
                    {
                        issucceed = true;
                        // Applies the sex value this instance held when the response arrived.
                        ProfileManager.getInstance().getUserProfile().setGender(sex);
                        TcyListenerWrapper.getInstance().onCallback(20, "修改性别成功", null);
                    }
                    else
                    {
                        TcyListenerWrapper.getInstance().onCallback(21, "修改性别失败", null);
                    }
                    if (sexListener != null)
                    {
                        sexListener.onModifySexCompleted(issucceed, msg);
                    }
                }
            });
        }
    }

    private class BirthdayCallBack implements InterNotificationListener
    {
        @Override
        public void onReceiveNotification(Intent intent)
        {
            IntentUtil.getOpeationResult(intent, new MCallBack()
            {
                @Override
                public void onCompleted(int result, String msg, HashMap<String, Object> data)
                {
                    if (result == 0)
                    {
                        ProfileManager.getInstance().getUserProfile().setBirthday(birthday);
                        // Event 37 on success and 38 on failure; the listener gets the parsed data
                        // map as well.
                        TcyListenerWrapper.getInstance().onCallback(37, "修改生日成功", null);
                    }
                    else
                    {
                        TcyListenerWrapper.getInstance().onCallback(38, "修改生日失败", null);
                    }

                    if (updateBirthdayListener != null)
                    {
                        updateBirthdayListener.onUpdateBirthdayCompleted(result == 0, msg, data);
                    }
                }
            });
        }
    }

    private class TrueNameCallBack implements InterNotificationListener
    {
        @Override
        public void onReceiveNotification(Intent intent)
        {
            IntentUtil.getOpeationResult(intent, new MCallBack()
            {
                @Override
                public void onCompleted(int result, String msg, HashMap<String, Object> data)
                {
                    // Only success marks the identity real-name approved and emits an event (17).
                    // On failure only the listener learns of it, through the raw result code.
                    if (result == 0)
                    {
                        IdentityManager.getInstance().getUserIdentity().setRealNameApprove(true);
                        ProfileManager.getInstance().getUserProfile().setRealName(realName);
                        ProfileManager.getInstance().getUserProfile().setCardID(cardID);
                        TcyListenerWrapper.getInstance().onCallback(17, "实名登记完成", null);
                    }
                    if (onRealNameListener != null)
                    {
                        onRealNameListener.onRealNameCompleted(result, msg, data);
                    }
                }
            });
        }
    }

    private class NickNameCallBack implements InterNotificationListener
    {
        @Override
        public void onReceiveNotification(Intent intent)
        {
            IntentUtil.getOpeationResult(intent, new MCallBack()
            {
                @Override
                public void onCompleted(int result, String msg, HashMap<String, Object> data)
                {
                    if (result == 0)
                    {
                        ProfileManager.getInstance().getUserProfile().setNickName(nickName);

                        // When the server config allows a single change, a successful rename marks
                        // the nickname unmodifiable. A later canUpdateNickName in state 2 then
                        // answers 31707.
                        if (CT108SDKManager.getInstance().getServeConfig().isOnlyModifyOnce())
                        {
                            IdentityManager.getInstance().getUserIdentity().setNickNameCanModify(false);
                        }
                        TcyListenerWrapper.getInstance().onCallback(46, "昵称修改成功", null);
                    }
                    else
                    {
                        TcyListenerWrapper.getInstance().onCallback(47, "昵称修改失败", null);
                    }
                    if (nicknameListener != null)
                    {
                        nicknameListener.onModifyNicknameCompleted(result, msg, data);
                    }
                }
            });
        }
    }

    private class CanModifyNickNameCallBack implements InterNotificationListener
    {
        @Override
        public void onReceiveNotification(Intent intent)
        {
            IntentUtil.getOpeationResult(intent, new MCallBack()
            {
                @Override
                public void onCompleted(int result, String msg, HashMap<String, Object> data)
                { 
                	// Results 0 and 31707 are definite answers and cache state 2. Any other result
                	// resets the state to 0, so the next canUpdateNickName call sends a fresh
                	// query instead of only queueing.
                	if (result == 0)
                	{
	                		IdentityManager.getInstance().getUserIdentity().setNickNameCanModify(true);
	                		IdentityManager.getInstance().getUserIdentity().setCanUpdateState(2);
                        } else if (result == 31707) {              	
                                IdentityManager.getInstance().getUserIdentity().setNickNameCanModify(false);
                                IdentityManager.getInstance().getUserIdentity().setCanUpdateState(2);
                        } else{
                        	IdentityManager.getInstance().getUserIdentity().setCanUpdateState(0);
                        }  	
                	// Each queued non-null listener receives the raw result. An exception thrown
                	// by one is printed, and the rest are still called.
                	for (int i = 0; i < list.size(); i++){
                		if(list.get(i) != null){
                                try
                                {
                                    list.get(i).onModifyNickinameCompleted(result, msg, data);           
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }                   
                        }                  	
                	}
                	// Clearing after the loop leaves the queue empty for the next query.
                	list.clear();               	               		
                   }             
            });
        }
    }
    
    /**
     * Required length of an area id. updateArea checks only the length, not the characters.
     */
    private static final int AREA_STRING_LENGTH = 6;
    
    private OnUpdateAreaListener updateAreaListener;
    
    private String area;
    /**
     * 修改区域监听器
     * @param listener
     */
    public void setOnUpdateAreaListener(OnUpdateAreaListener listener)
    {
        updateAreaListener = listener;
    }

    /**
     * 修改区域id
     * @param area
     * 区域编号
     */
    public void updateArea(String area)
    {
        // Example: "1234" (length 4) fails at once. The listener gets false with data StatusCode
        // -3, event 40 is emitted, and no request is sent; "123456" passes.
        if(area.length() != AREA_STRING_LENGTH)
        {
            if (updateAreaListener != null)
            {
                HashMap<String, Object> data = new HashMap<String, Object>();
                data.put("StatusCode", -3);
                updateAreaListener.onUpdateAreaCompleted(false, "请求数据不合法", data);
            }
            TcyListenerWrapper.getInstance().onCallback(40, "请求数据不合法", null);
            return;
        }
        this.area = area;
        CT108SDKReceiver.getInstance().setUpdateAreaNotificationListener(new UpdateAreaCallBack());
        IdentityManager.getInstance().updateArea(area);  
    }
    private class UpdateAreaCallBack implements InterNotificationListener
    {
        @Override
        public void onReceiveNotification(Intent intent)
        {
            IntentUtil.getOpeationResult(intent, new MCallBack()
            {
                @Override
                public void onCompleted(int result, String msg, HashMap<String, Object> data)
                {
                    // The UserArea is built from the stored area on every response, but it is
                    // written to the profile only on success. Event 39 or 40 follows.
                    UserArea _area = new UserArea();
                    _area.setUserArea(area);
                    if (result == 0)
                    {
                        ProfileManager.getInstance().getUserProfile().setUserArea(_area);
                        TcyListenerWrapper.getInstance().onCallback(39, "修改地区成功", null);
                    }
                    else
                    {
                        TcyListenerWrapper.getInstance().onCallback(40, "修改地区失败", null);
                    }
                    if (updateAreaListener != null)
                    {
                        updateAreaListener.onUpdateAreaCompleted(result == 0, msg, data);
                    }
                }
            });
        }
    }
}
