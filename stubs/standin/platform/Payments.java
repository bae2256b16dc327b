// Part of the platform server stand-in (PlatformServer): the payment servers (payproxy.vendor-svc.example for orders,
// card charges, verify codes and the client's pay results; mobilepayproxy.vendor-svc.example for the same in the
// mobile format). Orders live in memory. An order is created and its client report kept, but the stand-in never
// reports an order paid: no channel pays here, and it knows no valid pay card.
package standin.platform;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class Payments extends Area {

    public static class Order {
        /** The order number, or null for a card charge the stand-in refused. */
        public String no;
        /** The fields the code sent to create the order. */
        public final Map<String, String> fields = new HashMap<String, String>();
        /** What the server answered (result_msg), "" for a created order. */
        public String answer = "";
        /** The client's pay status reported by returntrade (1 paid, 2 failed, 3/4 cancelled), 0 while none. */
        public int clientPayStatus;
        public String callBackData;
    }

    /** result_code of a refused order (1 is done; 0 would read as done to AppProtocol's order callback). */
    private static final int REFUSED = 2;
    /** result_code of a channel token the server does not accept (MsdkPlugin then offers another account). */
    private static final int TOKEN_REJECTED = 101024;
    private static final String[] REQUIRED = {"price", "app_client_id", "way_op", "nonce_str", "sign"};

    private final List<Order> orders = new ArrayList<Order>();
    private final Map<String, String> verifyCodes = new HashMap<String, String>();
    private String lastVerifyCode;

    Payments() {
        on("thirdpay/createtrade.aspx", c -> envelope(createTrade(c)));
        on("ThirdPay/CreateTrade", c -> mobile(createTrade(c)));
        on("cardpay/chargecard.aspx", c -> envelope(chargeCard(c)));
        on("verifycode.aspx", c -> envelope(new JSONObject().put("ext_info", verifyImage(true))));
        on("CardPay/VerifyCode", c -> new JSONObject().put("result_code", 0).put("data", verifyImage(false)));
        on("thirdpay/returntrade.aspx", c -> envelope(returnTrade(c)));
        on("ThirdPay/ReturnTrade", c -> mobile(returnTrade(c)));
    }

    // ---- what tests read ----

    public synchronized List<Order> orders() {
        return new ArrayList<Order>(orders);
    }

    /** The text of the last verify-code image handed out, or null. */
    public synchronized String verifyCode() {
        return lastVerifyCode;
    }

    // ---- the endpoints (answers in the payproxy form: data.result_code 1 = done) ----

    private JSONObject createTrade(Call c) throws Exception {
        Order order = record(c);
        for (String name : REQUIRED) {
            if (c.param(name) == null) {
                return refuse(order, "缺少参数" + name);
            }
        }
        if (!c.param("price").matches("\\d+(\\.\\d+)?") || Double.parseDouble(c.param("price")) <= 0) {
            return refuse(order, "价格不合法");
        }
        JSONObject ext = new JSONObject();
        if (c.param("way_op").contains("msdk")) {
            // the YSDK (Midas) channel: the signed-in channel account and the token URL buyGoods takes
            if (c.param("third_open_id") == null || c.param("third_access_token") == null) {
                return refuse(order, TOKEN_REJECTED, "渠道登录信息无效");
            }
            ext.put("res_client_token_url", "/v1/r/" + c.param("partner_app_id") + "/mobile_goods_info?token_id="
                    + token());
        }
        order.no = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + digits(6);
        return new JSONObject().put("result_code", 1).put("result_msg", "").put("order_no", order.no)
                .put("ext_info", ext);
    }

    private JSONObject chargeCard(Call c) throws Exception {
        Order order = record(c);
        String expected = c.param("verify_code_key") == null ? null : verifyCodes.remove(c.param("verify_code_key"));
        if (c.param("verify_code") == null || !c.param("verify_code").equalsIgnoreCase(expected)) {
            return refuse(order, "验证码错误");
        }
        return refuse(order, "卡号或密码错误"); // no card of the maker's is valid here
    }

    private JSONObject returnTrade(Call c) throws Exception {
        for (Order order : orders) {
            if (order.no != null && order.no.equals(c.param("order_no"))) {
                order.clientPayStatus = Integer.parseInt(c.param("client_pay_status"));
                order.callBackData = c.param("call_back_data");
                return new JSONObject().put("result_code", 1).put("result_msg", "");
            }
        }
        return new JSONObject().put("result_code", REFUSED).put("result_msg", "订单不存在");
    }

    private JSONObject verifyImage(boolean urlEncoded) throws Exception {
        String text = digits(4);
        String key = token();
        verifyCodes.put(key, text);
        lastVerifyCode = text;
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        String base64 = Base64.getEncoder().encodeToString(png.toByteArray());
        return new JSONObject().put("verify_code_image", urlEncoded ? URLEncoder.encode(base64, "UTF-8") : base64)
                .put("verify_code_key", key);
    }

    // ---- helpers ----

    /** Keeps the order with the fields of the request's body (a form, or JSON for the mobile form). */
    private Order record(Call c) throws Exception {
        Order order = new Order();
        if (c.body.startsWith("{")) {
            JSONObject json = new JSONObject(c.body);
            for (java.util.Iterator<String> names = json.keys(); names.hasNext(); ) {
                String name = names.next();
                order.fields.put(name, json.get(name).toString());
            }
        } else {
            for (String pair : c.body.split("&")) {
                String[] kv = pair.split("=", 2);
                order.fields.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        orders.add(order);
        return order;
    }

    private static JSONObject refuse(Order order, String message) throws Exception {
        return refuse(order, REFUSED, message);
    }

    private static JSONObject refuse(Order order, int code, String message) throws Exception {
        order.answer = message;
        return new JSONObject().put("result_code", code).put("result_msg", message);
    }

    /** The payproxy envelope: StatusCode 0 and the result under data. */
    private static JSONObject envelope(JSONObject data) throws Exception {
        return new JSONObject().put("StatusCode", 0).put("Message", "").put("data", data);
    }

    /** The mobile pay form: result_code 0 = done, result_message, data {order_no, ext_info}. */
    private static JSONObject mobile(JSONObject result) throws Exception {
        boolean done = result.getInt("result_code") == 1;
        result.remove("result_code");
        return new JSONObject().put("result_code", done ? 0 : 1).put("result_message", result.remove("result_msg"))
                .put("data", result);
    }
}
