/*
 * Renders a Code 128 barcode of a tracking number into a PNG and points the jalvolor.camera
 * property at that file. It then opens the return-shipment form for GRF1001, taps its scan button
 * and runs the CaptureActivity it started. The scan's result code and intent go back to the form,
 * which must then show the number in its express-number field. The property is cleared in finally
 * so no other test sees it.
 */
package com.jalvolor.taipulibrary.util.zxing;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.jalvolor.mine.R;
import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.taipulibrary.util.JalvolorRouter;
import com.jalvolor.taipulibrary.util.zxing.activity.CaptureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @Test
    public void aScannedTrackingNumberFillsTheReturnShipmentForm() throws Exception {
        // 400 by 120 is the size asked of the writer; the matrix it returns sets the size of the
        // picture.
        BitMatrix bars = new Code128Writer().encode("SF1234567890", BarcodeFormat.CODE_128, 400, 120);
        BufferedImage picture = new BufferedImage(bars.getWidth(), bars.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < bars.getWidth(); x++) {
            // A set module becomes black (0) and an unset one white (0xFFFFFF), plain RGB with no
            // alpha.
            for (int y = 0; y < bars.getHeight(); y++) picture.setRGB(x, y, bars.get(x, y) ? 0 : 0xFFFFFF);
        }
        File file = File.createTempFile("frame", ".png");
        ImageIO.write(picture, "png", file);
        System.setProperty("jalvolor.camera", file.getAbsolutePath());
        try {
            // The login is made through the server rule before the app launches.
            server.loginAs("10002", 2);
            Activity main = AppHost.launch();
            JalvolorRouter.openRoute(main, "after_sales_expressage?grfCode=GRF1001");
            Activity form = AppHost.follow(main);
            form.findViewById(R.id.iv_qrcode).performClick();
            Intent opened = shadowOf(form).getNextStartedActivity();
            // Built from the exact intent the form started, so it gets the same extras; setup
            // takes it through create, start and resume, and its result is read right after.
            Activity scan = Robolectric.buildActivity(CaptureActivity.class, opened).setup().get();

            // The form receives whatever result code and intent the scan activity set, as the
            // system would deliver them.
            shadowOf(form).receiveResult(opened, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
            assertEquals("SF1234567890", ((EditText) form.findViewById(R.id.et_expressage_No)).getText().toString());
        } finally {
            System.clearProperty("jalvolor.camera");
        }
    }
}
