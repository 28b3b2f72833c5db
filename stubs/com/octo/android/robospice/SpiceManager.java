package com.octo.android.robospice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.listener.RequestProgress;
import com.octo.android.robospice.request.listener.RequestProgressListener;
import com.octo.android.robospice.request.springandroid.RestRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.web.client.RestTemplate;
import roboguice.util.temp.Ln;

/**
 * Stand-in for robospice's SpiceManager: start(Context) starts it, shouldStop() stops it, isStarted() tells whether
 * it runs. execute(request, cacheKey, cacheDuration, listener) runs the request on the manager's background thread
 * (requests made before the start wait for it), gives REST requests the service's RestTemplate, keeps each result in a
 * process-wide memory cache under its key and answers from it while the stored result is younger than the
 * duration (0 or less always goes to the network). The listener hears of success, failure and progress on the
 * main thread.
 */
public class SpiceManager {
    private static final Map<Object, Object[]> cache = new ConcurrentHashMap<Object, Object[]>();

    private final Class<? extends GsonSpringAndroidSpiceService> serviceClass;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> waiting = new ArrayList<Runnable>();
    private ExecutorService executor;
    private volatile RestTemplate restTemplate;

    public SpiceManager(Class<? extends GsonSpringAndroidSpiceService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public boolean isStarted() {
        return executor != null;
    }

    public void start(Context context) {
        executor = Executors.newSingleThreadExecutor();
        for (Runnable task : waiting) {
            executor.execute(task);
        }
        waiting.clear();
    }

    /** Stops taking requests; those already handed over still finish and report. */
    public void shouldStop() {
        executor.shutdown();
        executor = null;
    }

    public <T> void execute(final SpiceRequest<T> request, final Object cacheKey, final long cacheDuration,
            final RequestListener<T> listener) {
        if (listener instanceof RequestProgressListener) {
            request.setProgressListener(new RequestProgressListener() {
                @Override
                public void onRequestProgressUpdate(final RequestProgress progress) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((RequestProgressListener) listener).onRequestProgressUpdate(progress);
                        }
                    });
                }
            });
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                final T result;
                try {
                    result = load(request, cacheKey, cacheDuration);
                } catch (Exception ex) {
                    Ln.e(ex, "Request failed: " + cacheKey);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRequestFailure();
                        }
                    });
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRequestSuccess(result);
                    }
                });
            }
        };
        if (executor != null) {
            executor.execute(task);
        } else {
            waiting.add(task);
        }
    }

    private <T> T load(SpiceRequest<T> request, Object cacheKey, long cacheDuration) throws Exception {
        Object[] entry = cacheKey == null ? null : cache.get(cacheKey);
        if (entry != null && System.currentTimeMillis() - (Long) entry[0] < cacheDuration
                && request.getResultType().isInstance(entry[1])) {
            return request.getResultType().cast(entry[1]);
        }
        if (request instanceof RestRequest) {
            if (restTemplate == null) {
                restTemplate = serviceClass.getDeclaredConstructor().newInstance().createRestTemplate();
            }
            ((RestRequest<T>) request).setRestTemplate(restTemplate);
        }
        T result = request.loadDataFromNetwork();
        if (cacheKey != null && result != null) {
            cache.put(cacheKey, new Object[] { System.currentTimeMillis(), result });
        }
        return result;
    }
}
