/*
 * Checks the Android launcher under Robolectric. Each test starts the activity through the
 * manifest's launch intent, with the debuggable flag set or cleared first, and then reads the
 * views, ad units and ad request that the launcher built during create. The ad test swaps in a spy
 * banner and drives the ad flow through the application's showAd. It idles the main looper so the
 * launcher's posted work runs before anything is checked.
 */
package com.dramenex.game.meraklondike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Android start, as Robolectric launches it from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    /**
     * The flag is changed on the shared ApplicationInfo before the activity is built, because the
     * launcher reads it while it is created.
     */
    private AndroidLauncher launch(boolean debuggable) {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        info.flags = debuggable ? info.flags | ApplicationInfo.FLAG_DEBUGGABLE
                : info.flags & ~ApplicationInfo.FLAG_DEBUGGABLE;
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dramenex.game.meraklondike");
        // This makes sure the manifest really routes the launch intent to AndroidLauncher.
        assertEquals(AndroidLauncher.class.getName(), intent.getComponent().getClassName());
        // create() alone runs onCreate, which is all these tests need.
        return Robolectric.buildActivity(AndroidLauncher.class, intent).create().get();
    }

    @Test
    public void startLaysTheGameAboveTheBannerAndRegistersTheObserver() {
        AndroidLauncher launcher = launch(false);
        ViewGroup content = launcher.findViewById(android.R.id.content);
        RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
        // The content view holds one RelativeLayout with exactly two children: the game view first
        // and the banner second.
        assertEquals(2, layout.getChildCount());
        assertSame(launcher.gameView, layout.getChildAt(0));
        assertSame(launcher.bannerAd, layout.getChildAt(1));
        RelativeLayout.LayoutParams game = (RelativeLayout.LayoutParams) launcher.gameView.getLayoutParams();
        // The ABOVE rule stores the id of the view the game sits above, and 4096 is expected
        // there.
        assertEquals(4096, game.getRules()[RelativeLayout.ABOVE]);
        RelativeLayout.LayoutParams banner = (RelativeLayout.LayoutParams) launcher.bannerAd.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, banner.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // The launcher itself must be the observer that the application reports to.
        assertSame(launcher, launcher.application.myObserver);
    }

    /** Stands in the banner's place and notes what the launcher asks of it. */
    static class BannerSpy extends AdView {
        /**
         * Holds each call in order; pause also records whether an ad is showing at that moment.
         */
        final List<String> calls = new ArrayList<>();
        final AndroidLauncher launcher;

        BannerSpy(AndroidLauncher launcher) {
            super(launcher);
            this.launcher = launcher;
        }

        @Override
        public void pause() {
            // Reading isAdShowing here shows that the banner is paused while the full-screen ad is
            // up, not after it.
            calls.add("pause, showing " + launcher.isAdShowing());
        }

        @Override
        public void resume() {
            calls.add("resume");
        }

        @Override
        public void loadAd(AdRequest adRequest) {
            calls.add("load");
        }
    }

    @Test
    public void eachAdAskedForIsShownThenTheBannerIsLoadedOnceAndLaterResumed() {
        AndroidLauncher launcher = launch(false);
        // With the debug flag cleared, the launcher takes this pair of unit IDs, a family-directed
        // request and no test devices.
        assertEquals("ca-app-pub-0000000000000000/0000000000", launcher.bannerAd.getAdUnitId());
        assertEquals("ca-app-pub-0000000000000000/1111111111", launcher.interstitialAd.getAdUnitId());
        assertTrue(launcher.adRequest.isDesignedForFamilies());
        assertTrue(launcher.adRequest.getTestDeviceIds().isEmpty());
        BannerSpy banner = new BannerSpy(launcher);
        // The spy is swapped in after create, so only the calls made by the ad flow from here on
        // are recorded.
        launcher.bannerAd = banner;
        launcher.application.showAd();
        // Runs what the launcher posted to the main thread, so the ad has been shown and closed
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(launcher.isAdShowing());
        assertTrue(launcher.adShown);
        launcher.application.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(launcher.isAdShowing());
        // Across two ads the banner is paused each time, but it is loaded only after the first ad
        // and merely resumed after the second.
        assertEquals(Arrays.asList("pause, showing true", "load", "pause, showing true", "resume"), banner.calls);
    }

    @Test
    public void debugBuildUsesTheTestUnitsAndThisDeviceAsATestDevice() {
        // The device ID is set before the launch so that the launcher reads it while it is
        // created.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "abc");
        AndroidLauncher launcher = launch(true);
        assertEquals("ca-app-pub-3940256099942544/6300978111", launcher.bannerAd.getAdUnitId());
        assertEquals("ca-app-pub-3940256099942544/1033173712", launcher.interstitialAd.getAdUnitId());
        // The single test device is the digest of that ID: the same hex that md5 gives below, but
        // in upper case.
        assertEquals(Arrays.asList("90DAD17FCFF9DC007EECF3757E79146E"), launcher.adRequest.getTestDeviceIds());
        assertFalse(launcher.adRequest.isDesignedForFamilies());
    }

    @Test
    public void md5IsLowerCaseHexKeepingLeadingZeros() {
        // md5 gives 32 lowercase hex digits, two for each byte of the digest.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AndroidLauncher.md5("abc"));
    }
}
