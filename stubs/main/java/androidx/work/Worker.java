// Stand-in for androidx.work.Worker (WorkManager is not served by the registries these machines
// reach), with only the members HealthSyncWorker uses. Result sits here, where the worker's
// unqualified "Result" resolves, as ListenableWorker.Result does in the real library.
package androidx.work;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class Worker {
    private final Context mAppContext;

    public Worker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @NonNull
    public final Context getApplicationContext() {
        return mAppContext;
    }

    /**
     * Runs the work synchronously, off the main thread.
     */
    @NonNull
    public abstract Result doWork();

    /**
     * The outcome of doWork: success, retry (run again later) or failure. Each kind is one
     * shared instance, so a test compares with equals or ==.
     */
    public static final class Result {
        private static final Result SUCCESS = new Result("Success");
        private static final Result RETRY = new Result("Retry");
        private static final Result FAILURE = new Result("Failure");

        private final String mKind;

        private Result(String kind) {
            mKind = kind;
        }

        @NonNull
        public static Result success() {
            return SUCCESS;
        }

        @NonNull
        public static Result retry() {
            return RETRY;
        }

        @NonNull
        public static Result failure() {
            return FAILURE;
        }

        @Override
        public String toString() {
            return mKind;
        }
    }
}
