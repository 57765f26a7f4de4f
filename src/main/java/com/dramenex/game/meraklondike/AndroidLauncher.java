/*
 * Android activity that hosts the libGDX game view full screen inside a RelativeLayout, with a
 * smart banner ad anchored at the bottom, and registers itself with the game as its MyObserver.
 * When the game calls update, an interstitial is requested on the UI thread and shown as soon as
 * it loads, with the banner paused while it covers the screen. The first interstitial close loads
 * the banner, and later closes only resume it. Debuggable builds use the constant ad unit IDs and
 * mark this device as a test device. Release builds use their own IDs and a family-designed
 * request.
 */
package com.dramenex.game.meraklondike;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AndroidLauncher extends AndroidApplication implements MyObserver {

    /**
     * Banner and interstitial unit IDs, applied only when isDebugging reports a debuggable build.
     */
    private final static String BANNER_AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
    String adId = "ca-app-pub-3940256099942544/1033173712";
    /**
     * Set after the first interstitial close. From then on, closes resume the banner instead of
     * loading it again.
     */
    boolean adShown = false;
    /**
     * True from the moment an interstitial loads and is shown until it closes. It is reported
     * through isAdShowing.
     */
    boolean adIsShowing = false;
    RelativeLayout layout;
    View gameView;
    MeraKlondike application;
    AdRequest adRequest;
    InterstitialAd interstitialAd;
    AdView bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before any content view is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window wnd = getWindow();
        wnd.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        wnd.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        application = new MeraKlondike();
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.hideStatusBar = true;
        config.useImmersiveMode = true;
        // initializeForView returns the game's view instead of installing it, so it can be placed
        // in the custom layout next to the banner.
        gameView = initializeForView(application, config);

        bannerAd = new AdView(this);
        // The banner needs an id so that the game view's ABOVE rule below can refer to it.
        bannerAd.setId(4096);
        bannerAd.setAdSize(AdSize.SMART_BANNER);
        interstitialAd = new InterstitialAd(this);
        if (isDebugging()) {
            bannerAd.setAdUnitId(BANNER_AD_UNIT_ID);
            interstitialAd.setAdUnitId(adId);
            // The test device ID is the uppercase MD5 hex of this device's ANDROID_ID, computed by
            // md5.
            final String TEST_DEVICE_ID = getTestDeviceID();
            adRequest = new AdRequest.Builder().addTestDevice(TEST_DEVICE_ID).build();
        } else {
            bannerAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
            adRequest = new AdRequest.Builder().setIsDesignedForFamilies(true).build();
        }

        layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams paramsView = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Keeps the game view above the banner, pinned to the top and right of the layout.
        paramsView.addRule(RelativeLayout.ABOVE, bannerAd.getId());
        paramsView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paramsView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
        });
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Every successful load is shown at once, so each update call from the game leads
                // to one interstitial display. The banner is paused while the interstitial covers
                // it.
                interstitialAd.show();
                adIsShowing = true;
                bannerAd.pause();
            }

            @Override
            public void onAdClosed() {
                // The banner is not loaded during onCreate. Only the first interstitial close
                // loads it, and requestLayout makes the layout measure it.
                if (!adShown) {
                    bannerAd.loadAd(adRequest);
                    layout.requestLayout();
                    adShown = true;
                } else {
                    bannerAd.resume();
                }
                adIsShowing = false;
            }
        });

        layout.addView(gameView, paramsView);
        layout.addView(bannerAd, params);
        // Draws the banner above the game view wherever the two overlap.
        layout.bringChildToFront(bannerAd);
        setContentView(layout);

        // Registration comes last, because update uses interstitialAd and adRequest, which are set
        // above.
        application.register(this);
    }

    @Override
    public void update(boolean successful) {
        // The successful flag is ignored. The load is posted to the UI thread, so update may be
        // called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd(adRequest);
            }
        });
    }

    @Override
    public boolean isAdShowing() {
        return adIsShowing;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns lowercase hex, two digits per byte, so 32 characters for MD5, or an empty string if
     * MD5 is unavailable. The input is encoded with the platform default charset. Masking with
     * 0xFF stops negative bytes from sign-extending, so byte -1 gives "ff", and padding turns
     * 0x0A's "a" into "0a".
     */
    public static String md5(String s) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (null != digest) digest.update(s.getBytes());
        byte messageDigest[] = new byte[0];
        if (null != digest) messageDigest = digest.digest();
        StringBuilder hexString = new StringBuilder();
        for (byte aMessageDigest : messageDigest) {
            String h = Integer.toHexString(0xFF & aMessageDigest);
            while (h.length() < 2)
                h = "0" + h;
            hexString.append(h);
        }
        return hexString.toString();
    }

    private String getTestDeviceID() {
        String android_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String deviceId = md5(android_id).toUpperCase();
        return deviceId;

    }

    private boolean isDebugging() {
        int appFlags = getApplicationInfo().flags;
        // Checks the debuggable flag set on the installed application.
        return (appFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
