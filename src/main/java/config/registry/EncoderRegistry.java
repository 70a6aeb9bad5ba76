package config.registry;

import encoding.d_2;
import encoding.f_2;

import k.p0_2;

/**
 * Self-typed, so registration returns the concrete registry type and calls can be chained.
 */
public interface EncoderRegistry<T extends EncoderRegistry<T>> {

    @p0_2
    <U> T registerEncoder(
            @p0_2 Class<U> clazz,
            @p0_2 d_2<? super U> contextEncoder);

    @p0_2
    <U> T registerEncoder(
            @p0_2 Class<U> clazz,
            @p0_2 f_2<? super U> valueContextEncoder);

}
