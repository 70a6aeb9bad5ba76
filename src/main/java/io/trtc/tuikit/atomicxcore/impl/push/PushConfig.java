/*
 * Holds per-vendor push notification settings: numeric certificate ids, plus app ids, keys and
 * secrets for some vendors. Companion.fromMap builds it from a string map, turning each
 * certificate id into a long (0 when missing or malformed) and each absent string into an empty
 * string. toString summarizes only vendors whose id is positive, so 0 doubles as "not configured".
 */
package io.trtc.tuikit.atomicxcore.impl.push;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class PushConfig {

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * String fields start empty, so a config built without fromMap still reports lengths of 0 in
     * toString.
     */
    @NotNull
    public String xiaomiAppId = "";

    @NotNull
    public String xiaomiAppKey = "";
    /**
     * Certificate id fields default to 0, which toString treats as absent.
     */
    public long oppoId;

    @NotNull
    public String oppoAppKey = "";

    @NotNull
    public String oppoAppSecret = "";
    public long meizuId;

    @NotNull
    public String meizuAppKey = "";
    public long huaweiId;
    public long xiaomiId;
    public long vivoId;

    @NotNull
    public String meizuAppId = "";
    public long honorId;
    public long fcmId;

    public static final class Companion {
        /**
         * Surrounding whitespace is trimmed before parsing, so " 123 " yields 123. Null, blank or
         * non-numeric text, or a value beyond the long range, yields 0 instead of throwing.
         */
        private final long toLongOrZero(String str) {
            Long lOrNull;
            if (str != null && (lOrNull = StringsKt.toLongOrNull(StringsKt.trim(str).toString())) != null) {
                return lOrNull.longValue();
            }
            return 0L;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final PushConfig fromMap(@NotNull Map<String, String> config) {
            Intrinsics.checkNotNullParameter(config, "config");
            PushConfig pushConfig = new PushConfig();
            // Ids come from keys ending in CertificateId, while app ids, keys and secrets use
            // their own key names.
            pushConfig.setHuaweiId(toLongOrZero(config.get("huaweiCertificateId")));
            pushConfig.setXiaomiId(toLongOrZero(config.get("xiaomiCertificateId")));
            String str = config.get("xiaomiAppId");
            if (str == null) {
                str = "";
            }
            pushConfig.setXiaomiAppId(str);
            String str2 = config.get("xiaomiAppKey");
            if (str2 == null) {
                str2 = "";
            }
            pushConfig.setXiaomiAppKey(str2);
            pushConfig.setOppoId(toLongOrZero(config.get("oppoCertificateId")));
            String str3 = config.get("oppoAppKey");
            if (str3 == null) {
                str3 = "";
            }
            pushConfig.setOppoAppKey(str3);
            String str4 = config.get("oppoAppSecret");
            if (str4 == null) {
                str4 = "";
            }
            pushConfig.setOppoAppSecret(str4);
            pushConfig.setVivoId(toLongOrZero(config.get("vivoCertificateId")));
            pushConfig.setHonorId(toLongOrZero(config.get("honorCertificateId")));
            pushConfig.setMeizuId(toLongOrZero(config.get("meizuCertificateId")));
            String str5 = config.get("meizuAppId");
            if (str5 == null) {
                str5 = "";
            }
            pushConfig.setMeizuAppId(str5);
            String str6 = config.get("meizuAppKey");
            // Same null-to-empty default as the string fields above, written inline.
            pushConfig.setMeizuAppKey(str6 != null ? str6 : "");
            pushConfig.setFcmId(toLongOrZero(config.get("fcmCertificateId")));
            return pushConfig;
        }
    }


    public final long getHuaweiId() {
        return this.huaweiId;
    }

    public final long getXiaomiId() {
        return this.xiaomiId;
    }

    @NotNull
    public final String getXiaomiAppId() {
        return this.xiaomiAppId;
    }

    @NotNull
    public final String getXiaomiAppKey() {
        return this.xiaomiAppKey;
    }

    public final long getOppoId() {
        return this.oppoId;
    }

    @NotNull
    public final String getOppoAppKey() {
        return this.oppoAppKey;
    }

    @NotNull
    public final String getOppoAppSecret() {
        return this.oppoAppSecret;
    }

    public final long getVivoId() {
        return this.vivoId;
    }

    public final long getHonorId() {
        return this.honorId;
    }

    public final long getMeizuId() {
        return this.meizuId;
    }

    @NotNull
    public final String getMeizuAppId() {
        return this.meizuAppId;
    }

    @NotNull
    public final String getMeizuAppKey() {
        return this.meizuAppKey;
    }

    public final long getFcmId() {
        return this.fcmId;
    }

    public final void setHuaweiId(long j) {
        this.huaweiId = j;
    }

    public final void setXiaomiId(long j) {
        this.xiaomiId = j;
    }

    public final void setXiaomiAppId(@NotNull String str) {
        // Every string setter throws on null through this runtime check, which is why fromMap
        // substitutes empty strings first.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.xiaomiAppId = str;
    }

    public final void setXiaomiAppKey(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.xiaomiAppKey = str;
    }

    public final void setOppoId(long j) {
        this.oppoId = j;
    }

    public final void setOppoAppKey(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.oppoAppKey = str;
    }

    public final void setOppoAppSecret(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.oppoAppSecret = str;
    }

    public final void setVivoId(long j) {
        this.vivoId = j;
    }

    public final void setHonorId(long j) {
        this.honorId = j;
    }

    public final void setMeizuId(long j) {
        this.meizuId = j;
    }

    public final void setMeizuAppId(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.meizuAppId = str;
    }

    public final void setMeizuAppKey(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.meizuAppKey = str;
    }

    public final void setFcmId(long j) {
        this.fcmId = j;
    }

    // Keys and secrets are only reported by length.
    @Override
    @NotNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PushConfig(");
        // Each vendor section is added only when its id is positive, so a vendor with keys but id
        // 0 is left out entirely.
        if (this.huaweiId > 0) {
            sb.append("huawei=" + this.huaweiId + ", ");
        }
        if (this.xiaomiId > 0) {
            // App ids are printed as is, while the key length shows whether a key is set; for
            // example, app id "a" and key "xyz" append /appId=a/appKeyLen=3 after the id.
            sb.append("xiaomi=" + this.xiaomiId + "/appId=" + this.xiaomiAppId + "/appKeyLen=" + this.xiaomiAppKey.length() + ", ");
        }
        if (this.oppoId > 0) {
            sb.append("oppo=" + this.oppoId + "/appKeyLen=" + this.oppoAppKey.length() + "/secretLen=" + this.oppoAppSecret.length() + ", ");
        }
        if (this.vivoId > 0) {
            sb.append("vivo=" + this.vivoId + ", ");
        }
        if (this.honorId > 0) {
            sb.append("honor=" + this.honorId + ", ");
        }
        if (this.meizuId > 0) {
            sb.append("meizu=" + this.meizuId + "/appId=" + this.meizuAppId + "/appKeyLen=" + this.meizuAppKey.length() + ", ");
        }
        if (this.fcmId > 0) {
            sb.append("fcm=" + this.fcmId + ", ");
        }
        // Every section ends in a comma and a space, so only the final separator is cut; with
        // nothing configured the result is just PushConfig().
        if (StringsKt.endsWith(sb, ", ", false)) {
            sb.setLength(sb.length() - 2);
        }
        sb.append(")");
        String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "StringBuilder().apply(builderAction).toString()");
        return string;
    }
}
