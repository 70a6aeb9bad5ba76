// Stand-in for the LiteAV SDK's com.tencent.liteav.base.logging.LogTagResolver (SDK not served).
package com.tencent.liteav.base.logging;

public class LogTagResolver {
    /** The log tag for a named operation. */
    public String resolve(String name) {
        return "LiteAV." + name;
    }
}
