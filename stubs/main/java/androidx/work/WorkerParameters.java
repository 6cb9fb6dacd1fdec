// Stand-in for androidx.work.WorkerParameters (WorkManager is not served by the registries these
// machines reach). HealthSyncWorker only passes it on to Worker, so it carries nothing.
package androidx.work;

public final class WorkerParameters {
}
