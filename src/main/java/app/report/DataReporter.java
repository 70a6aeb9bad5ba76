/*
 * Declares sending a report from its argument and logging a collected string.
 */
package app.report;

import ei.c_2;
import ei.d_2;

import org.json.JSONException;

public interface DataReporter {
    c_2 send(d_2 callback) throws InterruptedException;

    boolean logCollect(String content) throws JSONException;
}
