// Stand-in for TTNet, ByteDance's network stack (com.bytedance.ttnet, its retrofit fork, cronet metrics, CloudControl): not the real library; see README "Stand-ins".
package http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The parameter's entries are query parameters. */
@Retention(RetentionPolicy.RUNTIME)
public @interface QueryMap {
}
