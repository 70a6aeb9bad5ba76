// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package strategy;

import android.util.Pair;

import java.util.List;

import network.NetworkExecutor;

/**
 * How the strategy engine reaches its server: host, HTTP executor and common parameters. No
 * strategy server is reached here, so none of them is kept.
 */
public final class StrategyConfig {
    private StrategyConfig() {
    }

    /** Takes the settings; build() makes the config. */
    public static final class Builder {
        public Builder setHost(String host) {
            return this;
        }

        public Builder setHttpExecutor(NetworkExecutor executor) {
            return this;
        }

        public Builder setCommonParams(List<Pair<String, String>> params) {
            return this;
        }

        public StrategyConfig build() {
            return new StrategyConfig();
        }
    }
}
