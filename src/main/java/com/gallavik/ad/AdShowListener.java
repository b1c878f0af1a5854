/*
 * Show outcomes; the shown helpers act on close and error and leave onRewarded empty.
 */
package com.gallavik.ad;

public interface AdShowListener {
    void onShown();

    void onClose();

    void onRewarded();

    void onError(String msg);
}
