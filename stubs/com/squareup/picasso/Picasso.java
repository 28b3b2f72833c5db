// Stand-in for Picasso, the image loader reached through Picasso.with(Context) (AppUtils,
// ProductImagePagerAdapter, FullscreenPagerAdapter, BaseSpiceActivity): downloads off the main
// thread, decodes with BitmapFactory, keeps bitmaps in a memory LruCache by key and delivers on the
// main thread, where every public member is called.
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Picasso {
    private static Picasso singleton;

    public final Context context;
    /** Logs every load when true. */
    public boolean loggingEnabled;

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 7, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };
    private final Map<Object, TargetAction> pending = new WeakHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "Picasso");
        thread.setDaemon(true);
        return thread;
    });

    Picasso(Context context) {
        this.context = context;
    }

    public static synchronized Picasso with(Context context) {
        if (singleton == null) {
            singleton = new Picasso(context.getApplicationContext());
        }
        return singleton;
    }

    public RequestCreator load(String url) {
        return new RequestCreator(this, url);
    }

    /** The request as it will be loaded: no transformer is set, so it is unchanged. */
    public Request transformRequest(Request request) {
        return request;
    }

    /** Cancels the pending load into target (an ImageView or a Target). */
    public void cancelRequest(Object target) {
        pending.remove(target);
    }

    /** The memory-cached bitmap for key, or null. */
    public Bitmap quickMemoryCacheCheck(String key) {
        Bitmap bitmap = cache.get(key);
        if (loggingEnabled && bitmap != null) {
            Log.d("Picasso", LoadedFrom.MEMORY + " " + key);
        }
        return bitmap;
    }

    /** Replaces any pending load into the same target, loads in the background, delivers on the main thread. */
    public void enqueueAndSubmit(TargetAction action) {
        Object target = action.target();
        pending.put(target, action);
        executor.execute(() -> {
            Bitmap bitmap = load(action.request);
            mainHandler.post(() -> {
                if (pending.get(target) != action) {
                    return;
                }
                pending.remove(target);
                if (loggingEnabled) {
                    Log.d("Picasso", (bitmap != null ? LoadedFrom.NETWORK : "failed") + " " + action.key);
                }
                if (bitmap == null) {
                    action.error();
                    return;
                }
                if (!action.skipMemoryCache) {
                    cache.put(action.key, bitmap);
                }
                action.complete(bitmap);
            });
        });
    }

    private Bitmap load(Request request) {
        try (InputStream in = new URL(request.url).openConnection().getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            byte[] data = bytes.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (request.targetWidth > 0) {
                // decode at the largest power-of-two reduction still covering the target size
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                while (options.outWidth / (options.inSampleSize * 2) >= request.targetWidth
                        && options.outHeight / (options.inSampleSize * 2) >= request.targetHeight) {
                    options.inSampleSize *= 2;
                }
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException | RuntimeException e) {
            Log.w("Picasso", "could not load " + request.url + ": " + e);
            return null;
        }
    }

    public enum LoadedFrom {
        MEMORY, NETWORK
    }
}
