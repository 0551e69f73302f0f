// Stand-in for the Alipay SDK's PayTask: the cashier that pays an order string. There is no
// Alipay wallet here, so the payer leaves the cashier and the order stays unpaid (6001), unless
// the trade was approved by a test's own call; an order string with no trade number fails (4000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
    private static final Pattern TRADE_NO = Pattern.compile("out_trade_no\"?\\s*[:=]\\s*\"?([A-Za-z0-9_\\-]+)");
    private static final Set<String> sApproved = new HashSet<>();

    public PayTask(Activity activity) {
    }

    /** The payer pays this trade when its order comes to the cashier. */
    public static synchronized void approve(String outTradeNo) {
        sApproved.add(outTradeNo);
    }

    /**
     * The Alipay SDK opens the Alipay app or a web cashier and waits for the payer; this stub
     * shows nothing, ignores the activity and isShowPayLoading, and answers at once from the
     * approved set.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        String tradeNo = null;
        try {
            Matcher m = TRADE_NO.matcher(URLDecoder.decode(orderInfo == null ? "" : orderInfo, "UTF-8"));
            if (m.find()) {
                tradeNo = m.group(1);
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            tradeNo = null;
        }
        boolean approved;
        synchronized (PayTask.class) {
            approved = tradeNo != null && sApproved.remove(tradeNo);
        }
        if (tradeNo == null) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单支付失败");
            result.put("result", "");
        } else if (approved) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\",\"out_trade_no\":\""
                    + tradeNo + "\"}}");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }
}
