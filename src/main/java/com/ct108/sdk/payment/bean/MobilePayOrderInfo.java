/*
 * Holds order details read from a property map whose keys differ from the field names; for
 * example, Role_Id fills userId, Client_Id fills appClientId and Way_Version_No fills wayVertion.
 * A field is set only if its key is present, so absent keys leave strings null and ints 0, and a
 * null map leaves every field at those defaults.
 */
package com.ct108.sdk.payment.bean;

import java.util.Map;

/**
 * 下订单的信息实体类
 */
public class MobilePayOrderInfo {
    /** 支付方式id */
    private String wayOp;
    /** 支付版本号 */
    private String wayVertion;
    /** 客户端id */
    private int appClientId;
    /** 客户端渠道id */
    private int clientChannelId;
    /** 价格 */
    private String price;
    /** 用户id */
    private int userId;
    /** 游戏版本号 */
    private String gameVersionNo;

    /** 应用宝APPID */
    private String partnerAppId;
    /** 扩展参数 */
    private String extArgs;

    /**
     * Keys are case sensitive and mix styles: partner_app_id and ext_args are lower case while the
     * rest are capitalised, so a key spelled any other way is ignored without error.
     */
    public MobilePayOrderInfo(Map<String, Object> properties) {
        if (properties == null) {
            return;
        }
        if (properties.containsKey("GameVersionNo")) {
            this.gameVersionNo = properties.get("GameVersionNo").toString();
        }

        if (properties.containsKey("Way_Op")) {
            this.wayOp = properties.get("Way_Op").toString();
        }
        if (properties.containsKey("Way_Version_No")) {
            this.wayVertion = properties.get("Way_Version_No").toString();
        }
        // Client_Id, Channel_Id and Role_Id are parsed with Integer.valueOf on toString, so text
        // such as "10.0" throws NumberFormatException; a key mapped to null throws
        // NullPointerException for every field, string or int.
        if (properties.containsKey("Client_Id")) {
            this.appClientId = Integer.valueOf(properties.get("Client_Id").toString());
        }
        if (properties.containsKey("Channel_Id")) {
            this.clientChannelId = Integer.valueOf(properties.get("Channel_Id")
                    .toString());
        }
        // The price is kept as text exactly as given, with no numeric parsing or normalisation.
        if (properties.containsKey("Product_Price")) {
            this.price = properties.get("Product_Price").toString();
        }
        if (properties.containsKey("Role_Id")) {
            this.userId = Integer.valueOf(properties.get("Role_Id").toString());
        }
        if (properties.containsKey("partner_app_id")) {
            this.partnerAppId = properties.get("partner_app_id").toString();
        }
        if (properties.containsKey("ext_args")) {
            this.extArgs = properties.get("ext_args").toString();
        }
    }

    public String getGameVersionNo() {
        return gameVersionNo;
    }

    public String getExtArgs() {
        return extArgs;
    }

    public String getWayOp() {
        return wayOp;
    }

    public String getWayVertion() {
        return wayVertion;
    }

    public int getAppClientId() {
        return appClientId;
    }

    public int getClientChannelId() {
        return clientChannelId;
    }

    public String getPrice() {
        return price;
    }

    public int getUserId() {
        return userId;
    }

    public String getPartnerAppId() {
        return partnerAppId;
    }

}
