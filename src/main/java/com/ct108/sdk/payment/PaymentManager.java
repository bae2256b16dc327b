/*
 * Builds, signs and sends payment requests through RequestManager, then turns the server replies
 * into local broadcasts on the SDK notification intent filter. It covers five kinds of request:
 * order creation (createOrder and createPluginOrder), direct mobile pay and card orders, mall
 * orders, verification-code images, and pay-return reports. The single instance passes itself as
 * the RequestListener, so every reply comes back to onSuccess, onFailure or onNetworkFailure. The
 * hasOnGoingPayment flag is shared state: order creation sets it, and the listener callbacks clear
 * it for the create-order, mobile-pay and mall-order endpoints. initializeManager must run before
 * anything broadcasts or builds group-66 ext_args, since both read the stored context.
 */
package com.ct108.sdk.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.JniHelper;
import com.ct108.sdk.PayParamsInfo;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.core.RequestListener;
import com.ct108.sdk.core.RequestManager;
import com.ct108.sdk.core.SDKLogger;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.ui.Ct108Toast;
import com.ct108.sdk.payment.bean.MobileMallOrderInfo;
import com.ct108.sdk.payment.bean.MobilePayOrderInfo;
import com.ct108.sdk.payment.common.PayCardInfo;
import com.ct108.sdk.payment.common.PayHelper;
import com.ct108.sdk.payment.common.PayInfo;
import com.ct108.sdk.payment.common.PayWayInfo;
import com.ct108.sdk.payment.plugin.CreateOrderPlugin;
import com.ct108.sdk.payment.ui.PayDialogHelper;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.util.HardwareUtil;
import com.ct108.sdk.util.JsonUtil;
import com.ct108.sdk.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/** Payment manager. Handles all payment-related requests including order creation and third party payment client data reporting. */
public class PaymentManager implements RequestListener
{
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Event: Payment processing.
     *
     * Data: (String) notification message
     *       (Map) [optional] payment response data map.
     *       (boolean) request success or not.
     */
    public static final String ENDPOINT_PAYMENT_PROCESSING = "payment://processing";

    /***
     * 天游应用ID
     * */
    public static final String TCYAPP_PAY_CLIENT_ID = "100301";

    /**
     * Payment-way codes compared against the chosen way_op; in createMobilePayOrder the WeChat
     * code adds partner_app_id and the Alipay code adds way_version_no.
     */
    public static final String WECHAT_WAY_OP = "way_wap_weixin_secure";

    public static final String ALIPAY_WAY_OP = "way_wap_alipay_secure";

    public static final String UNION_WAY_OP = "way_wap_unionbank_secure";

    /**
     * Either card code (this or OLD_CARD_WAY_OP) adds card fields and switches the endpoint, to
     * ENDPOINT_MOBILE_CARDPAY in createMobilePayOrder and to the card charge path in createOrder.
     */
    public static final String CARD_WAY_OP = "way_wap_changtangcardall";

    public static final String OLD_CARD_WAY_OP = "way_wap_gamecardall";

    public static int NONCE_STR_MAX_LENGTH = 32;

    /**
     * Joined to the verify-image base URL by getPayVerifyImage.
     */
    public static final String PAY_VERIFY_IMAGE = "verifycode.aspx";

    public static final String CARD_PAY = "/cardpay/chargecard.aspx";

    /**
     * Endpoint for third-pay order creation, also used as the endpoint tag on every order-creation
     * failure broadcast; onSuccess reshapes replies for this endpoint only.
     */
    public static final String ENDPOINT_CREATEORDER = "thirdpay/createtrade.aspx";

    /**
     * Pay-return endpoint used by onPayReturn in third-pay mode and by every onChannelPayReturn
     * call.
     */
    public static final String ENDPOINT_PAY_RETURN = "thirdpay/returntrade.aspx";

    /**
     * Mobile-pay create endpoint, used by createMobilePayOrder for non-card ways and by
     * createPluginOrder when the order mode is not third-pay; the listener callbacks clear the
     * ongoing flag for it.
     */
    public static final String ENDPOINT_MOBILE_PAY = "ThirdPay/CreateTrade";

    public static final String ENDPOINT_MOBILE_PAY_RETURN = "ThirdPay/ReturnTrade";

    public static final String ENDPOINT_MOBILE_CARDPAY = "CardPay/Charge";

    public static final String ENDPOINT_MOBILE_CARDPAY_VERIFYCODE = "CardPay/VerifyCode";
    /**
     * 商城创建订单URI
     */
    public static final String ENDPOINT_MOBILE_MALL_ORDER = "api/Trade/CreateOrder";

    /**
     * Sent as the gameos value in mall orders.
     */
    public static final int ANDROID_GAME_OS_FOR_PAY = 1;

    /** Third-party create orders respond successfully */
    public static final int THIRD_PAY_CREATE_ORDER_SUCCESSED = 1;

    /** Mobile mall create orders respond successfully */
    public static final int MOBILE_MALL_CREATE_ORDER_SUCCESSED = 0;

    /**
     * Returns the eagerly built singleton, which is also the listener every request here
     * registers.
     */
    public static PaymentManager getInstance() {
        return only;
    }

    /**
     * Set to true only by createOrder and createPluginOrder once their checks pass; reset in the
     * listener callbacks for ENDPOINT_CREATEORDER, ENDPOINT_MOBILE_PAY and
     * ENDPOINT_MOBILE_MALL_ORDER. While it is true, startPayment and both order-creation methods
     * refuse new work.
     */
    private boolean hasOnGoingPayment = false;
    /**
     * Null until initializeManager runs; every LocalBroadcastManager call and getDefaultExtargs
     * depend on it.
     */
    private Context context;

    /**
     * Replaced by startPayment and createPluginOrder; onPayReturn reads its create-order mode to
     * pick the return endpoint, so one of those must have run first.
     */
    private PayInfo payInfo;

    public PayCardInfo getPayCardInfo() {
        return payCardInfo;
    }

    public void setPayCardInfo(PayCardInfo payCardInfo) {
        this.payCardInfo = payCardInfo;
    }

    /**
     * Must be set before createMobilePayOrder runs with a card way, because that method reads its
     * fields directly.
     */
    private PayCardInfo payCardInfo;

    public PayInfo getPayInfo()
    {
        return payInfo;
    }
    /**
     * Wraps the caller's map in a new PayInfo and discards the previous one.
     */
    public void setPayInfo(Map<String, Object> orderInfo)
    {
        payInfo = new PayInfo(orderInfo);
    }

    public boolean isHasOnGoingPayment() {
        return hasOnGoingPayment;
    }

    public void setHasOnGoingPayment(boolean hasOnGoingPayment) {
        this.hasOnGoingPayment = hasOnGoingPayment;
    }

    public PayWayInfo getPayWayInfo() {
        return payWayInfo;
    }

    public void setPayWayInfo(PayWayInfo payWayInfo) {
        this.payWayInfo = payWayInfo;
    }

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private PayWayInfo payWayInfo ;

    /**
     * Copies a field from the original user request into the response map, or an empty string when
     * it is absent, so the reply always carries the key. For example, with no Role_Balance in the
     * request, the response gets Role_Balance = "".
     */
    private void fillPaymentResponse(Map<String, Object> response, Map<String, Object> userRequest, String field) {
        if (userRequest.containsKey(field)) {
            response.put(field, userRequest.get(field));
        } else {
            response.put(field, "");
        }
    }

    /**
     * Copies a caller field into the request under its server-side name and records the same pair
     * in params. Nothing is added when the key is absent. A key that is present must hold a
     * non-null value, because the value is turned into a string for params.
     */
    private void fillPaymentRequest(Map<String, Object> request, Map<String, Object> orderInfo,List<PayParamsInfo> params, String fieldInOrder, String fieldInRequest) {
        if (orderInfo.containsKey(fieldInOrder)) {
            request.put(fieldInRequest, orderInfo.get(fieldInOrder));
            params.add(new PayParamsInfo(fieldInRequest,orderInfo.get(fieldInOrder).toString()));
        }
    }

    /**
     * Always writes the value. A later call with the same field overwrites the map entry, but
     * params keeps both pairs.
     */
    private void fillPaymentRequestByValue(Map<String, Object> request, List<PayParamsInfo> params,String fieldValue, String field) {

        request.put(field, fieldValue);
        params.add(new PayParamsInfo(field,fieldValue));

    }

    /**
     * 商城获取支付验证码
     */
    public void getMobileCardPayVerifyImage() {
        // GET with no extra parameters to the mobile-pay base URL. The reply is broadcast under
        // ENDPOINT_MOBILE_CARDPAY_VERIFYCODE and does not touch the ongoing-payment flag.
        SDKLogger.info("start getMobileCardPayVerifyImage request");
        Map<String, Object> userRequest = new HashMap<String, Object>();
        Map<String, Object> request = RequestManager.getInstance().tokenGetRequest(RequestManager.getInstance().getMobilePayUrl(), ENDPOINT_MOBILE_CARDPAY_VERIFYCODE, userRequest, this);
        RequestManager.getInstance().sendManagedRequest(request);
    }

    public void getPayVerifyImage()
    {
        // Same pattern as the mobile variant, but it targets the verify-image base URL and
        // PAY_VERIFY_IMAGE.
        SDKLogger.info("start getVerifyImage request");
        Map<String, Object> userRequest = new HashMap<String, Object>();
        Map<String, Object> request = RequestManager.getInstance().tokenGetRequest(RequestManager.getInstance().getVerifyImageBaseUrl(), PAY_VERIFY_IMAGE, userRequest, this);
        RequestManager.getInstance().sendManagedRequest(request);
    }


    /**
     * 商城下单接口
     */
    public void createMobileMallOrder(MobileMallOrderInfo mobileMollPayInfo) {
        //创建订单

        String sdkUsing = CT108SDKManager.getInstance().getConfigurator().getSdkUsing();
        Log.i("PaymentDebug", "createMobileMallOrder(PaymentManager.java:254)" + sdkUsing);

        // Mall orders do not check or set hasOnGoingPayment, yet the listener callbacks clear it
        // when a reply for this endpoint arrives.
        Map<String, Object> userRequest = new HashMap<String, Object>();
        userRequest.put("gameid", mobileMollPayInfo.getGameId());
        userRequest.put("gamecode", mobileMollPayInfo.getGameCode()); //天游游戏代码
        userRequest.put("gameos", ANDROID_GAME_OS_FOR_PAY);//android
        userRequest.put("gameversionno", mobileMollPayInfo.getGameVersionNo());
        userRequest.put("noncestr", mobileMollPayInfo.getNonceStr());
        // packagesdk is added only when sdkUsing is neither "tcy" nor "tcyapp". sdkUsing must be
        // non-null, because contentEquals is called with it as the argument.
        if (!"tcy".contentEquals(sdkUsing) && !"tcyapp".contentEquals(sdkUsing))userRequest.put("packagesdk", sdkUsing);
        userRequest.put("currencytype", mobileMollPayInfo.getCurrencyType()); //商品币种标识
        userRequest.put("currencyvalue", mobileMollPayInfo.getCurrencyValue()); //商品交易金额
        userRequest.put("exchangetype", mobileMollPayInfo.getExchangeType()); //二级兑换币种标识
        userRequest.put("propsid", mobileMollPayInfo.getPropsID()); //渠道商品ID
        userRequest.put("propsvalue", mobileMollPayInfo.getPropsValue()); //二级兑换
        userRequest.put("userid", ProfileManager.getInstance().getUserProfile().getUserId());
        // The signature covers every field put before this line, so any new field must be added
        // above it.
        userRequest.put("sign", StringUtil.signedMobileMollUrl(userRequest));
        // JSON POST to the mall base URL at ENDPOINT_MOBILE_MALL_ORDER; the reply reaches
        // onSuccess or onFailure under that endpoint.
        Map<String, Object> request = RequestManager.getInstance().tokenPostJsonRequest(RequestManager.getInstance().getMobileMollUrl(), ENDPOINT_MOBILE_MALL_ORDER, userRequest, this);
        RequestManager.getInstance().sendManagedRequest(request);
    }

    public void createMobilePayOrder(MobilePayOrderInfo mobilePayOrderInfo) {

        String direWayOp;
        // A channel package always pays through the configured pay proxy; otherwise the way the
        // caller chose is used.
        if (ChannelConfigHelper.getInstance().isChannelPackage()) {

            direWayOp = CT108SDKManager.getInstance().getConfigurator().getPayProxy();

        } else {
            direWayOp = mobilePayOrderInfo.getWayOp();
        }
        // Defaults to the mobile-pay create endpoint; the card branch below replaces it.
        String request = ENDPOINT_MOBILE_PAY;
        Map<String, Object> userRequest = new HashMap<String, Object>();
        userRequest.put("way_op", direWayOp);
        userRequest.put("app_client_id", mobilePayOrderInfo.getAppClientId());
        userRequest.put("app_version_no", mobilePayOrderInfo.getGameVersionNo());
        userRequest.put("client_channel_id", mobilePayOrderInfo.getClientChannelId());
        userRequest.put("price", mobilePayOrderInfo.getPrice());
        userRequest.put("user_id", mobilePayOrderInfo.getUserId());
        userRequest.put("mac_address", JniHelper.GetHardId());
        userRequest.put("imei", HardwareUtil.getImei());
        userRequest.put("system_id", HardwareUtil.getSystemId());

        // In group 66, when the client id is not TCYAPP_PAY_CLIENT_ID, the caller's ext args are
        // merged with the platform defaults; otherwise they are sent as given. getExtArgs must be
        // non-null in both branches.
        if (CT108SDKManager.getInstance().getAppInfo().getGroupId() == 66&&!TCYAPP_PAY_CLIENT_ID.equals(mobilePayOrderInfo.getAppClientId()))
        {
            userRequest.put("ext_args",getDefaultExtargs(context,mobilePayOrderInfo.getExtArgs().toString()));
        }else
        {
            userRequest.put("ext_args",mobilePayOrderInfo.getExtArgs().toString());
        }

        // Fresh nonce per request: the MD5 of a random UUID joined with the current time in
        // milliseconds.
        userRequest.put("nonce_str", StringUtil.MD5(UUID.randomUUID().toString() + System.currentTimeMillis()));
        if (WECHAT_WAY_OP.contentEquals(direWayOp)) {
            userRequest.put("partner_app_id", mobilePayOrderInfo.getPartnerAppId());
        }
        if (ALIPAY_WAY_OP.contentEquals(direWayOp)) {
            userRequest.put("way_version_no", mobilePayOrderInfo.getWayVertion());
        }
        // Card payments send the card number, the MD5 of the password rather than the password
        // itself, and the verification code and key, and they post to the card charge endpoint.
        // getPayCardInfo must not be null here.
        if (CARD_WAY_OP.contentEquals(direWayOp) || OLD_CARD_WAY_OP.contentEquals(direWayOp)) {
            userRequest.put("card_no", getPayCardInfo().cardNumber);
            userRequest.put("card_pwd", StringUtil.MD5(getPayCardInfo().cardPwd));
            userRequest.put("verify_code", getPayCardInfo().verifyCode);
            userRequest.put("verify_code_key", getPayCardInfo().verifyCodeKey);
            request = ENDPOINT_MOBILE_CARDPAY;
        }


        // Signed last, over every field placed in the map before it.
        userRequest.put("sign", StringUtil.signedPaymentUrl(userRequest));

        Map<String, Object> newRequest = RequestManager.getInstance().tokenPostJsonRequest(RequestManager.getInstance().getMobilePayUrl(), request, userRequest, this);
        RequestManager.getInstance().sendManagedRequest(newRequest);
    }


    /**
     * 解析pay返回的参数列表
     * @param response
     * @param mapRequest
     * @throws JSONException
     */
    public void parserExtInfo(JSONObject response, HashMap<String, Object> mapRequest) throws JSONException {
        // Copies each entry of the reply's ext_info object into mapRequest, replacing entries with
        // the same key. When ext_info is absent or JSON null, the map is left unchanged. If
        // ext_info is present but is not an object, getJSONObject throws JSONException to the
        // caller.
        if(response.has("ext_info")&&!response.isNull("ext_info")) {
            JSONObject extinfo = response.getJSONObject("ext_info");
            if(null!=extinfo){
                Iterator<String> iters = extinfo.keys();
                while(iters.hasNext()){
                    String key = iters.next();
                    mapRequest.put(key, extinfo.get(key));
                }
            }

        }
    }



    /**
     * Create plugin orders via third-party interface.
     * The result is posted as a local broadcast notification.
     * @param payOrderInfoMap Payment order information map
     */
    public void createPluginOrder(Map<String, Object> payOrderInfoMap) {
        //Set payment information
        setPayInfo(payOrderInfoMap);

        // The mode is read from the PayInfo just built from this map, before any validation. The
        // checks then run in order: signed in, non-empty map, no ongoing payment. Each failure
        // broadcasts a create-order failure and leaves the flag untouched.
        int createOrderMode = getPayInfo().getCreateOrderMode();
        if (!IdentityManager.getInstance().hasSignedIn())  {
            postOrderCreationFailureNotification(payOrderInfoMap,"用户未登录");
        } else if (payOrderInfoMap == null || payOrderInfoMap.isEmpty()) {
            postOrderCreationFailureNotification(payOrderInfoMap,"创建订单参数异常");
        } else if (hasOnGoingPayment) {
            postOrderCreationFailureNotification(payOrderInfoMap,"交易订单还未完成");
        } else {
            // Set before the request is built, so a second call arriving before the reply is
            // refused.
            hasOnGoingPayment = true;


            //Common data
            //Specifying payment method
            ArrayList<PayParamsInfo> payParams = new ArrayList<PayParamsInfo>();
            Map<String, Object> request = new HashMap<String, Object>();

            // The configured pay proxy supplies a default way_op; a Way_Op in the order map later
            // overwrites it in the request.
            if (CT108SDKManager.getInstance().getConfigurator().getPayProxy() != null) {

                String payProxy = CT108SDKManager.getInstance().getConfigurator().getPayProxy();
                request.put("way_op", payProxy);
                payParams.add(new PayParamsInfo("way_op",payProxy));
            }

            //role id
            fillPaymentRequest(request, payOrderInfoMap,payParams, "Role_Id", "user_id");
            //price
            fillPaymentRequest(request, payOrderInfoMap,payParams, "Product_Price", "price");
            //项目ID  store_product_id
            fillPaymentRequest(request, payOrderInfoMap,payParams, "Product_Id", "store_product_id");
            // 角色名 role name
            fillPaymentRequest(request, payOrderInfoMap,payParams, "Role_Name", "user_name");
            // 应用ID Client_Id
            fillPaymentRequest(request, payOrderInfoMap,payParams, "Client_Id", "app_client_id");
            // 游戏标识 game id
            fillPaymentRequest(request, payOrderInfoMap,payParams, "Game_Id", "game_id");
            // 渠道ID Channel_Id
            fillPaymentRequest(request, payOrderInfoMap,payParams, "Channel_Id", "client_channel_id");
            // Exchange Id, default to 1 here
            if (payOrderInfoMap.containsKey("Exchange_Id")) {
                // exchange_id defaults to the integer 1 in the request and to the string "1" in
                // params.
                fillPaymentRequest(request, payOrderInfoMap,payParams, "Exchange_Id", "exchange_id");
            } else {
                request.put("exchange_id", 1);
                payParams.add(new PayParamsInfo("exchange_id",String.valueOf(1)));
            }
            // OutOrder OutOrder_No
            fillPaymentRequest(request, payOrderInfoMap,payParams, "Out_Order_No", "out_order_no");

            // MacAddress
            fillPaymentRequestByValue(request,payParams, JniHelper.GetHardId(),"mac_address");
            // Imei
            fillPaymentRequestByValue(request,payParams, HardwareUtil.getImei(),"imei");
            //  systemId
            fillPaymentRequestByValue(request,payParams, HardwareUtil.getSystemId(),"system_id");

            // 字符编码模式 'input charset'
            fillPaymentRequestByValue(request,payParams, "UTF-8","input_charset");

            // op, 未配置的默认为 tcy_wap_create_tctb
            if (payOrderInfoMap.containsKey("OP")) {
                fillPaymentRequest(request, payOrderInfoMap,payParams, "OP", "op");
            } else {
                // When the caller gives no OP, the fixed op tcy_wap_create_tctb is used.
                fillPaymentRequestByValue(request,payParams, "tcy_wap_create_tctb","op");
            }

            if(payOrderInfoMap.containsKey("Way_Op")){
                // Written after the pay-proxy way_op, so the caller's choice wins.
                fillPaymentRequest(request, payOrderInfoMap,payParams, "Way_Op", "way_op");
            }

            if(payOrderInfoMap.containsKey("Way_Version_No")){
                fillPaymentRequest(request, payOrderInfoMap,payParams, "Way_Version_No", "way_version_no");
            }

            // data through to server
            if (payOrderInfoMap.containsKey("through_data")) {
                // through_data is URL-decoded before it is sent; for example "a%3Db" becomes
                // "a=b". A decoding error broadcasts a failure and returns.
                try {
                    String string = payOrderInfoMap.get("through_data").toString();
                    String fixedString = URLDecoder.decode(string, "utf-8");
                    fillPaymentRequestByValue(request,payParams, fixedString,"through_data");
                } catch (UnsupportedEncodingException e) {
                    SDKLogger.warn("unable to handle 'through_data'");
                    postOrderCreationFailureNotification(payOrderInfoMap,"创建订单参数异常");
                    return;
                }
            }
            // partner_app_id (not for msdk)
            if (!CT108SDKManager.getInstance().getConfigurator().getSdkUsing().equals("msdk")) {
                // partner_app_id comes from the channel config, and only when that app id is
                // non-null and non-empty and the SDK in use is not msdk.
                boolean channelModeFlag = ChannelConfigHelper.getInstance().getAppId() != null & !"".equals(ChannelConfigHelper.getInstance().getAppId());
                if (channelModeFlag ) {
                    // partner_app_id
                    fillPaymentRequestByValue(request,payParams, ChannelConfigHelper.getInstance().getAppId(),"partner_app_id");
                }
            }

            //payment parameters  'payparams'
            getPayParamsHashtable(request);

            // group 66 及其渠道的 extargs
            String extargs = "";
            // ext_args are URL-decoded like through_data. The decoded text is also kept in extargs
            // so the group-66 branch can merge into it.
            if (payOrderInfoMap.containsKey("ext_args")) {
                try {
                    String string = payOrderInfoMap.get("ext_args").toString();
                    extargs = URLDecoder.decode(string, "utf-8");
                    fillPaymentRequestByValue(request,payParams, extargs,"ext_args");
                } catch (UnsupportedEncodingException e) {
                    SDKLogger.warn("unable to handle 'ext_args'");
                    postOrderCreationFailureNotification(payOrderInfoMap,"创建订单参数异常");
                    return;
                }
            }

            // For group 66 with Client_Id missing or different from TCYAPP_PAY_CLIENT_ID, the
            // plain ext_args are overwritten by the version with platform defaults. With no
            // ext_args given, a fresh object holding only the defaults is sent.
            if (CT108SDKManager.getInstance().getAppInfo().getGroupId() == 66&&(!payOrderInfoMap.containsKey("Client_Id")||!payOrderInfoMap.get("Client_Id").toString().equals(TCYAPP_PAY_CLIENT_ID)))
            {
                fillPaymentRequestByValue(request, payParams, getDefaultExtargs(context, extargs), "ext_args");
            }

            // App version no
            fillPaymentRequestByValue(request,payParams, PackageUtils.getVersionName(),"app_version_no");
            // nonce-str
            fillPaymentRequestByValue(request,payParams, StringUtil.MD5(UUID.randomUUID().toString() + System.currentTimeMillis()),"nonce_str");

            // Configurator pay params come late, so they overwrite any earlier field with the same
            // key; each value is turned into a string.
            if (CT108SDKManager.getInstance().getConfigurator().getPayParams() != null)
            {
                Map<String, Object> payParasMap = CT108SDKManager.getInstance().getConfigurator().getPayParams();
                Set<String> set = payParasMap.keySet();
                for (String key : set) {
                    fillPaymentRequestByValue(request, payParams, payParasMap.get(key).toString(), key);
                }
            }

            // Plugin extra parameters are the last to be added before signing, so they win over
            // every earlier field of the same name.
            if (CT108SDKManager.getInstance().getPlugin().getPayExtraUrl() != null)
            {
                Map<String, String> payParasMap = CT108SDKManager.getInstance().getPlugin().getPayExtraUrl();
                Set<String> set = payParasMap.keySet();
                for (String key : set) {
                    fillPaymentRequestByValue(request, payParams, payParasMap.get(key), key);
                }
            }


            // sign the request
            request.put("sign", StringUtil.signedPaymentUrl(request));

            Map<String, Object> newRequest ;
            // In third-pay mode, a URL-encoded POST goes to the payment base URL, and the request
            // map is also handed over as the user request that onSuccess later reads. Otherwise, a
            // JSON POST goes to the mobile-pay create endpoint.
            if (createOrderMode == CreateOrderPlugin.CREATE_ORDER_MODE_BY_THIRDPAY) {
                newRequest = RequestManager.getInstance().tokenPostUrlEncodedRequest(RequestManager.getInstance().getPaymentBaseUrl(), ENDPOINT_CREATEORDER, request, this, request);
            } else {
                newRequest = RequestManager.getInstance().tokenPostJsonRequest(RequestManager.getInstance().getMobilePayUrl(), ENDPOINT_MOBILE_PAY, request, this);
            }
            RequestManager.getInstance().sendManagedRequest(newRequest);

        }
    }

    /**
     * 客户端支付返回接口请求
     * @param payResult
     */
    public void onPayReturn(HashMap<String, Object> payResult) {
        // Every field is copied from payResult, so a missing key is sent as a null value.
        Map<String, Object> request = new HashMap<String, Object>();

        //payment way
        request.put("way_op", payResult.get("way_op"));

        //input charset
        request.put("input_charset", "UTF-8");

        //client id
        request.put("app_client_id", payResult.get("app_client_id"));

        //order no
        request.put("order_no", payResult.get("order_no"));

        //client_pay_status：客户端结果标识
        request.put("client_pay_status", payResult.get("client_pay_status"));

        //支付渠道回调数据
        request.put("call_back_data", payResult.get("call_back_data"));

        //way versionno
        Object wayVersionNo = payResult.get("way_version_no");
        // way_version_no is included only when it is non-null, non-empty and not "0". For example,
        // "2" is sent, while "0" or 0 is dropped.
        String wayVNO = wayVersionNo != null ? wayVersionNo.toString() : null;
        if ((wayVNO != null) && !wayVNO.equals("") && !wayVNO.equals("0"))
            request.put("way_version_no", payResult.get("way_version_no"));

        //nonce-str
        request.put("nonce_str", payResult.get("nonce_str"));

        //sign
        request.put("sign", StringUtil.signedPaymentUrl(request));
        Map<String, Object> newRequest;
        // payInfo must be set by an earlier startPayment or createPluginOrder. In third-pay mode
        // the report is a GET to ENDPOINT_PAY_RETURN; otherwise it is a JSON POST to
        // ENDPOINT_MOBILE_PAY_RETURN. Neither endpoint clears the ongoing flag in the listener
        // callbacks.
        if (payInfo.getCreateOrderMode() == CreateOrderPlugin.CREATE_ORDER_MODE_BY_THIRDPAY) {
            newRequest = RequestManager.getInstance().tokenGetRequest(RequestManager.getInstance().getPaymentBaseUrl(), ENDPOINT_PAY_RETURN, request, this);
        } else {
            newRequest = RequestManager.getInstance().tokenPostJsonRequest(RequestManager.getInstance().getMobilePayUrl(), ENDPOINT_MOBILE_PAY_RETURN, request, this);
        }

        RequestManager.getInstance().sendManagedRequest(newRequest);
    }

    /**
     * Channel client payment return information
     * @param payResult return information
     */
    public void onChannelPayReturn(HashMap<String, Object> payResult) {
        // Copies every entry of payResult, then signs; a sign key in the input is replaced by the
        // fresh signature. The request always goes as a GET to ENDPOINT_PAY_RETURN.
        Map<String, Object> request = new HashMap<String, Object>();
        java.util.Set<Map.Entry<String, Object>> set = payResult.entrySet();
        for (Map.Entry<String, Object> aSet : set) {
            request.put(aSet.getKey(), aSet.getValue());
        }
        //sign
        request.put("sign", StringUtil.signedPaymentUrl(request));

        Map<String, Object> newRequest = RequestManager.getInstance().tokenGetRequest(RequestManager.getInstance().getPaymentBaseUrl(), ENDPOINT_PAY_RETURN, request, this);
        RequestManager.getInstance().sendManagedRequest(newRequest);
    }

    /**
     * Adds the two platform fields to an ext-args JSON string. The cooperate-way id depends on
     * whether the host package name equals the one fixed package. context must be non-null,
     * because getPackageName is called outside the try block.
     */
    private String getDefaultExtargs(Context context, String exArges) {
        String platformCooperateWayId;
        if(context.getPackageName().equals("com.uc108.mobile.gamecenter"))
        {
            platformCooperateWayId = "100002";
        }else{
            platformCooperateWayId = "100001";
        }
        String exargs;
        try {

            JSONObject ext_argsjson;
            // Null, "" or "{}" start a fresh object; any other text is parsed, and its two
            // platform keys are set or overwritten. For example, {"a":1} in another package
            // becomes
            // {"a":1,"platform_app_client_id":"100100","platform_cooperate_way_id":"100001"}.
            if(exArges==null||exArges.equals("")||exArges.equals("{}"))
            {
                ext_argsjson = new JSONObject();
                ext_argsjson.put("platform_app_client_id", "100100");//平台应用ID
                ext_argsjson.put("platform_cooperate_way_id", platformCooperateWayId);//平台合作渠道标记
            }else{

                ext_argsjson = new JSONObject(exArges);
                ext_argsjson.put("platform_app_client_id", "100100");
                ext_argsjson.put("platform_cooperate_way_id", platformCooperateWayId);
            }
            exargs = ext_argsjson.toString();
        }catch (Exception e)
        {
            // When the input is not valid JSON, it is returned unchanged after a warning.
            exargs = exArges;
            SDKLogger.warn("failed to generate default parameters for TCY Application");
            e.printStackTrace();
        }

        return  exargs;
    }
    /**
     * Copies each entry of the channel config's payparams object into the request as a string,
     * using "" when a value cannot be read. It writes only to the map, not to a params list. A
     * null request, a missing config or a missing payparams key leaves the request unchanged, and
     * a JSON error on the outer object is ignored.
     */
    public void getPayParamsHashtable(Map<String, Object> request) {
        if (request != null) {
            JSONObject jsonSdk = ChannelConfigHelper.getInstance().getPayParamsHashtable();
            if (jsonSdk != null) {
                try {
                    if (jsonSdk.has("payparams")) {
                        JSONObject jsonPublic = jsonSdk.getJSONObject("payparams");
                        Iterator<String> it = jsonPublic.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            String keyValue = "";
                            try {
                                keyValue = jsonPublic.get(key).toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            request.put(key, keyValue);
                        }
                    }
                } catch (JSONException e) {
                }


            }
        }
    }
    /**
     * Create order via third party interface
     * @param orderInfo payment order request
     */
    public void createOrder(Map<String, Object> orderInfo) {
        // Runs the same three guards as createPluginOrder, returning early after each failure
        // broadcast. Unlike that method, it uses no pay proxy and no channel payparams, sends
        // Product_Id as buy_props_id, copies card fields verbatim, and always posts URL-encoded to
        // the payment base URL.
        if (!IdentityManager.getInstance().hasSignedIn()) {
            postOrderCreationFailureNotification(orderInfo,"用户未登录");
            return;
        }
        if (orderInfo == null || orderInfo.isEmpty()) {
            postOrderCreationFailureNotification(orderInfo,"创建订单参数异常");
            return;
        }
        if (hasOnGoingPayment) {
            postOrderCreationFailureNotification(orderInfo,"交易订单还未完成");
            return;
        }
        hasOnGoingPayment = true;


        //Endpoint
        String request = ENDPOINT_CREATEORDER;

        //存放支付参数
        ArrayList<PayParamsInfo> payParams = new ArrayList<PayParamsInfo>();
        //Common data
        Map<String, Object> user_request = new HashMap<String, Object>();

        //role id
        String fieldInRequest = "Role_Id";
        String fieldInUserRequest = "user_id";
        fillPaymentRequest(user_request, orderInfo,payParams, fieldInRequest, fieldInUserRequest);
        //price
        fieldInRequest = "Product_Price";
        fieldInUserRequest = "price";
        fillPaymentRequest(user_request, orderInfo,payParams, fieldInRequest, fieldInUserRequest);
        //项目ID product ID
        fieldInRequest = "Product_Id";
        fieldInUserRequest = "buy_props_id";
        fillPaymentRequest(user_request, orderInfo,payParams, fieldInRequest, fieldInUserRequest);
        // 角色名 role name
        fieldInRequest = "Role_Name";
        fieldInUserRequest = "user_name";
        fillPaymentRequest(user_request, orderInfo,payParams, fieldInRequest, fieldInUserRequest);
        // 应用ID Client_Id
        fieldInRequest = "Client_Id";
        fieldInUserRequest = "app_client_id";
        fillPaymentRequest(user_request, orderInfo,payParams, fieldInRequest, fieldInUserRequest);
        // 游戏标识 game id
        fieldInRequest = "Game_Id";
        fieldInUserRequest = "game_id";
        fillPaymentRequest(user_request, orderInfo,payParams, fieldInRequest, fieldInUserRequest);
        // 渠道ID Channel_Id
        fieldInRequest = "Channel_Id";
        fieldInUserRequest = "client_channel_id";
        fillPaymentRequest(user_request, orderInfo,payParams, fieldInRequest, fieldInUserRequest);
        // Exchange Id, default to 1 here
        fieldInRequest = "Exchange_Id";
        if (orderInfo.containsKey(fieldInRequest)) {
            fillPaymentRequest(user_request, orderInfo,payParams, fieldInRequest, "exchange_id");
        } else {
            user_request.put("exchange_id", 1);
            payParams.add(new PayParamsInfo("exchange_id",String.valueOf(1)));
        }
        // OutOrder OutOrder_No
        fieldInRequest = "Out_Order_No";
        fieldInUserRequest = "out_order_no";
        fillPaymentRequest(user_request, orderInfo,payParams, fieldInRequest, fieldInUserRequest);


        // MacAddress
        fillPaymentRequestByValue(user_request,payParams, JniHelper.GetHardId(),"mac_address");
        // Imei
        fillPaymentRequestByValue(user_request,payParams, HardwareUtil.getImei(),"imei");
        //  systemId
        fillPaymentRequestByValue(user_request,payParams, HardwareUtil.getSystemId(),"system_id");



        // 字符编码模式 'input charset'
        fillPaymentRequestByValue(user_request,payParams, "UTF-8","input_charset");

        // op, 未配置的默认为 tcy_wap_create_tctb
        if (orderInfo.containsKey("OP")) {

            fillPaymentRequest(user_request, orderInfo,payParams, "OP", "op");
        } else {
            fillPaymentRequestByValue(user_request,payParams, "tcy_wap_create_tctb","op");
        }
        // Way_Op wechat的时候 "way_wap_weixin_secure"; card payments use the card endpoint
        if (orderInfo.containsKey("Way_Op")) {
            // Way_Op must be non-null, because it is turned into a string before the comparison.
            String way_op = orderInfo.get("Way_Op").toString();
            if(way_op.equals(CARD_WAY_OP)||way_op.equals(OLD_CARD_WAY_OP))
            {
                request = "cardpay/chargecard.aspx"; // joined to a base URL that ends in "/"
            }
            fillPaymentRequest(user_request, orderInfo,payParams, "Way_Op", "way_op");
        }

        if(orderInfo.containsKey("Way_Version_No")){
            fillPaymentRequest(user_request, orderInfo,payParams, "Way_Version_No", "way_version_no");
        }

        if(orderInfo.containsKey("card_no")){
            // Card fields are copied as given by the caller, with no hashing of card_pwd, unlike
            // createMobilePayOrder.
            fillPaymentRequest(user_request, orderInfo,payParams, "card_no", "card_no");
        }

        if(orderInfo.containsKey("card_pwd")){
            fillPaymentRequest(user_request, orderInfo,payParams, "card_pwd", "card_pwd");
        }

        if(orderInfo.containsKey("verify_code_key")){
            fillPaymentRequest(user_request, orderInfo,payParams, "verify_code_key", "verify_code_key");
        }

        if(orderInfo.containsKey("verify_code")){
            fillPaymentRequest(user_request, orderInfo,payParams, "verify_code", "verify_code");
        }


        // data through to server
        if (orderInfo.containsKey("through_data")) {
            try {
                String string = orderInfo.get("through_data").toString();
                String fixedString = URLDecoder.decode(string, "utf-8");
                fillPaymentRequestByValue(user_request,payParams, fixedString,"through_data");
            } catch (UnsupportedEncodingException e) {
                SDKLogger.warn("unable to handle 'through_data'");
                postOrderCreationFailureNotification(orderInfo,"创建订单参数异常");
                return;
            }
        }

        // group 66 及其渠道的 extargs
        String extargs = "";
        if (orderInfo.containsKey("ext_args")) {
            try {
                String string = orderInfo.get("ext_args").toString();
                extargs = URLDecoder.decode(string, "utf-8");
                fillPaymentRequestByValue(user_request,payParams, extargs,"ext_args");
            } catch (UnsupportedEncodingException e) {
                SDKLogger.warn("unable to handle 'ext_args'");
                postOrderCreationFailureNotification(orderInfo,"创建订单参数异常");
                return;
            }
        }

        // group 66
        if (CT108SDKManager.getInstance().getAppInfo().getGroupId() == 66&&(!orderInfo.containsKey("Client_Id")||!orderInfo.get("Client_Id").toString().equals(TCYAPP_PAY_CLIENT_ID))) {
            fillPaymentRequestByValue(user_request,payParams,getDefaultExtargs(context,extargs),"ext_args");
        }

        // App version no
        fillPaymentRequestByValue(user_request,payParams, PackageUtils.getVersionName(),"app_version_no");
        // nonce-str
        fillPaymentRequestByValue(user_request,payParams, StringUtil.MD5(UUID.randomUUID().toString() + System.currentTimeMillis()),"nonce_str");

        // partner_app_id
        if (orderInfo.containsKey("partner_app_id")) {
            // Here partner_app_id comes only from the order map, not from the channel config.
            fieldInRequest = "partner_app_id";
            fieldInUserRequest = "partner_app_id";
            fillPaymentRequest(user_request, orderInfo,payParams, fieldInRequest, fieldInUserRequest);
        }

        // Configurator pay params and then plugin extras overwrite earlier fields with the same
        // key, as in createPluginOrder.
        if (CT108SDKManager.getInstance().getConfigurator().getPayParams() != null){
            Map<String, Object> payParasMap = CT108SDKManager.getInstance().getConfigurator().getPayParams();
            Set<String> set = payParasMap.keySet();
            for (String key : set) {
                fillPaymentRequestByValue(user_request, payParams, payParasMap.get(key).toString(), key);
            }
        }

        if (CT108SDKManager.getInstance().getPlugin().getPayExtraUrl() != null){
            Map<String, String> payParasMap = CT108SDKManager.getInstance().getPlugin().getPayExtraUrl();
            Set<String> set = payParasMap.keySet();
            for (String key : set) {
                fillPaymentRequestByValue(user_request, payParams, payParasMap.get(key), key);
            }
        }

        // sign the request
        user_request.put("sign", StringUtil.signedPaymentUrl(user_request));

        // user_request serves as both the request body and the user request echoed back to
        // onSuccess.
        Map<String, Object> newRequest = RequestManager.getInstance().tokenPostUrlEncodedRequest(RequestManager.getInstance().getPaymentBaseUrl(), request, user_request, this, user_request);
        RequestManager.getInstance().sendManagedRequest(newRequest);




    }

    /**
     * Trigger payment-related activity.  Create payment outputs and perform related network/UI actions.
     * @param payParams Payment parameter information.
     * @param context activity context
     */
    public void startPayment(Map<String, Object> payParams, Context context) {
        //Determine whether a payment is being processed
        if (hasOnGoingPayment) {
            // Each rejection here reports code 9 through the listener wrapper, without touching
            // the ongoing flag.
            TcyListenerWrapper.getInstance().onCallback(9, "上一订单正在进行中", null);
        } else if (payParams == null) {
            TcyListenerWrapper.getInstance().onCallback(9, "支付参数缺失", null);
        } else {
            Activity paymentContext;
            try {
                // The context must be an Activity; otherwise the ClassCastException is turned into
                // a code-9 callback and nothing else happens.
                paymentContext = (Activity) context;
                PayDialogHelper.initConfiguration(paymentContext);
            } catch (ClassCastException e) {
                TcyListenerWrapper.getInstance().onCallback(9, "当前非游戏Activity", null);
                return;
            }
            int payType = 0;
            // QuickPayWay must parse as an integer; a non-numeric value throws
            // NumberFormatException to the caller. When it is absent, payType stays 0.
            if (payParams.containsKey("QuickPayWay")) {
                payType = Integer.valueOf(payParams.get("QuickPayWay").toString());
            }
            // PayHelper maps the pay type to a dialog index, and the switch below handles indexes
            // 0, 5, 6 and 7.
            int dialog_index = PayHelper.chooseDialog(payType);

            // Set payment information
            setPayInfo(payParams);

            switch (dialog_index) {
                case 0:
                    PayDialogHelper.showQuickPayDialog(paymentContext, payType);
                    break;
                case 7:
                    PayDialogHelper.showCommonDialog(paymentContext, false);
                    break;
                case 6:
                    PayDialogHelper.showPreviousPayDialog(paymentContext);
                    break;
                case 5:
                    PayDialogHelper.showCardPayDialog(paymentContext);
                    break;
                // Any other index means no usable payment way: a toast is shown and a code-9
                // failure is reported.
                default:
                    Ct108Toast.makeText(paymentContext, "您的手机没有可用的支付方式", 0).show();
                    TcyListenerWrapper.getInstance().onCallback(9, "支付失败", null);
                    break;
            }
        }
    }

    /**
     * Init manager.
     * @param someContext context of the manager.
     */
    public void initializeManager(Context someContext)
    {
        // Must run before any request whose reply is broadcast, and before group-66 ext_args are
        // built.
        context = someContext;
    }


    /**
     * Post failure notification when create-order requests fail.
     * @param orderInfo order information
     * @param message error message.
     */
    public void postOrderCreationFailureNotification(Map<String, Object> orderInfo, String message)
    {
        // Always tagged with ENDPOINT_CREATEORDER, whichever method failed. No success extra is
        // added, so receivers read the absence of that flag as failure.
        Intent intent = new Intent(CT108SDKManager.SDK_NOTIFICATION_INTENT_FILTER_DEF);
        intent.putExtra("sdk_endpoint_notification", ENDPOINT_CREATEORDER);
        intent.putExtra("sdk_user_request_notification", JsonUtil.mapToJsonString(orderInfo));
        intent.putExtra("sdk_failure_message_notification", message);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Post success notification when the payment is completed.
     * @param data extra data
     * @param message error message.
     */
    public void postPaymentSuccessNotification(Map<String, Object> data, String message)
    {
        // The message travels under the failure-message key even on success; data is attached as
        // JSON only when it is non-null.
        Intent intent = new Intent(CT108SDKManager.SDK_NOTIFICATION_INTENT_FILTER_DEF);
        intent.putExtra("sdk_endpoint_notification", ENDPOINT_PAYMENT_PROCESSING);
        intent.putExtra("sdk_failure_message_notification", message);
        if (data != null) {
            intent.putExtra("sdk_response_notification", new JSONObject(data).toString());
        }
        intent.putExtra("sdk_success_notification", true);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Post failure notification when the payment is completed.
     * @param data extra data
     * @param message error message.
     */
    public void postPaymentFailureNotification(Map<String, Object> data, String message)
    {
        // Same as the success notice but without the success flag.
        Intent intent = new Intent(CT108SDKManager.SDK_NOTIFICATION_INTENT_FILTER_DEF);
        intent.putExtra("sdk_endpoint_notification", ENDPOINT_PAYMENT_PROCESSING);
        intent.putExtra("sdk_failure_message_notification", message);
        if (data != null) {
            intent.putExtra("sdk_response_notification", new JSONObject(data).toString());
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // Mark as singleton
    private static PaymentManager only = new PaymentManager();
    /**
     * Private, so getInstance is the only way to reach the manager.
     */
    private PaymentManager() {}

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //RequestListeners
    public void onSuccess(String endpoint, Map<String, Object> request, JSONObject response, Map<String, Object> user_request)
    {
        // Every reply is broadcast with its endpoint, a success flag, the request as JSON and the
        // raw response. Only create-order replies are checked further and may be turned into
        // failures.
        Intent intent = new Intent(CT108SDKManager.SDK_NOTIFICATION_INTENT_FILTER_DEF);
        intent.putExtra("sdk_endpoint_notification", endpoint);
        intent.putExtra("sdk_success_notification", true);
        intent.putExtra("sdk_user_request_notification", JsonUtil.mapToJsonString(request));
        intent.putExtra("sdk_response_notification", response.toString());
        //订单创建成功公告
        if (endpoint.compareTo(ENDPOINT_CREATEORDER) == 0 ) {
            JSONObject data = JsonUtil.optObject(response, "data");
            // When the data object is missing, the success flag is removed and a failure message
            // is added instead.
            if (data == null) {
                intent.removeExtra("sdk_success_notification");
                intent.putExtra("sdk_failure_message_notification", "服务端繁忙, DATA_NOT_FOUND");
            } else {
                // A missing result_code defaults to Integer.MAX_VALUE, so it counts as a failure.
                // For example, data {"result_msg":"x"} is reported as failure "x", while
                // {"result_code":1} goes on to the success path.
                int result_code = JsonUtil.optInt(data, "result_code", Integer.MAX_VALUE);
                if (result_code != THIRD_PAY_CREATE_ORDER_SUCCESSED) {
                    String errMessage = JsonUtil.optString(data, "result_msg", "创建订单失败");
                    intent.removeExtra("sdk_success_notification");
                    intent.putExtra("sdk_failure_message_notification", errMessage);
                } else {
                    // preparing to modify data
                    Map<String, Object> newData;
                    // obtain ext_info
                    JSONObject ext_info = JsonUtil.optObject(response, "ext_info");
                    if (ext_info != null) {
                        newData = JsonUtil.jsonObjectToMap(ext_info);
                    } else {
                        newData = new HashMap<String, Object>();
                    }
                    fillPaymentResponse(newData, user_request, "Product_Id");
                    fillPaymentResponse(newData, user_request, "Product_Name");
                    fillPaymentResponse(newData, user_request, "Product_Price");
                    fillPaymentResponse(newData, user_request, "Product_Count");
                    fillPaymentResponse(newData, user_request, "Role_Id");
                    fillPaymentResponse(newData, user_request, "Role_Name");
                    fillPaymentResponse(newData, user_request, "Role_Balance");
                    fillPaymentResponse(newData, user_request, "App_name");
                    // order_no is read from the top level of the reply. Without it, the reply
                    // becomes a failure; with it, the reshaped map replaces the raw response
                    // extra.
                    String order_no = JsonUtil.optString(response, "order_no");
                    if (order_no == null) {
                        intent.removeExtra("sdk_success_notification");
                        intent.putExtra("sdk_failure_message_notification", "服务端繁忙, ORDER_NUMBER_NOT_FOUND");
                    } else {
                        newData.put("order_no", order_no);
                        intent.putExtra("sdk_response_notification", new JSONObject(newData).toString());
                    }
                }
            }
            //Create order complete
            hasOnGoingPayment = false;
        }
        // Mobile-pay and mall-order replies also end the ongoing payment; other endpoints leave
        // the flag as it is.
        if (endpoint.compareTo(ENDPOINT_MOBILE_PAY) == 0 ) {
            hasOnGoingPayment = false;
        }

        //商城下单
        if (endpoint.compareTo(ENDPOINT_MOBILE_MALL_ORDER) == 0 ) {
            hasOnGoingPayment = false;
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * No success extra is added, which receivers read as failure. The response must be non-null,
     * because it is turned into a string.
     */
    public void onFailure(String endpoint, Map<String, Object> request, JSONObject response, Map<String, Object> user_request)
    {
        Intent intent = new Intent(CT108SDKManager.SDK_NOTIFICATION_INTENT_FILTER_DEF);
        intent.putExtra("sdk_endpoint_notification", endpoint);
        intent.putExtra("sdk_user_request_notification", JsonUtil.mapToJsonString(request));
        intent.putExtra("sdk_response_notification", response.toString());
        // The flag is cleared for the same three endpoints as in onSuccess.
        if (endpoint.compareTo(ENDPOINT_CREATEORDER) == 0 ) {
            hasOnGoingPayment = false;
        }
        if (endpoint.compareTo(ENDPOINT_MOBILE_PAY) == 0 ) {
            hasOnGoingPayment = false;
        }
        if (endpoint.compareTo(ENDPOINT_MOBILE_MALL_ORDER) == 0 ) {
            hasOnGoingPayment = false;
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Same as onFailure but with no response extra, since no reply was received.
     */
    public void onNetworkFailure(String endpoint, Map<String, Object> request,  Map<String, Object> user_request)
    {
        Intent intent = new Intent(CT108SDKManager.SDK_NOTIFICATION_INTENT_FILTER_DEF);
        intent.putExtra("sdk_endpoint_notification", endpoint);
        intent.putExtra("sdk_user_request_notification", JsonUtil.mapToJsonString(request));
        if (endpoint.compareTo(ENDPOINT_CREATEORDER) == 0 ) {
            hasOnGoingPayment = false;
        }
        if (endpoint.compareTo(ENDPOINT_MOBILE_PAY) == 0 ) {
            hasOnGoingPayment = false;
        }
        if (endpoint.compareTo(ENDPOINT_MOBILE_MALL_ORDER) == 0 ) {
            hasOnGoingPayment = false;
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
