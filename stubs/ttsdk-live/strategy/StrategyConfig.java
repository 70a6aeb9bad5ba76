// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package strategy;

import android.util.Pair;

import java.util.List;

import network.NetworkExecutor;

/** How the strategy engine reaches its server: host, HTTP executor and common parameters. */
public final class StrategyConfig {
    public final String host;
    public final NetworkExecutor httpExecutor;
    public final List<Pair<String, String>> commonParams;

    private StrategyConfig(Builder builder) {
        host = builder.host;
        httpExecutor = builder.httpExecutor;
        commonParams = builder.commonParams;
    }

    /** Collects the settings; build() makes the config. */
    public static final class Builder {
        private String host;
        private NetworkExecutor httpExecutor;
        private List<Pair<String, String>> commonParams;

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setHttpExecutor(NetworkExecutor executor) {
            httpExecutor = executor;
            return this;
        }

        public Builder setCommonParams(List<Pair<String, String>> params) {
            commonParams = params;
            return this;
        }

        public StrategyConfig build() {
            return new StrategyConfig(this);
        }
    }
}
