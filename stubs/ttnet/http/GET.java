// Stand-in for TTNet, ByteDance's network stack (com.bytedance.ttnet, its retrofit fork, cronet metrics, CloudControl): not the real library; see README "Stand-ins".
package http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** An API method sent as HTTP GET to the relative path given. */
@Retention(RetentionPolicy.RUNTIME)
public @interface GET {
    String value();
}
