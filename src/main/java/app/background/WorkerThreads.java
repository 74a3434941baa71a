/*
 * Holds one shared RxJava io scheduler, whose thread pool grows for blocking work.
 */
package app.background;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Where the gallery scans run. */
public final class WorkerThreads {
    public static final Scheduler scheduler = Schedulers.io();

    private WorkerThreads() {
    }
}
