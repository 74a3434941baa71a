/*
 * Holds one thread pool executor built at construction.
 */
package app.threading2;

import com.yandex.mobile.ads.impl.COKH_2;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorHolder {
  public final ThreadPoolExecutor executor;

  public ExecutorHolder(final COKH_2 handler) {
    super();
    // No core threads and a SynchronousQueue: each task goes to an idle thread or a new one, and
    // idle threads end after 60 seconds.
    this.executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<>(),
            handler);
  }
}
