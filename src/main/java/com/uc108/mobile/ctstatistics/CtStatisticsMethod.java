package com.uc108.mobile.ctstatistics;

import android.content.Context;

import java.util.HashMap;

import tcy.log.sdk.model.enums.LogTypes;
import tcy.log.sdk.model.enums.StageStatus;

/**
 * 统计Framework，统计基本类。
 * <li>封装了安卓第三方分析框架。
 * <li>注意：安卓第三方分析框架均不可用则不上报日志。
 */
public abstract class CtStatisticsMethod {

    // 上报日志场景类型
    public static final int CT_NORMAL = 0x0;
    /**
     * Scenario codes handed to setScenarioType. CtStatistics passes the int through without
     * checking it against 0 to 3, so each implementation decides what any other value means.
     */
    public static final int CT_GAME = 0x1;
    public static final int CT_ANALYTICS_OEM = 0x2;
    public static final int CT_GAME_OEM = 0x3;

    /**
     * Not assigned in this class. An implementation that needs it sets it in init, which is the
     * first call CtStatistics makes on a new instance.
     */
    protected Context context;


    /**
     * Contract for plugins loaded by CtStatistics.init. The plugin is created by reflection from
     * its fully qualified name, so it needs a concrete class with an accessible no-argument
     * constructor. On that path isDebugMode is always false, and map may be empty or null. If init
     * throws, the instance is dropped and receives no other call. Once init returns, every
     * CtStatistics call is forwarded here. An exception thrown from any method stops delivery to
     * plugins later in the list and reaches the caller. Of the two logEvent overloads,
     * CtStatistics calls only the four-argument one, sometimes with a null paramMap.
     */
    public abstract void init(Context context, boolean isDebugMode, HashMap<String, Object> map);

    /**
     * 替换传过来的键值
     * <p/>
     * 需求方定义键和类型
     *
     * @param key
     * @param value
     */
    public abstract void setWrapper(String key, String value);

    /**
     * 设置上报日志场景
     *
     * @param scenarioType type如下
     *                     <ul>
     *                     <li>{@link #CT_NORMAL}或者0</li>
     *                     <li>{@link #CT_GAME}或者1</li>
     *                     <li>{@link #CT_ANALYTICS_OEM}或者2</li>
     *                     <li>{@link #CT_GAME_OEM}或者3</li>
     *                     </ul>
     */
    public abstract void setScenarioType(int scenarioType);

    /**
     * SDK利用Activity生命周期方法重写后的方法onResume()方法替换，因此需要手动添加
     * 在每一个activity的onResume中调用
     */
    public abstract void onResume();

    /**
     * Called from CtStatistics.onPause for every loaded plugin. It pairs with onResume, and
     * nothing in the facade checks that the two are balanced.
     */
    public abstract void onPause();

    /**
     * 应用退到后台指定时间内回到应用仍然记为一次session
     * 设置session退出到后台的间隔时间。
     *
     * @param millis 间隔时间（毫秒）
     */
    public abstract void setSessionContinueMillis(int millis);

    /**
     * 是否捕获程序因异常崩溃事件。
     *
     * @param value 设置为true表示捕获
     */
    public abstract void setCaptureUncaughtException(boolean value);

    /**
     * 上报错误日志 <br/>
     * 包含try catch 的错误日志的时候使用,需要配置
     *
     * @param event 上报的key 需要和友盟上面key对应
     * @param info  错误的info
     */
    public abstract void reportError(String event, String info);

    /**
     * 上报错误日志 <br/>
     * 包含try catch 的错误日志的时候使用
     *
     * @param error 上报的错误info 字符串
     */
    public abstract void reportError(String error);

    /**
     * 上报错误日志 <br/>
     * 包含try catch 的错误日志的时候使用
     *
     * @param error 上报的异常
     */
    public abstract void reportError(Throwable error);

    /**
     * 单一事件触发计数  ：友盟
     * <p/>
     * 统计点名使用。
     *
     * @param eventId 触发的event 点击事件
     */
    public abstract void onEvent(String eventId);

    /**
     * 记录玩家解锁关卡。
     *
     * @param stringId
     */
    public abstract void unlockLevel(String stringId);


    /**
     * 当前统计事件点击并带属性，用于分析时进行参数筛选。
     *
     * @param eventId   该event有多个属性，如参（eventID,PARAM,EPARAMVALUE）其中PARAMk,EPARAMVALUE
     *                  <ul>
     *                  <li>EPARAM 表示属性</li>
     *                  <li>EPARAMVALUE 表示属性对应的值</li>
     *                  </ul>
     * @param curParam  <ul>
     *                  <li>EPARAM 或者 CSDKEPARAM  代表key</li>
     *                  <li>EPARAMVALUE 或者 CSDKEPARAMVALUE 代表value</li>
     *                  </ul>
     */
    public abstract void onEvent(String eventId, HashMap<String, String> curParam);

    /**
     * 统计点带属性的统计。
     *
     * @param eventId
     * @param curParam
     * @param du
     */
    public abstract void onEventValue(String eventId,
                                      HashMap<String, String> curParam, int du);

    /**
     * 单一事件触发计数  ：友盟
     * <p/>
     * 统计点重复计算使用。
     *
     * @param eventId 触发的event 点击事件
     * @param label   标签
     */
    public abstract void onEvent(String eventId, String label);

    /**
     * 开始游戏<br/>
     * 记录玩家进入关卡的开始
     *
     * @param levelID 关卡ID
     */
    public abstract void startLevel(String levelID);

    /**
     * 完成关卡
     *
     * @param levelID 关卡ID
     */
    public abstract void finishLevel(String levelID);

    /**
     * 失败关卡 <br/>
     * 记录玩家在关卡失败
     *
     * @param levelId 关卡ID
     */
    public abstract void failLevel(String levelId);

    /**
     * 记录玩家付费
     *
     * @param cash          现金
     * @param productId     商品ID
     * @param virtualAmount 虚拟币数量
     * @param price         商品价格
     * @param paySourceID   付费渠道
     */
    public abstract void pay(double cash, String productId,
                             int virtualAmount, double price, int paySourceID);

    /**
     * 记录玩家付费
     *
     * @param cash          现金
     * @param virtualAmount 虚拟币
     * @param paySourceID   付费渠道
     */
    public abstract void pay(double cash, double virtualAmount, int paySourceID);

    /**
     * 玩家内购道具 <br/>
     * 记录玩家内购道具
     *
     * @param item      道具
     * @param itemCount 道具数量
     * @param itemPrice 虚拟币价格，请确认与购买的数量一致
     */
    public abstract void buy(String item, int itemCount, double itemPrice);

    /**
     * 玩家使用道具<br/>
     * 记录玩家使用道具
     *
     * @param itemId    道具ID
     * @param itemCount 道具数量
     * @param itemPrice 道具价格
     */
    public abstract void use(String itemId, int itemCount, double itemPrice);

    /**
     * 玩家使用道具<br/>
     * 记录玩家使用道具
     *
     * @param itemCount   道具数量
     * @param goodsStatus 道具状态
     */
    public abstract void use(int itemCount, int goodsStatus);

    /**
     * 玩家获得奖励<br/>
     * 记录玩家获得奖励
     *
     * @param itemId        道具
     * @param itemCount     道具数量
     * @param virtualAmount 虚拟币数值
     * @param Reward_Trigger 奖励触发来源
     */
    public abstract void bonus(String itemId, int itemCount, double virtualAmount, int Reward_Trigger);

    /**
     * 玩家获得虚拟币 <br/>
     * 记录玩家获得虚拟币
     *
     * @param virtualAmount 虚拟币数值
     * @param Reward_Trigger 奖励触发来源
     */
    public abstract void bonus(double virtualAmount, int Reward_Trigger);

    /**
     * 页面绑定的Activity
     *
     * @param pagename
     */
    public abstract void onPageStart(String pagename);

    /**
     * 页面关闭绑定的Activity
     *
     * @param pagename
     */
    public abstract void onPageEnd(String pagename);

    /**
     * 示例： <code>CtStatistics.onProfileSignIn("123456");</code>
     * <p/>
     * 登录<br/>
     * 记录账户登录
     *
     * @param userId 返回给服务端的用户Id
     */
    public abstract void onProfileSignIn(String userId);


    /**
     * 注销<br/>
     * 标记账户注销
     */
    public abstract void onProfileSignOff();

    /**
     * 记录应用升级
     *
     * @param upgradeVersion 升级版本
     * @param resGrp         资源组
     * @param upgradeStatus  升级状态
     * @param paramMap       额外的数据内容
     */
    public abstract void upgradeLog(String upgradeVersion, int resGrp, int upgradeStatus,
                                    HashMap<String, String> paramMap);

    /**
     * 记录用户账户系统操作
     *
     * @param accountStatus 操作类型
     * @param opChann       操作渠道
     * @param paramMap      额外的数据内容
     */
    public abstract void accountLog(int accountStatus, int opChann,
                                    HashMap<String, String> paramMap);

    /**
     * 设置统计加密密钥。
     *
     * @param string
     */
    public abstract void setSecret(String string);

    /**
     * 设置是否加密
     *
     * @param isEncrypt
     */
    public abstract void enableEncrypt(boolean isEncrypt);

    /**
     * 开启日志，方便调试,需要配置
     *
     * @param b 是否打印
     */
    public abstract void setDebugMode(boolean b);

    /**
     * 记录启动事件
     *
     * @param paramMap 额外的数据内容如操作渠道 key:CHANN
     */
    public abstract void startLog(HashMap<String, String> paramMap);

    /**
     * 应用被杀进程时做的操作
     */
    public abstract void onKillProcess();

    /**
     * <p/>
     * 登录<br/>
     * 示例：
     * <code>CtStatistics.onProfileSignIn("wb","123456");</code>
     * 记录账户登录
     * 注意Provider不能以下划线"_"开头，使用大写字母和数字标识，如"SNA"
     *
     * @param provider 账号来源。如 "wb" 代表新浪微博
     * @param userId   返回给服务端的用户Id
     */
    public abstract void onProfileSignIn(String provider, String userId);

    /**
     * <h2>功能</h2>
     * <p> 开启activity时长统计
     */
    public abstract void openActivityDurationTrack();

    /**
     * 上报玩家所在等级，在游戏中的进行关卡时上报，用于崩溃分析。
     *
     * @param level
     */
    public abstract void setPlayerLevel(int level);

    /**
     * 记录日志，需要配置
     *
     * @param tag      了解日志事件用途，相同的Tag事件归为一类。
     * @param logValue 日志记录
     */
    public abstract void logEvent(String tag, String logValue, LogTypes type);

    /**
     * 记录日志， 需要配置
     *
     * @param tag      了解日志事件用途，相同的Tag事件归为一类。
     * @param logValue 日志记录
     * @param paramMap 额外的数据内容
     */
    public abstract void logEvent(String tag, String logValue, LogTypes type, HashMap<String, String> paramMap);

    /**
     * 记录道具成就, 需要配置
     */
    public abstract void goodsLog(int goodsType, int goodsNum, int goodsStatus, int goodsSource,
                                  HashMap<Integer, Long> paramConsume, HashMap<String, String> paramMap);

    /**
     * 记录道具操作成就, 需要配置
     *
     * @param goodsNum    道具数量
     * @param goodsStatus 道具状态
     */
    public abstract void goodsLog(int goodsNum, int goodsStatus);

    /**
     * 关卡操作成就
     *
     * @param stageId
     * @param status  关卡状态
     */
    public abstract void saveStageLog(String stageId, StageStatus status);

    /**
     * 自定义事件
     *
     * @param name
     * @param value
     * @param paramMap
     */
    public abstract void customEvent(String name, long value, HashMap<String, String> paramMap);

}
