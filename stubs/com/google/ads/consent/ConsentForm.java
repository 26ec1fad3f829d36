/*
 * Stand-in for the ad SDK's consent form, which no registry here serves. It shows a plain dialog
 * with the options its builder enabled, stores the choice and reports it. Only the members that
 * SplashScreen calls are here.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;

public class ConsentForm {
    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalized, nonPersonalized;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }

    private final Builder form;

    private ConsentForm(Builder form) {
        this.form = form;
    }

    public void load() {
        if (form.privacyUrl == null) form.listener.onConsentFormError("No privacy policy URL");
        else form.listener.onConsentFormLoaded();
    }

    public void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(form.context)
                .setTitle("Ads consent")
                .setMessage("How may ads use your data? Privacy policy: " + form.privacyUrl)
                .setCancelable(false);
        if (form.personalized) dialog.setPositiveButton("Personalized ads", choice(ConsentStatus.PERSONALIZED));
        if (form.nonPersonalized) dialog.setNegativeButton("Non-personalized ads", choice(ConsentStatus.NON_PERSONALIZED));
        dialog.show();
        form.listener.onConsentFormOpened();
    }

    private DialogInterface.OnClickListener choice(final ConsentStatus status) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConsentInformation.getInstance(form.context).setConsentStatus(status);
                // Always reports userPrefersAdFree as false; this stub has no ad-free option,
                // which the SDK's form can show when its builder enables one.
                form.listener.onConsentFormClosed(status, false);
            }
        };
    }
}
