/*
 * Factory that builds thread pools whose threads all exit after a minute without work. Callers get
 * a wrapped executor they cannot reconfigure.
 */
package com.google.android.gms.internal.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class zao implements zam {


    @Override
    public final ExecutorService zac(
        int corePoolSize, ThreadFactory threadFactory, int priority) {
      // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows past
      // corePoolSize; extra tasks wait in the queue.
      ThreadPoolExecutor threadPoolExecutor =
          new ThreadPoolExecutor(
              corePoolSize, corePoolSize, 60, TimeUnit.SECONDS,
              new LinkedBlockingQueue<>(), threadFactory);
      // Lets even core threads stop after 60 idle seconds, so an unused pool falls to zero
      // threads.
      threadPoolExecutor.allowCoreThreadTimeOut(true);
      // The wrapper hides the ThreadPoolExecutor, so callers cannot cast it back to change its
      // size or timeouts.
      return Executors.unconfigurableExecutorService(threadPoolExecutor);
    }
    
        public zao(zan feature) {}

        @Override
        public final ExecutorService zaa(ThreadFactory threadFactory, int priority) {
            // Default path: a pool of exactly one thread.
            return this.zac(1, threadFactory, 1);
        }
	}
