/* Stand-in for the AppLog event-reporting SDK (com.bytedance.applog), which is not served by any registry. */
package com.bytedance.applog;

import java.util.HashMap;

/** One AppLog reporter; the custom headers go out with each event it reports. */
public interface IAppLogInstance {
    void setCustomHeaders(HashMap<String, Object> headers);
}
