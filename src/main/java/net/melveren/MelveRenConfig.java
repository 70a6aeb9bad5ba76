/*
 * Carries the three options MelveRenManager reads at construction: a QUIC config, whether to
 * initialize the cookie manager, and a redirect config. Builder setters chain by returning the
 * builder, and build hands the builder to the private constructor, which copies each field through
 * the static read helpers.
 */
package net.melveren;

import com.bytedance.ttnet.QuicConfig;
import com.bytedance.ttnet.RedirectConfig;

/**
 * Built only through MelveRenConfigBuilder. Values are read from the builder once, so later builder
 * changes do not reach a built config. The same QuicConfig and RedirectConfig objects are shared,
 * though.
 */
public class MelveRenConfig {

    public final QuicConfig quicConfig;

    /**
     * Unlike the other two fields this one is not final, so it can still be changed after build.
     */
    public boolean needInitCookieManager = false;//不需要CookieManager

    public final RedirectConfig redirectConfig;

    public QuicConfig getQuicConfig() {
        return quicConfig;
    }

    public RedirectConfig getRedirectConfig() { return redirectConfig; }

    public boolean isNeedInitCookieManager() {
        return needInitCookieManager;
    }

    /**
     * Private, so build is the only way in; unset builder fields arrive as null, or as false for
     * the cookie flag.
     */
    private MelveRenConfig(MelveRenConfigBuilder builder) {
        quicConfig = MelveRenConfigBuilder.readQuicConfig(builder);
        needInitCookieManager = MelveRenConfigBuilder.readNeedInitCookieManager(builder);
        redirectConfig = MelveRenConfigBuilder.readRedirectConfig(builder);
    }

    public static class MelveRenConfigBuilder {

        /**
         * Left null, MelveRenManager reads QUIC settings from cloud control.
         */
        public QuicConfig quicConfig;

        public boolean needInitCookieManager = false;

        /**
         * Null means MelveRenManager returns no redirect config.
         */
        public RedirectConfig redirectConfig;

        public static QuicConfig readQuicConfig(MelveRenConfigBuilder builder) {
            return builder.quicConfig;
        }

        public static boolean readNeedInitCookieManager(MelveRenConfigBuilder builder) {
            return builder.needInitCookieManager;
        }

        public static RedirectConfig readRedirectConfig(MelveRenConfigBuilder builder) {
            return builder.redirectConfig;
        }

        /**
         * Each call makes a new config from the builder's current fields, so one builder can
         * produce several differing configs.
         */
        public MelveRenConfig build() {
            return new MelveRenConfig(this);
        }

        public MelveRenConfigBuilder setQuicConfig(final QuicConfig config) {
            this.quicConfig = config;
            return this;
        }

        public MelveRenConfigBuilder setNeedInitCookieManager(
                final boolean needInitCookieManager) {
            this.needInitCookieManager = needInitCookieManager;
            return this;
        }

        public MelveRenConfigBuilder setRedirectConfig(RedirectConfig config) {
            this.redirectConfig = config;
            return this;
        }
    }
}
