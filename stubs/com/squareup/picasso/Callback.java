// Stand-in for Picasso's load callback, as ImageLoadCallback implements it: onSuccess() success, onError() error.
package com.squareup.picasso;

public interface Callback {
    /** The image is shown. Main thread. */
    void onSuccess();

    /** The image could not be loaded. Main thread. */
    void onError();
}
