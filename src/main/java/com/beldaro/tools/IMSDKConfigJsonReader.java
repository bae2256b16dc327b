/*
 * Loads the IM network configuration text from a bundled resource chosen by build mode. Each
 * instance reads the whole resource when it is constructed. The text is exposed as a string for
 * callers to parse.
 */
package com.beldaro.tools;

import com.ct108.sdk.CT108SDKManager;
import com.beldaro.manager.CtIMConfig;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IMSDKConfigJsonReader {

    /**
     * Evaluated once, when the class loads: debug when the SDK is in dev mode, otherwise
     * pre-release when that flag is set, otherwise release.
     */
    public static String configPath = CT108SDKManager.getInstance().getConfigurator().isDev() ? "/assets/imnetsdkdebug.config" :
            CtIMConfig.getInstance().isPreRelease() ? "/assets/imnetsdkprerelease.config" : "/assets/imnetsdkrelease.config";

    String jsonString;

    private IMSDKConfigJsonReader() {
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes a new reader on every call, so each call reads the resource again.
     */
    public static IMSDKConfigJsonReader getInstance() {
        return new IMSDKConfigJsonReader();
    }

    private void init() throws Exception {
        InputStream stream = IMSDKConfigJsonReader.class.getResourceAsStream(configPath);
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "utf-8"));
        StringBuffer buffer = new StringBuffer();
        String str;
        while (null != (str = reader.readLine())) {
            // readLine removes line breaks, so "\n" is added back to keep the text's lines.
            buffer.append(str).append("\n");
        }
        jsonString = buffer.toString();
    }

    public String getConfigString() {
        return jsonString;
    }
}
