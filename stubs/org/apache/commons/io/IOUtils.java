package org.apache.commons.io;

import java.io.Closeable;
import java.io.IOException;

/** Stand-in for commons-io IOUtils: a(Closeable) closes quietly (null and failures ignored). */
public final class IOUtils {
    public static void a(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
            // closing quietly
        }
    }
}
