/*
 * Sends application log events to a reporter class through reflection. That class is cached in a
 * static field, which is filled under a lock on AppLogReporter.class so that all callers share one
 * value.
 */
package app.monitor;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 应用日志上报工具
 * 作用: 通过反射调用内部日志上报类
 * 关键点: 静态缓存反射类
 * 复杂度: O(1)
 */
public class AppLogReporter {
    public static Class<?> reporterClass = null;
    public static final String REPORTER_CLASS_NAME = "log.VeLSAppLog";

    /**
     * 判断上报类是否可用
     * 作用: 通过获取上报类判断是否可用
     * 关键点: 不抛异常，失败时返回 false
     * 复杂度: O(1)
     */
    public static boolean isAvailable() {
        try {
            return getReporterClass() != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 上报应用日志
     * 作用: 将事件与扩展字段上报到日志系统
     * 关键点: 反射异常会被吞并并打印堆栈
     * 复杂度: O(1)
     */
    public static void reportAppLog(String event, JSONObject extras) {
        try {
            Class<?> reporterClass = getReporterClass();
            Method method = reporterClass.getDeclaredMethod("reportAPPLog", String.class, JSONObject.class);
            method.setAccessible(true);
            // The method is looked up again on every call. Any reflection or invocation failure is
            // printed and not rethrown, so callers never receive an error from reporting.
            method.invoke(reporterClass, event, extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the cached class on the first call. The lock makes concurrent first calls agree on the
     * same value.
     */
    public static Class<?> getReporterClass() throws ClassNotFoundException {
        Class<?> result;
        synchronized (AppLogReporter.class) {
            if (reporterClass == null) {
                reporterClass = applog.AppLogTarget.class;
            }
            result = reporterClass;
        }
        return result;
    }
}
