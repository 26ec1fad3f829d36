/*
 * Drives SplashScreen under Robolectric through four start paths (a free user picking consent, no
 * network, a consent lookup that fails, an owned purchase) and checks the progress lines, dialogs
 * and next activity of each. The billing and consent stubs post their answers to the main looper,
 * so every test idles it after setup() before looking. StartApp reuses the progress and idle
 * helpers.
 */
package com.beltevia.treefactors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.android.billingclient.api.TestStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /** A splash whose publisher id resource is not a valid id. */
    public static class BadPublisherSplash extends SplashScreen {
        /**
         * Only R.string.publisherid is replaced, by "publisher", which fails the consent stub's
         * pub-and-digits check; every other id falls through to the real resources.
         */
        @Override
        public Resources getResources() {
            final Resources base = super.getResources();
            return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public String getString(int id) {
                    return id == R.string.publisherid ? "publisher" : base.getString(id);
                }
            };
        }
    }

    /**
     * Runs around every test because PERSONALIZED is static and would otherwise carry one test's
     * consent choice into the next.
     */
    @Before
    @After
    public void reset() {
        TestStore.reset();
        SplashScreen.PERSONALIZED = false;
    }

    /**
     * Assumes every child of lap_progress is a TextView; the list order is the order in which the
     * steps were written.
     */
    static List<String> progress(SplashScreen splash) {
        LinearLayout lines = splash.findViewById(R.id.lap_progress);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < lines.getChildCount(); i++) texts.add(((TextView) lines.getChildAt(i)).getText().toString());
        return texts;
    }

    /**
     * Runs only tasks that are already due, so delayed ones such as the 500 ms hand-off still wait
     * for idleFor.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits out maininitialized's 500 ms delay and returns the activity started then. */
    static String startedAfterDelay(SplashScreen splash) {
        // 600 ms clears the 500 ms delay with margin; isFinishing confirms the splash closed
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void freeUserChoosesConsentThenMainOpens() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Personalized ads", form.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Non-personalized ads", form.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(SplashScreen.PERSONALIZED);
        assertEquals(List.of("Checking purchased!..", "Free user", "Checking consent!..", "Consent Status : PERSONALIZED"),
                progress(splash));
        assertEquals(MainActivity.class.getName(), startedAfterDelay(splash));

        // The stored choice skips the form on the next start.
        SplashScreen again = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle();
        // The status stored by the first run's click lives in the stub's consent preferences, so
        // this run shows no form and adds no status line.
        assertEquals(List.of("Checking purchased!..", "Free user", "Checking consent!.."), progress(again));
        assertEquals(MainActivity.class.getName(), startedAfterDelay(again));
    }

    @Test
    public void offlineGoOfflineOpensMain() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class);
        ConnectivityManager connectivity = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network before setup() runs onCreate, the internet-needed dialog appears;
        // its negative button then leads to MainActivity with no billing or consent step, as the
        // empty progress list shows.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreen splash = controller.setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.note_text)).getText().toString().startsWith("This app need internet"));
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(progress(splash).isEmpty());
        assertEquals(MainActivity.class.getName(), startedAfterDelay(splash));
    }

    @Test
    public void consentFailureShowsErrorDialog() {
        SplashScreen splash = Robolectric.buildActivity(BadPublisherSplash.class).setup().get();
        idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Invalid publisher id: publisher", ((TextView) dialog.findViewById(R.id.note_text)).getText().toString());
        // The error dialog offers no negative button, and waiting past the 500 ms delay shows that
        // the splash stays open.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void proUserSkipsConsent() {
        TestStore.own(MainActivity.inappid);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle();
        // Owning the in-app id stops progress after the purchase check: there is no "Free user"
        // line and no consent step.
        assertEquals(List.of("Checking purchased!.."), progress(splash));
        assertEquals(MainActivity.class.getName(), startedAfterDelay(splash));
    }
}
