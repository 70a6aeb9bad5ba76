/*
 * Reduces payment SDK callback text to coarse labels for logs and error details. classifyError
 * maps a free-text message to one category by keyword, and sanitizeCode lets only short numeric
 * codes through.
 */
package payment;

import java.util.Locale;

public final class MessageClassifier {

    public static String classifyError(String message) {
        // Null, empty or whitespace-only messages get their own label before any keyword test.
        if (message == null || message.trim().isEmpty()) {
            return "EMPTY_MESSAGE";
        }
        // Locale.ROOT keeps the lowercasing of the English keywords independent of the device
        // language.
        String lower = message.toLowerCase(Locale.ROOT);
        // The first matching test wins, so the order sets precedence. For example, a message
        // containing both "cancel" and "timeout" is CANCEL_RELATED, not NETWORK_RELATED.
        return (lower.contains("取消") || lower.contains("cancel")) ? "CANCEL_RELATED" : lower.contains("token") ? "TOKEN_RELATED" : (lower.contains("签名") || lower.contains("验签") || lower.contains("signature")) ? "SIGNATURE_RELATED" : (lower.contains("商户") || lower.contains("mchnt")) ? "MERCHANT_RELATED" : lower.contains("环境") ? "ENVIRONMENT_RELATED" : (lower.contains("过期") || lower.contains("失效")) ? "EXPIRY_RELATED" : (lower.contains("网络") || lower.contains("连接") || lower.contains("超时") || lower.contains("network") || lower.contains("timeout")) ? "NETWORK_RELATED" : (lower.contains("未安装") || lower.contains("没有安装")) ? "APP_NOT_INSTALLED" : (lower.contains("权限") || lower.contains("未开通") || lower.contains("不支持")) ? "CHANNEL_RELATED" : lower.contains("金额") ? "AMOUNT_RELATED" : lower.contains("订单") ? "ORDER_RELATED" : (lower.contains("参数") || lower.contains("不能为空") || lower.contains("为空") || lower.contains("格式") || lower.contains("时间")) ? "PARAMETER_RELATED" : "UNCLASSIFIED";
    }

    public static String sanitizeCode(String code) {
        // Accepts an optional minus sign followed by one to eight digits. "-1001" passes, while
        // "123456789", "" or "E01" become REDACTED.
        return (code != null && code.matches("-?[0-9]{1,8}")) ? code : "REDACTED";
    }
}
