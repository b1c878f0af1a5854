/*
 * A no-argument hook that PrivacyAgreement passes on to PromoSDK.onUserAgreed.
 */
package com.gallavik;

public interface Callback {
    void callback();
}
