/*
 * Registry of encoders keyed by class.
 */
package config.registry;

import androidx.annotation.NonNull;

import encoding.ObjectContextEncoder;
import encoding.ValueContextEncoder;

/**
 * The self-referencing type parameter makes each register call return the concrete registry, so
 * calls can be chained.
 */
public interface EncoderRegistry<T extends EncoderRegistry<T>> {

    @NonNull
    <U> T registerEncoder(
            @NonNull Class<U> clazz,
            @NonNull ObjectContextEncoder<? super U> contextEncoder);

    @NonNull
    <U> T registerEncoder(
            @NonNull Class<U> clazz,
            @NonNull ValueContextEncoder<? super U> valueContextEncoder);

}
