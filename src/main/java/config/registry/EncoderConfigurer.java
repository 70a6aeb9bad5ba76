package config.registry;

import k.p0_2;

/**
 * A callback that adds its encoders to the registry it is handed.
 */
public interface EncoderConfigurer {
    void configure(@p0_2 EncoderRegistry<?> encoderRegistry);
}
