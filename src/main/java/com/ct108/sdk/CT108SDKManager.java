/*
 * Singleton that bootstraps the SDK once per process. It loads the configuration and creates the
 * configured plugin class by reflection, optionally starting a data reporter. It then configures
 * the request, identity, profile and payment managers and the receiver, in that order. The loaded
 * Configurator, the plugin, the application and top contexts and a few shared info objects live
 * here for other components. Fatal setup errors end the process with exit code 1.
 */
package com.ct108.sdk;

import android.content.Context;
import android.util.Log;

import com.ct108.bean.CertificationInfo;
import com.ct108.plugin.PluginProtocol;
import com.ct108.sdk.core.AppInfo;
import com.ct108.sdk.core.Configurator;
import com.ct108.sdk.core.RequestManager;
import com.ct108.sdk.core.SDKLogger;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.payment.PaymentManager;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.SystemUtil;
import com.uc108.gamecenter.commonutils.utils.AliHttpDNSUtils;
import com.uc108.mobile.ctdatacenter.constant.ServeConfig;
import com.uc108.mobile.tcy.userlibrary.UserApi;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONException;

public class CT108SDKManager {
    /**
     * Resolves to this class's package name, "com.ct108.sdk".
     */
    public static final String SDK_NOTIFICATION_INTENT_FILTER_DEF = CT108SDKManager.class.getPackage().getName();
    public static final String SDK_ENDPOINT_NOTIFICATION_KEY = "sdk_endpoint_notification";
    public static final String SDK_USER_REQUEST_NOTIFICATION_KEY = "sdk_user_request_notification";
    public static final String SDK_RESPONSE_NOTIFICATION_KEY = "sdk_response_notification";
    public static final String SDK_SUCCESS_NOTIFICATION_KEY = "sdk_success_notification";
    public static final String SDK_FAILURE_MESSAGE_NOTIFICATION_KEY = "sdk_failure_message_notification";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static CT108SDKManager only = new CT108SDKManager();
    private Configurator configurator;
    private PluginProtocol plugin;
    private Context applicationContext;
    private Context topContext;

    private ServeConfig serveConfig = new ServeConfig();
    private AppInfo appInfo = new AppInfo();
    private CertificationInfo mCertificationInfo = new CertificationInfo();

    private boolean hasInitialized;
    
    public static CT108SDKManager getInstance() {
        return only;
    }

    /**
     * setDev runs even when the SDK is already initialized, so a later call still changes the
     * debug flag.
     */
    public void initializeSDK(Context _context, boolean _debug) {
        initializeSDK(_context);
        getConfigurator().setDev(_debug);
    }

    public void initializeSDK(Context _context) {
        if (!hasInitialized) {
            // Set before any work, so repeat or re-entrant calls, for example from the plugin's
            // own setup, return immediately.
            hasInitialized = true;
            applicationContext = _context;
            String curProcessName = SystemUtil.getCurProcessName(_context);
            // 只在主进程里面初始化
            if (curProcessName.equals(_context.getPackageName())) {
                UserApi.init(_context);
                Ct108UserUtils.init();
            }

            configurator = new Configurator();
            
            Log.i("CT108SDK", "Start SDK initialization...");

            // Configuration must load before the plugin, because the plugin class name and the
            // environment both come from it.
            try {
                configurator.loadConfiguration(_context);
            } catch (IOException e) {
                SDKLogger.error("configuration file is missing...");
                System.exit(1);
            } catch (JSONException e) {
                SDKLogger.error("configuration file is invalid (not JSON-formatted or missing required parameters)...");
                System.exit(1);
            }

            try {
                Class<PluginProtocol> pc = PluginProtocol.class;
                // The configured class must implement PluginProtocol and have an accessible
                // no-argument constructor for newInstance.
                Class<?> cc = Class.forName(configurator.getPlugInClassName());
                if (pc.isAssignableFrom(cc) == false) {
                    SDKLogger.error("plugin is not a subclass of PluginProtocol...");
                    System.exit(1);
                }

                plugin = (PluginProtocol) cc.newInstance();
                plugin.InitInApplication(_context);
            } catch (ClassNotFoundException e) {
                SDKLogger.error("plugin not found - " + configurator.getPlugInClassName());
                System.exit(1);
            } catch (InstantiationException e) {
                SDKLogger.error("failed to create plugin...");
                System.exit(1);
            } catch (IllegalAccessException e) {
                SDKLogger.error("failed to create plugin...");
                System.exit(1);
            }

            Log.i("devlog","initialization1");
            // 通过反射初始化可选的数据上报模块
            try {
                Class<?> ctDataReporterClass = Class.forName("com.uc108.mobile.ctdatareporter.CtDataReporter");
                Method init = ctDataReporterClass.getDeclaredMethod("init", Context.class);
                Method getInstance = ctDataReporterClass.getDeclaredMethod("getInstance");
                // getInstance is static, so the receiver passed to invoke is ignored.
                Object mCtDataReporter = getInstance.invoke(ctDataReporterClass);
                init.invoke(mCtDataReporter, _context);
            } catch (Exception e) {
                Log.i("CT108SDK",e.toString());
            }
            // The request manager gets the environment before the managers below are initialized.
            RequestManager.getInstance().configure(configurator.getEnvironment());
            IdentityManager.getInstance().initializeManager(_context);
            ProfileManager.getInstance().initializeManager(_context);
            PaymentManager.getInstance().initializeManager(_context);
            CT108SDKReceiver.getInstance().initializeReceiver(_context);
            
            // HTTP DNS and host pre-resolution are set up only when the configured environment is
            // 0.
            if (CT108SDKManager.getInstance().getConfigurator().getEnvironment() == 0) {
            	AliHttpDNSUtils.init(_context);
            	ArrayList<String> preHosts = new ArrayList<String>();
            	preHosts.add("api.gamehub.example");
            	AliHttpDNSUtils.addPreResolveHosts(preHosts);
            }

            Log.i("CT108SDK", "SDK initialized");
        }
    }

    /**
     * Null until initializeSDK has run.
     */
    public PluginProtocol getPlugin() {
        return plugin;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
    public Configurator getConfigurator() {
        return configurator;
    }

    private CT108SDKManager() {
    }

    public void setTopContext(Context _context) {
        topContext = _context;
    }
    /**
     * Null until setTopContext is called; nothing in initialization sets it.
     */
    public Context getTopContext() {
        return this.topContext;
    }
    public Context getApplicationContext() {
        return applicationContext;
    }

    public ServeConfig getServeConfig() {
        return serveConfig;
    }

    public CertificationInfo getCertificationInfo() {
        return mCertificationInfo;
    }
}
