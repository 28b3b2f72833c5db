// Stand-in for the support library's context helpers, as NavigationDrawerFragment (a drawable) and
// cart/PdfDownloadListener (app-specific external folders) call them; both hand on to Context.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.io.File;

public final class ContextCompat {
    private ContextCompat() {
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        return context.getResources().getDrawable(drawableId);
    }

    /** The app's external files folders of this type, one per storage volume (an entry is null if its volume is absent). */
    public static File[] getExternalFilesDirs(Context context, String type) {
        return Build.VERSION.SDK_INT >= 19 ? context.getExternalFilesDirs(type)
                : new File[]{context.getExternalFilesDir(type)};
    }
}
