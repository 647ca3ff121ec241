/*
 * Drives the QR scan path from end to end. A tap on the main screen starts ScanActivity, whose
 * surface callback opens a camera preview. Frames built by frame() are then fed straight to the
 * camera's preview callback. A blank frame must leave the scanner waiting, while a frame holding a
 * generated code must start JoinMeetActivity and finish the scanner.
 */
package org.dorradex.Teameeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Arrays;

import org.dorradex.Teameeting.tools.ActivityCollector;
import org.dorradex.Teameeting.tools.QrCodeUtil;
import org.dorradex.Teameeting.view.activity.JoinMeetActivity;
import org.dorradex.Teameeting.view.activity.MainActivity;
import org.dorradex.Teameeting.zxing.ScanActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Before
    public void setUp() {
        // Clears the stub server's data so each test starts from nothing.
        Servers.reset();
    }

    @After
    public void tearDown() {
        // Finishes the activities ActivityCollector holds, so none carry over into the next test.
        ActivityCollector.getInstance().finishAll();
    }

    @Test
    public void scanningAMeetingsCodeOpensJoinMeet() {
        Servers.signIn("13800000004", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The permission is granted before the tap, so no permission request stands between the
        // tap and the scanner being started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.tv_scan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), next.getComponent().getClassName());

        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, next).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scan.findViewById(R.id.suface_view)).getFakeSurfaceHolder();
        // The fake surface never reports its creation by itself. Calling surfaceCreated on every
        // registered callback is what gets the activity to open the camera and start its preview.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Read by reflection from the activity's private camera field.
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();

        // An all-white frame holds no code, so nothing starts and the scanner stays open.
        shadowOf(camera).invokePreviewCallback(frame(null, size));
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertFalse(scan.isFinishing());

        Bitmap code = QrCodeUtil.createQrCode("https://www.conference-link.example/share/700100300", 380);
        shadowOf(camera).invokePreviewCallback(frame(code, size));
        Intent join = shadowOf(scan).getNextStartedActivity();
        assertEquals(JoinMeetActivity.class.getName(), join.getComponent().getClassName());
        // The id is taken from the end of the scanned link.
        assertEquals("700100300", join.getStringExtra("meetid"));
        assertTrue(scan.isFinishing());
        assertTrue(shadowOf(camera).isReleased());
    }

    /** An NV21 preview frame of a white scene with the bitmap, if any, in its middle. */
    private static byte[] frame(Bitmap bitmap, Camera.Size size) {
        // NV21 holds a full-size luma plane followed by interleaved chroma at quarter resolution,
        // width*height*3/2 bytes in all. For example, a 640x480 size gives 307200 luma bytes
        // followed by 153600 chroma bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        // Setting every chroma byte to 128 means no colour, so the frame is grey-scale and the
        // luma alone carries the image.
        Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        if (bitmap != null) {
            // Centres the bitmap. It must fit inside the preview size, because a larger one gives
            // a negative offset.
            int left = (size.width - bitmap.getWidth()) / 2;
            int top = (size.height - bitmap.getHeight()) / 2;
            for (int y = 0; y < bitmap.getHeight(); y++) {
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    // Only the luma plane is written. Each pixel's red channel is used as
                    // brightness, which equals the grey level for a black-and-white code.
                    nv21[(top + y) * size.width + left + x] = (byte) Color.red(bitmap.getPixel(x, y));
                }
            }
        }
        return nv21;
    }
}
