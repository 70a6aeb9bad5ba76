/*
 * Keeps one shared instance whose send and logCollect delegate to a static reporter that
 * getInstance builds, so getInstance with a non-null context must run before either is used.
 */
package app.report;

import ai.a_2;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

import ei.c_2;
import ei.d_2;

import org.json.JSONException;

public class DataReporterImpl implements DataReporter {

    public static a_2 reporter;
    public static DataReporter instance;

    public static DataReporter getInstance(Context context, String jsb) {
        // A null context returns null and creates nothing.
        if (context == null) {
            return null;
        }

        // Only the first call with a context builds the reporter; the context and jsb of later
        // calls are ignored.
        if (instance == null) {
            reporter = ai.d_2.a(context, jsb);
            instance = new DataReporterImpl();
        }

        return instance;
    }

    @Override
    public c_2 send(d_2 callback) throws InterruptedException {
        //-- Wrap these parameters into DataReportRequest
        DataReportRequest request = ei.b_2.a(callback);

        //-- Send the request and convert its result
        return ei.b_2.b(reporter.a(request));
    }

    @Override
    public boolean logCollect(String log) throws JSONException {
        return reporter.logCollect(log);
    }
}
