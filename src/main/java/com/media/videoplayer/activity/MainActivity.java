/*
 * A single activity that places HomeFragment in content_layout and sets up a banner, a full-screen
 * ad and an exit dialog in onCreate. A back press first lets the shown fragment collapse its
 * search, then pops the fragment back stack, and only then shows the exit dialog.
 */
package com.media.videoplayer.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bsoft.core.BannerAd;
import com.bsoft.core.ExitDialog;
import com.bsoft.core.FullScreenAd;
import com.media.hd.videoplayer.R;
import com.media.videoplayer.ui.HomeFragment;
import com.media.videoplayer.ui.ListVideoFragment;

public class MainActivity extends AppCompatActivity {
    private ExitDialog exitDialog;

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_layout);
        // A fragment whose collapse method returns true has used up this back press, so nothing
        // further happens.
        if (fragment instanceof ListVideoFragment) {
            if (((ListVideoFragment) fragment).collapseSearchView())
                return;
        } else if (fragment instanceof HomeFragment) {
            if (((HomeFragment) fragment).collapseSearch())
                return;
        }

        // Pages pushed onto the back stack close one at a time before the exit dialog can appear.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }

        // The full-screen ad is requested only when the dialog reports true from show().
        if (exitDialog.show()) {
            FullScreenAd.show(20);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Built here, before any back press can reach it, with finish as the action passed to the
        // builder.
        exitDialog = new ExitDialog.Builder(this, getString(R.string.ad_native_id), this::finish)
                .setCancelable(false)
                .setShowRating(false)
                .build();

        BannerAd.with(this, findViewById(R.id.admob_banner))
                .setAdUnitId(getString(R.string.ad_banner_id))
                .load();
        // Initialised here so that the FullScreenAd.show call in onBackPressed has an ad unit set.
        FullScreenAd.init(this, getString(R.string.ad_full_id));

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_layout, HomeFragment.newInstance())
                .commit();
    }

    @Override
    protected void onDestroy() {
        // Releases the full-screen ad before the activity itself is torn down.
        FullScreenAd.release();
        super.onDestroy();
    }
}
