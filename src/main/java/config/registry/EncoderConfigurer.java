/*
 * Callback that receives a registry to add encoders to.
 */
package config.registry;

import androidx.annotation.NonNull;

public interface EncoderConfigurer {
    void configure(@NonNull EncoderRegistry<?> encoderRegistry);
}
