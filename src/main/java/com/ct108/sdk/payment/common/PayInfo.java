/*
 * Holds the values payment logic reads from the caller's data map: product name, price, role name,
 * pay title and content as strings, plus the order-creation mode. The map itself is kept so doPay
 * can copy every entry into the order request.
 */
package com.ct108.sdk.payment.common;

import com.ct108.sdk.payment.plugin.CreateOrderPlugin;

import java.util.Map;

/**
 * 支付信息<br>
 * 支付逻辑会用到的一些信息
 */
public class PayInfo
{
    private String productName;
    
    private String name;
    private String price;
    private String payContent;
    private String payTitle;
    
    private int createOrderMode;
    
    private Map<String, Object> mapData;
    
    public int getCreateOrderMode()
    {
        return createOrderMode;
    }
    
    public Map<String,Object> getData()
    {
        return this.mapData;
    }
    
    /**
     * Each present key is converted with toString, so a present key mapped to null throws
     * NullPointerException, and absent keys leave the field null. CreateOrderMode must parse as an
     * integer (such as "2" or 2), or Integer.valueOf throws; when absent it falls back to the
     * third-pay mode. With null data, every field stays null, createOrderMode is 0 and getData
     * returns null.
     */
    public PayInfo(Map<String,Object> data)
    {
        if (data != null)
        {
            if(data.containsKey("Product_Name"))
            {
                productName = data.get("Product_Name").toString();
            }
            if (data.containsKey("CreateOrderMode"))
            {
                createOrderMode = Integer.valueOf(data.get("CreateOrderMode").toString());
            }
            else
            {
                createOrderMode = CreateOrderPlugin.CREATE_ORDER_MODE_BY_THIRDPAY;
            }
            if(data.containsKey("Product_Price"))
            {
                price = data.get("Product_Price").toString();
            }
            if(data.containsKey("Role_Name"))
            {
                name = data.get("Role_Name").toString();
            }
            if(data.containsKey("Pay_Title"))
            {
                payTitle = data.get("Pay_Title").toString();
            }
            if(data.containsKey("Pay_Content"))
            {
                payContent = data.get("Pay_Content").toString();
            }
            
            // Stored by reference, so changes to the caller's map are visible through getData.
            mapData = data;
        }
    }

    public String getName()
    {
        return name;
    }
    
    public String getPrice()
    {
        return  price;
    }
    
    public String getPayContent()
    {
        return payContent;
    }
    
    public String getPayTitle()
    {
        return payTitle;
    }
    
    public String getProductName()
    {
        return productName;
    }
}
