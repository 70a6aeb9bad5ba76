package messaging;

import org.jetbrains.annotations.NotNull;

import io.flutter.plugin.common.StandardMethodCodec;

/**
 * Holds the method codec shared by the Pigeon event channels.
 */
public final class CodecProvider {
    
    /**
     * Built once when the class loads and reused by every channel that asks for it.
     */
    @NotNull
    public static final StandardMethodCodec codec = new StandardMethodCodec(new CustomMessageCodec());
    
    /**
     * Gets the singleton codec instance.
     */
    @NotNull
    public static final StandardMethodCodec getCodec() {
        return codec;
    }
}
