package com.briberia.commons.util.concurrent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Solves problems on background threads and keeps the answers of the last ones: resolve() gives
 * the future answer of a problem, the same future for a problem equal to one asked before while
 * it stays among the cacheSize problems asked most recently.
 */
public abstract class CachedAsynchronousProblemResolver<P, R> {

    private final ExecutorService executor;

    private final Map<P, Future<R>> cache;

    public CachedAsynchronousProblemResolver(final int cacheSize, int threads, final String name) {
        this.cache = new LinkedHashMap<P, Future<R>>(16, 0.75f, true) {
            private static final long serialVersionUID = 1L;

            protected boolean removeEldestEntry(Map.Entry<P, Future<R>> eldest) {
                return size() > cacheSize;
            }
        };
        this.executor = Executors.newFixedThreadPool(threads, new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /** Computes the answer of the problem (on a background thread). */
    protected abstract R doResolve(P problem);

    public synchronized Future<R> resolve(final P problem) {
        Future<R> answer = cache.get(problem);
        if (answer == null) {
            answer = executor.submit(new Callable<R>() {
                public R call() {
                    return doResolve(problem);
                }
            });
            cache.put(problem, answer);
        }
        return answer;
    }
}
