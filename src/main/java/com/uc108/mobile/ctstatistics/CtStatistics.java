/*
 * Routes app statistics calls to a set of analytics backends that are loaded by class name at
 * runtime. init asks CtStatisticsJsonReader for an array of class names. It creates each one by
 * reflection as a CtStatisticsMethod, initializes it with its own entry of the config map, and
 * appends it to a shared static list. Every other static method loops over that list and makes the
 * same call on each registered backend in registration order, so before init, or when no class
 * loads, those calls do nothing. A separate optional LogListener receives raw strings from
 * writeLog, independent of the backend list.
 */
package com.uc108.mobile.ctstatistics;

import android.content.Context;

import com.uc108.mobile.ctstatistics.tools.CtStatisticsJsonReader;
import com.uc108.mobile.ctstatistics.tools.LogListener;

import java.util.ArrayList;
import java.util.HashMap;

import tcy.log.sdk.model.enums.LogTypes;
import tcy.log.sdk.model.enums.StageStatus;

/**
 * All members are static, so one backend list and one listener are shared by the whole process.
 */
public class CtStatistics {
    /**
     * Single optional sink for writeLog. Each setLogListener call replaces it rather than adding a
     * second one, and while it is null writeLog drops its input.
     */
    private static LogListener logListener;
    /**
     * Backends in the order init added them. Fan-out methods iterate it without a try/catch, so a
     * backend that throws ends the loop and later backends miss that call. Iterating while another
     * thread's init adds to this ArrayList throws ConcurrentModificationException, so init should
     * finish before other threads use the facade.
     */
    private static ArrayList<CtStatisticsMethod> ctStatisticsMethodArrayList = new ArrayList<CtStatisticsMethod>();
    /**
     * Fully qualified class names of the kind init passes to Class.forName; they are public and
     * not final, so any caller can reassign them.
     */
    public static String UMENG = "com.uc108.mobile.ctumeng.CtUmengsdkStatistics";
    public static String LOGSDK = "com.uc108.mobile.ctlogsdk.CtLogsdkStatistics";

    /**
     * Appends rather than replaces, so a second call registers another instance of each class that
     * loads again, and later events then reach that backend twice. The context is handed to each
     * backend as given.
     */
    public static void init(Context context, HashMap<String, HashMap> methodConfigMap) {
        // A null array leaves the list as it was, so isValid stays false if nothing was registered
        // before.
        String[] array = CtStatisticsJsonReader.getInstance().getPlusinArray();
        if (array != null) {
            for (String classname : array) {
                try {
                    // The class must be on the classpath; a missing one throws
                    // ClassNotFoundException, caught below, and only that name is skipped.
                    Class<?> infoCls = Class.forName(classname);
                    // newInstance needs an accessible no-argument constructor, and the cast throws
                    // ClassCastException when the class does not extend CtStatisticsMethod; both
                    // failures end in the catch below.
                    CtStatisticsMethod ctStatisticsMethod = (CtStatisticsMethod) infoCls.newInstance();

                    HashMap<String, Object> argsmap;
                    // Example: with methodConfigMap null, every backend gets a fresh empty map.
                    // With a map holding only an LOGSDK entry, that backend gets its entry while
                    // any other class gets null. The raw HashMap value is assigned unchecked to
                    // HashMap<String, Object>.
                    if (methodConfigMap == null) {
                        argsmap = new HashMap<>();
                    } else {
                        argsmap = methodConfigMap.get(classname);
                    }
                    // Debug mode is passed as false, so setDebugMode must be called afterwards to
                    // change it. The backend is added only if its init returns normally; one that
                    // throws here is not registered.
                    ctStatisticsMethod.init(context, false, argsmap);
                    ctStatisticsMethodArrayList.add(ctStatisticsMethod);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores one listener for all threads; passing null turns writeLog into a no-op.
     */
    public static void setLogListener(LogListener logListener) {
        CtStatistics.logListener = logListener;
    }

    /**
     * Goes only to the listener, never to the backends; with no listener set, the message is
     * discarded.
     */
    public static void writeLog(String log) {
        if (logListener != null) {
            logListener.onEvent(log);
        }
    }

    /**
     * 上报错误日志 <br/>
     * 包含try catch 的错误日志的时候使用
     *
     * @param error 上报的错误info 字符串
     */
    public static void reportError(String error) {
        // Each fan-out method follows this shape: skip when the list is null, then call every
        // backend in turn. With an empty list the call returns without effect.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.reportError(error);
            }
        }
    }

    /**
     * 替换传过来的键值
     * <p/>
     * 需求方定义键和类型
     *
     * @param key
     * @param value
     */
    public static void setWrapper(String key, String value) {
        // Key and value go unchanged to every backend. The facade does not store them, so a
        // backend registered by a later init call never sees earlier values; setters belong after
        // init.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.setWrapper(key, value);
            }
        }
    }

    /**
     * 设置上报日志场景
     *
     * @param scenarioType type如下
     *                     <ul>
     *                     <li>{@link CtStatisticsMethod#CT_NORMAL}或者0</li>
     *                     <li>{@link CtStatisticsMethod#CT_GAME}或者1</li>
     *                     <li>{@link CtStatisticsMethod#CT_ANALYTICS_OEM}或者2</li>
     *                     <li>{@link CtStatisticsMethod#CT_GAME_OEM}或者3</li>
     *                     </ul>
     */
    public static void setScenarioType(int scenarioType) {
        // No range check: values outside CT_NORMAL to CT_GAME_OEM (0 to 3) are forwarded as they
        // are, and each backend decides how to treat them.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.setScenarioType(scenarioType);
            }
        }
    }

    /**
     * SDK利用Activity生命周期方法重写后的方法onResume()方法替换，因此需要手动添加
     * 在每一个activity的onResume中调用
     */
    public static void onResume() {
        // The facade keeps no activity state, so matching each onResume with an onPause in the
        // same activity is left entirely to the caller.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.onResume();
            }
        }
    }

    /**
     * Counterpart of onResume, forwarded in the same backend order.
     */
    public static void onPause() {
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.onPause();
            }
        }
    }

    /**
     * 应用退到后台指定时间内回到应用仍然记为一次session
     * 设置session退出到后台的间隔时间。
     *
     * @param millis 间隔时间（毫秒）
     */
    public static void setSessionContinueMillis(int millis) {
        // The interval is in milliseconds as an int, so the largest value it can carry is
        // Integer.MAX_VALUE, about 24.8 days.
        if (ctStatisticsMethodArrayList != null && ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.setSessionContinueMillis(millis);
            }
        }
    }

    /**
     * 是否捕获程序因异常崩溃事件。
     *
     * @param value 设置为true表示捕获
     */
    public static void setCaptureUncaughtException(boolean value) {
        // A call made before init reaches no backend, and the flag is not kept for backends
        // registered later.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.setCaptureUncaughtException(value);
            }
        }
    }

    /**
     * 上报错误日志 <br/>
     * 包含try catch 的错误日志的时候使用,需要配置
     *
     * @param event 上报的key 需要和友盟上面key对应
     * @param info  错误的info
     */
    public static void reportError(String event, String info) {
        // Separate from reportError(String): event is a key and info the message, and each backend
        // receives both unchanged.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.reportError(event, info);
            }
        }
    }

    /**
     * 上报错误日志 <br/>
     * 包含try catch 的错误日志的时候使用
     *
     * @param error 上报的异常
     */
    public static void reportError(Throwable error) {
        // The same Throwable object is passed to every backend in turn.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.reportError(error);
            }
        }
    }

    /**
     * 单一事件触发计数  ：友盟
     * <p/>
     * 统计点名使用。
     *
     * @param eventId 触发的event 点击事件
     */
    public static void onEvent(String eventId) {
        // Count event with no attributes; the id is forwarded unchanged, null included.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.onEvent(eventId);
            }
        }
    }

    /**
     * 记录玩家解锁关卡。
     *
     * @param stringId
     */
    public static void unlockLevel(String stringId) {
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.unlockLevel(stringId);
            }
        }
    }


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
    public static void onEvent(String eventId, HashMap<String, String> curParam) {
        // The same HashMap instance is handed to every backend in order, so a backend that changes
        // it alters what later backends receive.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.onEvent(eventId, curParam);
            }
        }
    }

    /**
     * 统计点带属性的统计。
     *
     * @param eventId
     * @param curParam
     * @param du
     */
    public static void onEventValue(String eventId, HashMap<String, String> curParam, int du) {

        // du is passed through as an int with no unit conversion; curParam is shared between
        // backends as in onEvent.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.onEventValue(eventId, curParam, du);
            }
        }
    }

    /**
     * 单一事件触发计数  ：友盟
     * <p/>
     * 统计点重复计算使用。
     *
     * @param eventId 触发的event 点击事件
     * @param label   标签
     */
    public static void onEvent(String eventId, String label) {
        // Overloads onEvent(String, HashMap). The compiler picks between them by the static type
        // of the second argument, so a bare null literal there is ambiguous and needs a cast.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.onEvent(eventId, label);
            }
        }

    }

    /**
     * 开始游戏<br/>
     * 记录玩家进入关卡的开始
     *
     * @param levelID 关卡ID
     */
    public static void startLevel(String levelID) {
        // The facade keeps no record of open levels, so finishLevel or failLevel without a prior
        // startLevel still reaches every backend.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.startLevel(levelID);
            }
        }
    }

    /**
     * 完成关卡
     *
     * @param levelID 关卡ID
     */
    public static void finishLevel(String levelID) {
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.finishLevel(levelID);
            }
        }
    }

    /**
     * 失败关卡 <br/>
     * 记录玩家在关卡失败
     *
     * @param levelId 关卡ID
     */
    public static void failLevel(String levelId) {
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.failLevel(levelId);
            }
        }
    }

    /**
     * 记录玩家付费
     *
     * @param cash          现金
     * @param productId     商品ID
     * @param virtualAmount 虚拟币数量
     * @param price         商品价格
     * @param paySourceID   付费渠道
     */
    public static void pay(double cash, String productId, int virtualAmount,
                           double price, int paySourceID) {
        // Amounts are forwarded as given. cash and price are doubles, so currency values carry
        // binary rounding, and virtualAmount is an int here but a double in the three-argument
        // pay.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.pay(cash, productId, virtualAmount, price, paySourceID);
            }
        }
    }

    /**
     * 记录玩家付费
     *
     * @param cash          现金
     * @param virtualAmount 虚拟币
     * @param paySourceID   付费渠道
     */
    public static void pay(double cash, double virtualAmount, int paySourceID) {
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.pay(cash, virtualAmount, paySourceID);
            }
        }
    }

    /**
     * 玩家内购道具 <br/>
     * 记录玩家内购道具
     *
     * @param item      道具
     * @param itemCount 道具数量
     * @param itemPrice 虚拟币价格，请确认与购买的数量一致
     */
    public static void buy(String item, int itemCount, double itemPrice) {
        // itemPrice is not multiplied by itemCount here, so the caller must supply a price
        // consistent with the count.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.buy(item, itemCount, itemPrice);
            }
        }
    }

    /**
     * 玩家使用道具<br/>
     * 记录玩家使用道具
     *
     * @param itemId    道具ID
     * @param itemCount 道具数量
     * @param itemPrice 道具价格
     */
    public static void use(String itemId, int itemCount, double itemPrice) {
        // Neither use overload checks for a zero or negative count; the values go straight to the
        // matching backend method.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.use(itemId, itemCount, itemPrice);
            }
        }
    }

    /**
     * 当前SDK是否正常可用
     *
     * @return
     */
    public static boolean isValid() {
        // True once init has registered at least one backend. It is false before init, after a
        // null class-name array, or when every class failed to load.
        return ctStatisticsMethodArrayList != null
                && ctStatisticsMethodArrayList.size() > 0;
    }

    /**
     * 玩家使用道具<br/>
     * 记录玩家使用道具
     *
     * @param itemCount   道具数量
     * @param goodsStatus 道具状态
     */
    public static void use(int itemCount, int goodsStatus) {
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.use(itemCount, goodsStatus);
            }
        }
    }

    /**
     * 玩家获得奖励<br/>
     * 记录玩家获得奖励
     *
     * @param itemId        道具
     * @param itemCount     道具数量
     * @param virtualAmount 虚拟币数值
     * @param Reward_Trigger 奖励触发来源
     */
    public static void bonus(String itemId, int itemCount, double virtualAmount, int Reward_Trigger) {
        // Reward_Trigger is an int code forwarded without checking; the facade gives it no
        // meaning.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.bonus(itemId, itemCount, virtualAmount, Reward_Trigger);
            }
        }
    }

    /**
     * 玩家获得虚拟币 <br/>
     * 记录玩家获得虚拟币
     *
     * @param virtualAmount 虚拟币数值
     * @param Reward_Trigger 奖励触发来源
     */
    public static void bonus(double virtualAmount, int Reward_Trigger) {
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.bonus(virtualAmount, Reward_Trigger);
            }
        }
    }

    /**
     * 页面绑定的Activity
     *
     * @param pagename
     */
    public static void onPageStart(String pagename) {
        // Start and end are matched only by the pagename the caller passes; nothing here checks
        // that a start came before an end.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.onPageStart(pagename);
            }
        }
    }

    /**
     * 页面关闭绑定的Activity
     *
     * @param pagename
     */
    public static void onPageEnd(String pagename) {
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.onPageEnd(pagename);
            }
        }
    }

    /**
     * 示例： <code>CtStatistics.onProfileSignIn("123456");</code>
     * <p/>
     * 登录<br/>
     * 记录账户登录
     *
     * @param userId 返回给服务端的用户Id
     */
    public static void onProfileSignIn(String userId) {
        // Sign-in state is not kept here, so onProfileSignOff reaches the backends whether or not
        // a sign-in happened.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.onProfileSignIn(userId);
            }
        }
    }

    /**
     * 示例：
     * <p/>
     * <code>CtStatistics.onProfileSignIn("wb","123456");</code>
     * <p/>
     * 登录<br/>
     * 记录账户登录
     * 注意Provider不能以下划线"_"开头，使用大写字母和数字标识，如"SNA"
     *
     * @param provider 账号来源。如 "wb" 代表新浪微博
     * @param userId   返回给服务端的用户Id
     */
    public static void onProfileSignIn(String provider, String userId) {
        // The provider format rule in the doc above is not enforced here; the string is passed as
        // is.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.onProfileSignIn(provider, userId);
            }
        }
    }

    /**
     * 注销<br/>
     * 标记账户注销
     */
    public static void onProfileSignOff() {
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.onProfileSignOff();
            }
        }
    }

    /**
     * 记录应用升级
     *
     * @param upgradeVersion 升级版本
     * @param resGrp         资源组
     * @param upgradeStatus  升级状态
     * @param paramMap       额外的数据内容
     */
    public static void upgradeLog(String upgradeVersion, int resGrp, int upgradeStatus,
                                  HashMap<String, String> paramMap) {
        // resGrp and upgradeStatus are int codes passed through, and paramMap is shared by
        // reference among backends.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.upgradeLog(upgradeVersion, resGrp, upgradeStatus, paramMap);
            }
        }
    }

    /**
     * 记录用户账户系统操作
     *
     * @param accountStatus 操作类型
     * @param opChann       操作渠道
     * @param paramMap      额外的数据内容
     */
    public static void accountLog(int accountStatus, int opChann,
                                  HashMap<String, String> paramMap) {
        // accountStatus and opChann are passed through as int codes with no mapping.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.accountLog(accountStatus, opChann, paramMap);
            }
        }
    }

    /**
     * 设置统计加密密钥。
     *
     * @param string
     */
    public static void setSecret(String string) {
        // The secret string is handed unchanged to every registered backend.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.setSecret(string);
            }
        }
    }

    /**
     * 开启日志，方便调试,需要配置
     *
     * @param enable 是否打印
     */
    public static void setDebugMode(boolean enable) {
        // Run after init to override the false debug flag each backend received at registration.
        for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
            method.setDebugMode(enable);
        }
    }

    /**
     * 记录启动事件
     *
     * @param paramMap 额外的数据内容如操作渠道 key:CHANN
     */
    public static void startLog(HashMap<String, String> paramMap) {
        // Forwards paramMap unchanged; the CHANN key mentioned above is neither added nor checked
        // here.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.startLog(paramMap);
            }
        }
    }

    /**
     * 应用被杀进程时做的操作
     */
    public static void onKillProcess() {
        // Backends get this call in registration order, so one that throws keeps the rest from
        // running it.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.onKillProcess();
            }
        }
    }

    /**
     * <h2>功能</h2>
     * <p> 开启activity时长统计
     */
    public static void openActivityDurationTrack() {
        // Each call is forwarded once per backend; calling it twice forwards twice, and any effect
        // of repetition rests with the backends.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.openActivityDurationTrack();
            }
        }
    }

    /**
     * 加密记录日志
     *
     * @param enable 是否启用加密
     */
    public static void enableEncrypt(boolean enable) {
        // Forwarded independently of setSecret; the facade imposes no order between the two.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.enableEncrypt(enable);
            }
        }
    }

    /**
     * 上报玩家所在等级，在游戏中的进行关卡时上报，用于崩溃分析。
     *
     * @param level 玩家等级
     */
    public static void setPlayerLevel(int level) {
        // level is forwarded as an int with no range check.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.setPlayerLevel(level);
            }
        }
    }

    /**
     * 记录日志
     *
     * @param tag      了解日志事件用途，相同的Tag事件归为一类。
     * @param logValue 日志记录
     */
    public static void logEvent(String tag, String logValue, LogTypes type) {
        // Delegates with a null paramMap, so backends receive their four-argument logEvent here,
        // never the three-argument one.
        logEvent(tag, logValue, type, null);
    }

    /**
     * 记录日志
     *
     * @param tag      了解日志事件用途，相同的Tag事件归为一类。
     * @param logValue 日志记录
     * @param paramMap 额外的数据内容,不需要的情况下设为null
     */
    public static void logEvent(String tag, String logValue, LogTypes type, HashMap<String, String> paramMap) {
        // paramMap may be null, as the three-argument overload passes it, so backends must accept
        // a null map.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.logEvent(tag, logValue, type, paramMap);
            }
        }
    }

    /**
     * 记录道具成就
     */
    public static void goodsLog(int goodsType, int goodsNum, int goodsStatus, int goodsSource,
                                HashMap<Integer, Long> paramConsume, HashMap<String, String> paramMap) {
        // paramConsume maps Integer keys to Long values and, like paramMap, is passed by reference
        // to every backend.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.goodsLog(goodsType, goodsNum, goodsStatus, goodsSource, paramConsume, paramMap);
            }
        }
    }

    /**
     * 记录道具操作成就
     *
     * @param goodsNum    道具数量
     * @param goodsStatus 道具状态
     */
    public static void goodsLog(int goodsNum, int goodsStatus) {
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.goodsLog(goodsNum, goodsStatus);
            }
        }
    }

    /**
     * 关卡操作成就
     *
     * @param stageId
     * @param status
     */
    public static void saveStageLog(String stageId, StageStatus status) {
        // StageStatus comes from the log SDK enum and is forwarded unchanged, null included.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.saveStageLog(stageId, status);
            }
        }
    }

    /**
     * 自定义事件
     *
     * @param name
     * @param value
     * @param paramMap
     */
    public static void customEvent(String name, long value, HashMap<String, String> paramMap) {
        // value is a long, so counts beyond the int range reach the backends intact.
        if (ctStatisticsMethodArrayList != null) {
            for (CtStatisticsMethod method : ctStatisticsMethodArrayList) {
                method.customEvent(name, value, paramMap);
            }
        }
    }

    /**
     * 获取SDK版本
     */
    public static String getSDKVersion() {
        // Fixed string returned by the facade itself, whatever backends are loaded and whether or
        // not init ran.
        return "1.0.0";
    }

}
