package com.volcengine.VolcApiEngine.runtime;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * <div lang="zh">
 *     JS 异步环境模拟器。目标是将 Java 异步调用模拟为 JS 异步调用。
 * </div>
 * <div lang="en">
 * </div>
 */
public class AsyncHelper {

    public interface CallApiResultHandler<T> {
        /**
         * <div lang="zh">
         *     回调处理。
         * </div>
         * <div lang="en">
         * </div>
         * @param ex 异常信息
         * @param ok 回调结果数值
         */
        void onResult(Exception ex, T ok);
    }

    /**
     * Runs the added tasks in order, one at a time. Each task reports through the shared handler,
     * and finallyHandler gets either the last value or the first exception.
     */
    public static class AsyncExecutionContext {
        private final CallApiResultHandler finallyHandler;
        private final ArrayList<AsyncExecutionTask> tasks;
        private final AsyncExecutionHandler taskHandler;

        public AsyncExecutionContext(CallApiResultHandler finallyHandler) {
            this.finallyHandler = finallyHandler;
            this.tasks = new ArrayList<>();
            this.taskHandler = new AsyncExecutionHandler() {
                @Override
                public void next(Object value) {
                    // An Exception passed as the value ends the chain. Any remaining tasks are
                    // left in the list and never run.
                    if (value instanceof Exception) {
                        AsyncExecutionContext.this.fail(((Exception) value));
                        return;
                    } else {
                        if (tasks.isEmpty()) {
                            AsyncExecutionContext.this.ok(value);
                        } else {
                            // The finished head task is removed before execute(), because
                            // execute() always runs tasks.get(0). A task's value reaches no later
                            // task; only the value that arrives when the list is empty goes to
                            // finallyHandler.
                            tasks.remove(0);
                            execute(value);
                        }
                    }
                }
            };
        }

        private void fail(java.lang.Exception e) {
            finallyHandler.onResult(e, null);
        }

        private void ok(Object o) {
            finallyHandler.onResult(null, o);
        }


        /**
         * <div lang="zh">
         *     添加异步任务。
         * </div>
         * <div lang="en">
         * </div>
         * @param task 异步任务
         */
        public void addAsyncTask(AsyncExecutionTask task) {
            tasks.add(task);
        }

        /**
         * <div lang="zh">
         *     执行异步任务。
         * </div>
         * <div lang="en">
         * </div>
         * @param value 异步调用结果数值
         */
        public void execute(Object value) {
            if (tasks.isEmpty()) {
                ok(value);
            } else {
                try {
                    // The head task stays in the list while it runs. An exception thrown from it
                    // goes straight to finallyHandler.
                    tasks.get(0).execute(taskHandler);
                } catch (Exception e) {
                    fail(e);
                }
            }
        }

        /**
         * <div lang="zh">
         *     是否存在异步任务。
         * </div>
         * <div lang="en">
         * </div>
         */
        public boolean hasPendingTask() {
            // Also true while the last task is still running, because tasks are only removed once
            // they finish.
            return !tasks.isEmpty();
        }
    }

    public interface AsyncExecutionHandler {
        void next(Object value);
    }

    public interface AsyncExecutionTask {
        /**
         * <div lang="zh">
         *     异步任务抽象接口。
         * </div>
         * <div lang="en">
         * </div>
         * @param handler 回调处理器
         */
        void execute(AsyncExecutionHandler handler) throws InvocationTargetException, IllegalAccessException;
    }
}
