/*
 * Load outcomes; the shown helpers treat error and timeout alike as failure.
 */
package com.gallavik.ad;

public interface AdLoadListener {
    void onLoaded();

    void onError(String msg);

    void onTimeout();
}
