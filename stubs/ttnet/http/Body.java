// Stand-in for TTNet, ByteDance's network stack (com.bytedance.ttnet, its retrofit fork, cronet metrics, CloudControl): not the real library; see README "Stand-ins".
package http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The parameter is the request body. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Body {
}
