/*
 * Stand-in for the ad SDK's consent information, which no registry here serves. The status is
 * kept on the device and stays UNKNOWN until a ConsentForm stores the user's choice. Only the
 * members that SplashScreen calls are here.
 */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private final SharedPreferences store;

    private ConsentInformation(Context context) {
        store = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    /**
     * Reports the stored status on the main thread, or a failure when a publisher id is not
     * "pub-" and digits.
     */
    public void requestConsentInfoUpdate(final String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String id : publisherIds) {
                    if (!id.matches("pub-\\d+")) {
                        listener.onFailedToUpdateConsentInfo("Invalid publisher id: " + id);
                        return;
                    }
                }
                listener.onConsentInfoUpdated(ConsentStatus.valueOf(store.getString("status", ConsentStatus.UNKNOWN.name())));
            }
        });
    }

    void setConsentStatus(ConsentStatus status) {
        store.edit().putString("status", status.name()).apply();
    }

    /** The stand-in cannot locate the device, so the location always counts as unknown. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
