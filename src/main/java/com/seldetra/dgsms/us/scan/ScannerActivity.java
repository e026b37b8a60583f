/*
 * Scans a barcode with the camera. onCreate opens the camera and registers for surface and frame
 * callbacks, surfaceCreated starts the preview on the screen's surface, and each preview frame
 * goes to the shared reader until one decodes. The first decoded text ends the activity with
 * RESULT_OK. onDestroy detaches the callback and releases the camera.
 */
package com.seldetra.dgsms.us.scan;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.DBConstants;

/**
 * Reads the bill of lading's barcode from the camera's preview frames (NV21) and returns its text
 * as SCAN_RESULT with RESULT_OK; RESULT_CANCELED with ERROR_INFO when there is no camera or the
 * user backs out before a code is read.
 */
public class ScannerActivity extends Activity implements DBConstants, Camera.PreviewCallback, SurfaceHolder.Callback {
    private static final String TAG = "ScannerActivity";
    private Camera camera;
    /**
     * One reader serves all frames; the reset after each frame clears the state that
     * decodeWithState keeps.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_scanner);
        ((SurfaceView) findViewById(R.id.svScanner)).getHolder().addCallback(this);
        // The surface callback is registered even when opening fails; surfaceCreated then finds
        // camera null and does nothing.
        try {
            // Camera.open returns null when there is no back-facing camera and throws when the
            // camera is busy or not permitted; both cases end in cancel below.
            camera = Camera.open();
        } catch (Exception e) {
            Log.e(TAG, "Error opening camera " + e.toString());
        }
        if (camera == null) {
            cancel("No camera available");
            // Returning skips setPreviewCallback, which would fail on a null camera.
            return;
        }
        // Frames arrive only after surfaceCreated calls startPreview.
        camera.setPreviewCallback(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        try {
            Camera.Size size = cam.getParameters().getPreviewSize();
            // The first width times height bytes of an NV21 frame are its luminance plane, which
            // is all the reader uses; the whole frame is the crop area, not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            // decodeWithState throws when the frame holds no readable code, and the catch below
            // treats that as a miss.
            String text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
            setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, text));
            finish();
        } catch (Exception e) {
            // no barcode in this frame: wait for the next one
        } finally {
            reader.reset();
        }
    }

    @Override
    public void onBackPressed() {
        // Back ends the activity with RESULT_CANCELED and an explanation instead of the default
        // result.
        cancel("No barcode read");
    }

    private void cancel(String errorInfo) {
        setResult(RESULT_CANCELED, new Intent().putExtra(ERROR_INFO, errorInfo));
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera != null) {
                // The preview needs an existing surface, so it starts here and not in onCreate.
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error starting preview " + e.toString());
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onDestroy() {
        if (camera != null) {
            // The callback is cleared first so that no frame reaches the camera after stopPreview
            // and release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }
}
