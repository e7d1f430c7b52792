package com.melrebex.ui.code.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melrebex.ui.activity.CitNowCodeScannerActivity;
import com.melrebex.ui.activity.CitNowCodeScannerCaptureActivityApi2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CodeScannerTest {

    public static Bitmap qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++)
            for (int x = 0; x < 200; x++)
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        return bitmap;
    }

    @Test
    public void aFrameWithACodeIsDecodedAndReturnedAsTheScanResult() throws Exception {
        CitNowCodeScannerCaptureActivityApi2 capture = Robolectric.buildActivity(CitNowCodeScannerCaptureActivityApi2.class).create().get();
        CodeDecoder decoder = new CodeDecoder(capture, 200, 200);
        Thread thread = new Thread(decoder);
        thread.start();
        decoder.decodeBitmap(qr("ignored before the preview is asked for"));
        decoder.requestPreview();
        decoder.decodeBitmap(qr("bodyshop licence"));
        thread.join(5000);
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals("com.google.zxing.client.android.SCAN", result.getAction());
        assertEquals("bodyshop licence", result.getStringExtra("SCAN_RESULT"));
        assertTrue(capture.isFinishing());
    }

    @Test
    public void theTestToolShowsTheScanAndSaysWhenItCannotReadTheContent() {
        CitNowCodeScannerActivity tool = Robolectric.buildActivity(CitNowCodeScannerActivity.class).setup().get();
        Intent scan = new Intent("com.google.zxing.client.android.SCAN")
                .putExtra("SCAN_RESULT", "some text").putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        tool.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scan);

        assertEquals("scanFormat: QR_CODE\nscanContent: some text",
                ((EditText) tool.findViewById(com.melrebex.ui.code.scanner.R.id.Main_Code_Scanner_TextQrScan)).getText().toString());
        assertTrue(((EditText) tool.findViewById(com.melrebex.ui.code.scanner.R.id.Main_Code_Scanner_TextJson)).getText().toString().startsWith("Not "));
    }
}
