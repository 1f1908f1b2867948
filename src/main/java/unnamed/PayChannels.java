/*
 * Maps payment channel codes 0, 2, 4, 6 and 7 to display names, filled once at class load; get on
 * any other code returns null.
 */
package unnamed;

import android.util.SparseArray;

/**
 * 支付通道数组
 */
public final class PayChannels {
    public static final SparseArray<String> payChannelNames = new SparseArray<String>();
    static {
        payChannelNames.put(0, "支付宝快捷支付");
        payChannelNames.put(4, "银联支付");
        payChannelNames.put(2, "神州付支付");
        payChannelNames.put(6, "骏网卡支付");
        payChannelNames.put(7, "易宝支付");
    }
}
