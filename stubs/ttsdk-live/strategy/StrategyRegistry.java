// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package strategy;

/** Holds the strategy config the engine uses. */
public final class StrategyRegistry {
    private static final StrategyRegistry INSTANCE = new StrategyRegistry();
    private StrategyConfig config;

    public static StrategyRegistry getInstance() {
        return INSTANCE;
    }

    public void register(StrategyConfig config) {
        this.config = config;
    }
}
