/*
 * Process-wide entry point that records each request and gives it a sequence number. It then
 * submits the request, wrapped in a ResponseParser, to one of NetworkCore's executors chosen by
 * priority.
 */
package app.net.progress;

import common.NetworkRequest;

import core.NetworkCore;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class RequestDispatcher {

    public static RequestDispatcher instance;

    public final AtomicInteger requestCounter = new AtomicInteger();

    public final Set pendingRequests = Collections
            .newSetFromMap(
                    new ConcurrentHashMap<NetworkRequest, Boolean>());

    /**
     * Lazily creates the one instance; the second null check inside the lock stops two racing
     * callers from both creating one.
     */
    public static RequestDispatcher getInstance() {
        if (instance == null) {
            synchronized (RequestDispatcher.class) {
                if (instance == null)
                    instance = new RequestDispatcher();
            }
        }
        return instance;
    }

    public final void enqueue(final NetworkRequest request) {
        try {
			// If recording the request fails, the error is printed and the request is still
			// submitted.
			pendingRequests.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
        try {
            // Numbers start at 1 and rise by one per enqueue across all threads. The number must
            // be set before the parser is built, because the parser copies it.
            request.sequenceNumber = requestCounter.incrementAndGet();
            // Priority 4 runs on the immediateNetwork executor; every other value goes to the
            // network executor.
            if(request.priority == 4){
                request.future = NetworkCore.getInstance()
                    .executors.immediateNetwork.submit(
                        new ResponseParser(request));
            } else {
                request.future = NetworkCore.getInstance()
                    .executors.network.submit(
                        new ResponseParser(request));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
