/*
 * Lazily creates one shared NetworkCore whose ExecutorSupplier holds the engine's executors.
 * getInstance is synchronized, so concurrent first calls still produce a single instance.
 */
package core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The request engine's executors: network workers, one pool for immediate requests, the main thread. */
public final class NetworkCore {
    private static NetworkCore instance;

    public final ExecutorSupplier executors = new ExecutorSupplier();

    public static synchronized NetworkCore getInstance() {
        if (instance == null) instance = new NetworkCore();
        return instance;
    }

    public static final class ExecutorSupplier {
        /**
         * Ordinary requests share four threads, and immediate requests get a separate pool of two.
         */
        public final ExecutorService network = Executors.newFixedThreadPool(4);
        public final ExecutorService immediateNetwork = Executors.newFixedThreadPool(2);
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Each task is posted to a Handler on the main looper, so tasks run on the main thread in
         * the order they were posted.
         */
        public final Executor mainThread = handler::post;
    }
}
