package org.dorradex.Teameeting.zxing;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.tools.ToastUtils;
import org.dorradex.Teameeting.view.activity.BaseActivity;
import org.dorradex.Teameeting.view.activity.JoinMeetActivity;

/**
 * Scans the camera's preview frames for the QR code of a meeting's share link
 * (https://www.conference-link.example/share/ID, as ShareDialogHelper makes it) and opens
 * JoinMeetActivity with that meeting's id. Frames without such a code leave the scanner open.
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String SHARE_LINK = "https://www.conference-link.example/share/";
    private final QRCodeReader reader = new QRCodeReader();
    private Camera camera;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.scan);
        findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        ((SurfaceView) findViewById(R.id.suface_view)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            ToastUtils.showToastText(getString(R.string.please_open_camera_permission));
            finishActivity();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        String text;
        try {
            text = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data, size.width,
                    size.height, 0, 0, size.width, size.height, false)))).getText();
        } catch (ReaderException e) {
            return;
        }
        if (text.startsWith(SHARE_LINK) && text.length() > SHARE_LINK.length()) {
            releaseCamera();
            openActivityWithStringExtra(JoinMeetActivity.class, "meetid", text.substring(SHARE_LINK.length()));
            finishActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }
}
