/*
 * Decides how the app starts before opening MainActivity. With a network, it connects to the
 * billing service and checks the cached in-app purchases for MainActivity.inappid. An owner goes
 * straight on. A free user, or any failed billing setup, goes through the ad consent SDK, which
 * shows a consent form when the status is unknown. The result of the consent check is kept in the
 * static PERSONALIZED flag. Every successful path ends in maininitialized. Failures show a dialog
 * that cannot be cancelled and whose OK button kills the process.
 */
package com.beltevia.treefactors;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class SplashScreen extends AppCompatActivity {
    /**
     * Static, so it lasts for the whole process. It is set only by a consent outcome, so a
     * purchaser's launch leaves it at its earlier value, which is false on a fresh process.
     */
    public static boolean PERSONALIZED;
    private BillingClient billingClient;
    private ConsentForm consentForm;

    /**
     * Appends one new line of status text to the lap_progress container on each call. Earlier
     * lines are never removed, so the screen builds up a log of the steps taken.
     */
    private void addLaporan(String s)
    {
        LinearLayout linearLayout = findViewById(R.id.lap_progress);
        TextView textView = new TextView(this);
        textView.setText(s);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        linearLayout.addView(textView);
    }

    private void cekConsent()
    {
        addLaporan("Checking consent!..");
        ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
        String[] pubId = {getResources().getString(R.string.publisherid)};
        // Asks the consent SDK for the status under the publisher id from resources. Unknown opens
        // the form. The two known statuses set PERSONALIZED and then launch the main screen. An
        // update failure stops at the blocking error dialog.
        consentInformation.requestConsentInfoUpdate(pubId, new ConsentInfoUpdateListener()
        {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus)
            {
                if (consentStatus == ConsentStatus.UNKNOWN) displayConsentForm();
                else if (consentStatus == ConsentStatus.PERSONALIZED)
                {
                    PERSONALIZED = true;
                    maininitialized();
                }
                else if (consentStatus == ConsentStatus.NON_PERSONALIZED)
                {
                    PERSONALIZED = false;
                    maininitialized();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String s)
            {
                errorDialog(s);
            }
        });
    }

    private void cekPurchased()
    {
        // Purchases can only be queried after cekBilling has created the client.
        if (billingClient == null) return;

        // Reads the purchases cached for in-app products while billingClient is connected. It is
        // only reached from the OK branch of the billing setup callback.
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        boolean isPro = false;
        // Stops at the first purchase whose SKU equals MainActivity.inappid. If the list is empty,
        // isPro stays false and the user is treated as free.
        for (int i=0; i<purchasesResult.getPurchasesList().size(); i++)
        {
            if (purchasesResult.getPurchasesList().get(i).getSku().equals(MainActivity.inappid))
            {
                isPro = true;
                break;
            }
        }

        if (!isPro)
        {
            addLaporan("Free user");
            cekConsent();
        }
        else maininitialized();
    }

    private void displayConsentForm()
    {
        ConsentFormListener consentFormListener = new ConsentFormListener(){
            @Override
            public void onConsentFormLoaded()
            {
                consentForm.show();
            }

            @Override
            public void onConsentFormOpened(){}

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean aBoolean)
            {
                addLaporan("Consent Status : " + consentStatus);
                if (consentStatus == ConsentStatus.PERSONALIZED) PERSONALIZED = true;
                else if (consentStatus == ConsentStatus.NON_PERSONALIZED) PERSONALIZED = false;
                maininitialized();
            }

            @Override
            public void onConsentFormError(String s)
            {
                // Only block the app when consent is required (EEA or unknown location)
                if (isNetworkConnected())
                {
                    // Reflects the location reported by the most recent consent info update.
                    boolean inEea = ConsentInformation.getInstance(getApplicationContext()).isRequestLocationInEeaOrUnknown();
                    if (inEea) errorDialog(s);
                    else maininitialized();
                }
                else maininitialized();
            }
        };
        // The form offers both the personalized and the non-personalized choice. The field is
        // assigned before load(), which matters because onConsentFormLoaded calls
        // consentForm.show() when loading finishes.
        consentForm = new ConsentForm.Builder(this, getAppsPrivacyPolicy()).withListener(consentFormListener).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
        consentForm.load();
    }

    private void errorDialog(String msg)
    {
        errorDialog(msg, false);
    }

    /**
     * Cancelling is disabled, so the back key cannot dismiss the dialog. The only ways out are OK,
     * which ends the process, or Go offline when offline is true, which continues to MainActivity
     * without any consent decision.
     */
    private void errorDialog(String msg, boolean offline)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("EEA Initialization Error");
        alertDialog.setCancelable(false);

        View notif = LayoutInflater.from(this).inflate(R.layout.notification, null);
        TextView noteText = notif.findViewById(R.id.note_text);
        noteText.setText(msg);

        alertDialog.setView(notif);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        if (offline) alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Go offline", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                maininitialized();
            }
        });
        alertDialog.show();
    }

    private URL getAppsPrivacyPolicy()
    {
        URL privacyUrl = null;
        try
        {
            // If the string is malformed, the stack trace is printed and null is returned.
            privacyUrl = new URL(getResources().getString(R.string.privacyurl));
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        return privacyUrl;
    }

    private boolean isNetworkConnected()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Any active network counts as connected, even if it cannot actually reach the internet.
        return (networkInfo != null);
    }

    private void cekBilling()
    {
        addLaporan("Checking purchased!..");

        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(new BillingListener())
                .build();

        // The setup result arrives asynchronously. The purchase check waits for this callback.
        billingClient.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {
                // For example, a response code of SERVICE_UNAVAILABLE is logged, and the user then
                // follows the free-user consent path rather than being blocked.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) cekPurchased();
                else
                {
                    addLaporan("Billing Response Code failed:"+billingResult.getResponseCode());
                    cekConsent();
                }
            }

            @Override
            public void onBillingServiceDisconnected()
            {
                // A dropped connection shows the blocking dialog, which has no offline option.
                errorDialog("Checking billing service disconnection!");
            }
        });
    }

    private void maininitialized()
    {
        // The handler uses the looper of the calling thread. The start of MainActivity runs 500 ms
        // later, and finish() then removes the splash screen from the back stack.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spalshscreen);

        // Without a network, the dialog offers Go offline, which skips both billing and consent.
        if (isNetworkConnected()) cekBilling();
        else
        {
            String msg = "This app need internet connection to debug geography European Economic Area (EEA) for permission to display ads from our affiliate partner. Or you can use the offline version, where ads could be suddenly appear when you go back online without request consent.";
            errorDialog(msg, true);
        }
    }

    private class BillingListener implements PurchasesUpdatedListener
    {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list)
        {
            // Only ITEM_ALREADY_OWNED is handled here. Every other purchase update is ignored.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) errorDialog("This is purchased!");
        }
    }
}
