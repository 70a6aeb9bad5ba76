// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package strategy;

/** Takes the strategy config the engine uses (no strategy server is reached here). */
public final class StrategyRegistry {
    private static final StrategyRegistry INSTANCE = new StrategyRegistry();

    public static StrategyRegistry getInstance() {
        return INSTANCE;
    }

    public void register(StrategyConfig config) {
    }
}
