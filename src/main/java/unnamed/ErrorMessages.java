/*
 * Static mutable map filled once when the class loads and keyed by the code as a string, such as
 * "1004"; an unknown code returns null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付服务端错误码（errcode）对应的提示
 */
public final class ErrorMessages {

    public static final Map<String, String> messages = new HashMap<String, String>();

    static {
        messages.put("1001", "签名错误");
        messages.put("1002", "应用不存在");
        messages.put("1003", "用户不存在");
        messages.put("1004", "订单金额错误");
        messages.put("1005", "不支持的支付方式");
    }
}
