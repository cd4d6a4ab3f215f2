/*
 * Exercises the update dialog. The first test reads the offered version from the dialog shown at
 * launch, ticks the skip box and declines, then launches again and requires that no new dialog is
 * showing. The second calls Updater.checkUpdate with a forced UpdateInfo, checks that back leaves
 * both the dialog and the activity in place, then accepts, confirms the metered-network prompt and
 * requires the progress dialog to be full.
 */
package com.jalvolor.utils.libupdater;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.utils.libupdater.model.UpdateInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start checks for a new version; the dialog offers it, remembers a skip, and a forced one blocks back. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @Test
    public void newVersionIsOfferedAndASkipIsKept() {
        AppHost.launch();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // 1.9.0 must come from the version check the launch runs.
        assertTrue(((TextView) offer.findViewById(R.id.tv_msm)).getText().toString().contains("1.9.0"));

        ((CheckBox) offer.findViewById(R.id.checkBox)).setChecked(true);
        offer.findViewById(R.id.btn_no).performClick();
        assertFalse(offer.isShowing());

        AppHost.launch();
        Dialog latest = ShadowDialog.getLatestDialog();
        // Passes when the second launch made no dialog, so the latest is still the dismissed one,
        // or when a new one exists but is not showing.
        assertTrue(latest == offer || !latest.isShowing());
    }

    @Test
    public void forcedUpdateBlocksBackAndDownloads() {
        Activity main = AppHost.launch();
        UpdateInfo info = new UpdateInfo();
        info.versionname = "2.0.0";
        info.content = "必须升级";
        // The APK URL points at the rule's server, so the download stays local.
        info.url = server.get().url() + "download/mall-1.9.0.apk";
        info.force = true;
        Updater.checkUpdate(main, info, false);
        Dialog forced = ShadowDialog.getLatestDialog();

        // Back on a forced dialog must neither dismiss it nor finish the activity.
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        assertFalse(main.isFinishing());

        // Storage write permission is granted before OK is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        forced.findViewById(R.id.btn_ok).performClick();
        AppHost.settle();
        // The host's network is metered: the app asks before it downloads.
        ShadowDialog.getLatestDialog().findViewById(com.jalvolor.taipulibrary.R.id.tv_confirm).performClick();
        AppHost.settle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotSame(forced, progress);
        ProgressBar bar = progress.findViewById(R.id.progressbar);
        // The max must be 262144 and the progress must equal it, so the download had run to its
        // end when settle returned.
        assertEquals(262144, bar.getMax());
        assertEquals(bar.getMax(), bar.getProgress());
    }
}
