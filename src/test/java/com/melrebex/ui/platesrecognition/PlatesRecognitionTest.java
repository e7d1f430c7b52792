package com.melrebex.ui.platesrecognition;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.melrebex.ui.activity.CitNowMetadataEntryActivity;
import com.melrebex.ui.activity.CitNowPlatesRecognitionPreviewActivity;
import com.melrebex.ui.metadata.MetadataEntryTest;
import com.melrebex.ui.request.RequestsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import app.config.ConfigurationManager;
import app.config.ConfigurationServerTest;
import app.formfield.FormFieldEditScanFragment;
import app.session.SessionTools;
import server.ConfigServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scan button of the metadata form's vehicle identifier opens the plate reader; the text on
 * the camera's frame, read by Tesseract (stubs/text), lands in that field.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatesRecognitionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    final String dataDir = ConfigServer.dataDir;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the stub server's data, its purpose with the identifier field that the form offers to scan
        for (File file : new File(dataDir).listFiles())
            Files.createSymbolicLink(new File(folder.getRoot(), file.getName()).toPath(), file.getAbsoluteFile().toPath());
        File config = new File(folder.getRoot(), "configuration.json");
        String json = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8).replace("\"form_fields\": [",
                "\"form_fields\": [{\"id\": 100, \"internal_name\": \"identifier\", \"field_type\": \"text\", \"optional\": 1, "
                        + "\"display_name\": \"Number plate\", \"display_order\": 0, \"hidden\": false},");
        Files.delete(config.toPath());
        Files.write(config.toPath(), json.getBytes(StandardCharsets.UTF_8));
        ConfigServer.dataDir = folder.getRoot().getPath();

        ConfigurationServerTest.licensedAgainstServer(app);
        assertTrue(new ConfigurationManager(app).refreshConfiguration());
        SessionTools.startSession(app);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    @After
    public void tearDown() {
        ConfigServer.stop();
        ConfigServer.dataDir = dataDir;
    }

    @Test
    public void thePlateOnTheCameraFrameIsReadIntoTheScannedField() throws Exception {
        Intent intent = new Intent();
        intent.setClassName(app, "com.melrebex.ui.activity.CitNowMetadataEntryActivity");
        CitNowMetadataEntryActivity form = Robolectric.buildActivity(CitNowMetadataEntryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FormFieldEditScanFragment field = (FormFieldEditScanFragment) MetadataEntryTest.fields(form).get("identifier");
        field.editText.setText("typed");

        // a frame without text gives nothing; back leaves the field as it was
        final CitNowPlatesRecognitionPreviewActivity blank = scan(form, field, "");
        final String noText = blank.getString(R.string.plates_recognition_no_text);
        RequestsTest.waitFor(() -> noText.equals(blank.statusView.getText().toString()));
        assertFalse(blank.isFinishing());
        blank.onBackPressed();
        returnResult(form, blank);
        assertEquals("typed", field.editText.getText().toString());

        // a frame showing a plate: its text lands in the field
        CitNowPlatesRecognitionPreviewActivity plate = scan(form, field, "AB12 CDE");
        RequestsTest.waitFor(plate::isFinishing);
        returnResult(form, plate);
        assertEquals("AB12 CDE", field.editText.getText().toString());
    }

    ShadowActivity.IntentForResult started;

    /** Taps the field's scan button, starts the screen it asks for, and its camera shows the text. */
    CitNowPlatesRecognitionPreviewActivity scan(CitNowMetadataEntryActivity form, FormFieldEditScanFragment field, String text) {
        field.scanButton.performClick();
        started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(9446, started.requestCode);
        assertEquals("com.melrebex.ui.activity.CitNowPlatesRecognitionPreviewActivity", started.intent.getComponent().getClassName());
        CitNowPlatesRecognitionPreviewActivity reader = Robolectric.buildActivity(CitNowPlatesRecognitionPreviewActivity.class, started.intent).setup().get();
        reader.surfaceCreated(reader.surfaceHolder);

        // the preview frame (NV21): the text drawn black on white in a large font, no colour
        int width = reader.frameInfo.width;
        int height = reader.frameInfo.height;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(Color.BLACK);
        graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, height / 6));
        graphics.drawString(text, width / 10, height / 2);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        System.arraycopy(((DataBufferByte) image.getRaster().getDataBuffer()).getData(), 0, frame, 0, width * height);
        shadowOf(reader.cameraManager.getCamera()).invokePreviewCallback(frame);
        return reader;
    }

    void returnResult(CitNowMetadataEntryActivity form, CitNowPlatesRecognitionPreviewActivity reader) {
        shadowOf(form).receiveResult(started.intent, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
    }
}
