/*
 * Builds a mall order description from a loosely typed property map and copies each field only
 * when its key is present. Integer fields are parsed from the value's toString, so a value such as
 * "12.5" throws NumberFormatException and a key mapped to null throws NullPointerException.
 * Missing keys leave the ints at 0, the game code and version at empty strings, and the currency
 * and props values at null.
 */
package com.ct108.sdk.payment.bean;

import com.ct108.sdk.payment.PaymentManager;
import com.ct108.sdk.util.StringUtil;

import java.util.Map;

public class MobileMallOrderInfo {

    private int mCurrencyType;
    /** 游戏ID */
    private int mGameId;
    private String mGameCode = "";

    private String mCurrencyValue;
    /** 兑换类型 */
    private int mExchangeType;
    /** 道具ID */
    private int mPropsID;
    private String mPropsValue;

    private String mGameVersionNo = "";

    /**
     * A null map yields an object that keeps every default.
     */
    public MobileMallOrderInfo(Map<String, Object> properties) {
        if (properties == null) {
            return;
        }

        if (properties.containsKey("CurrencyType")) {
            this.mCurrencyType = Integer.valueOf(properties.get("CurrencyType").toString());
        }
        if (properties.containsKey("Game_Id")) {
            this.mGameId = Integer.valueOf(properties.get("Game_Id").toString());
        }
        if (properties.containsKey("CurrencyValue")) {
            this.mCurrencyValue = properties.get("CurrencyValue").toString();
        }
        if (properties.containsKey("ExchangeType")) {
            this.mExchangeType = Integer.valueOf(properties.get("ExchangeType").toString());
        }
        if (properties.containsKey("PropsID")) {
            this.mPropsID = Integer.valueOf(properties.get("PropsID").toString());
        }
        if (properties.containsKey("PropsValue")) {
            this.mPropsValue = properties.get("PropsValue").toString();
        }
        if (properties.containsKey("GameVersionNo")) {
            this.mGameVersionNo = properties.get("GameVersionNo").toString();
        }
        if (properties.containsKey("GameCode")) {
            this.mGameCode = properties.get("GameCode").toString();
        }
    }

    public int getGameId() {
        return mGameId;
    }

    public String getGameCode() {
        return mGameCode;
    }

    public String getGameVersionNo() {
        return mGameVersionNo;
    }

    public int getCurrencyType() {
        return mCurrencyType;
    }

    public String getCurrencyValue() {
        // The stored text is passed through StringUtil.subZeroAndDot on each read instead of being
        // returned raw; getPropsValue does the same.
        return StringUtil.subZeroAndDot(mCurrencyValue);
    }

    public int getExchangeType() {
        return mExchangeType;
    }

    public int getPropsID() {
        return mPropsID;
    }

    public String getPropsValue() {
        return StringUtil.subZeroAndDot(mPropsValue);
    }


    /**
     * Not cached: each call asks StringUtil.getRandomString for a new string of length
     * PaymentManager.NONCE_STR_MAX_LENGTH, so keep the result if the same nonce must be used
     * twice.
     */
    public String getNonceStr() {
        String result = StringUtil.getRandomString(PaymentManager.NONCE_STR_MAX_LENGTH);
        return result;
    }
}
