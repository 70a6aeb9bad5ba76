// Stand-in for TTNet, ByteDance's network stack (com.bytedance.ttnet, its retrofit fork, cronet metrics, CloudControl): not the real library; see README "Stand-ins".
package call;

import java.io.IOException;

/** One HTTP call of an API interface: execute() answers the response, whose a() is the body. */
public interface Call2<T> {
    Response<T> execute() throws IOException;

    /** A call's response. */
    interface Response<T> {
        T a();
    }
}
