// Stand-in for the Baidu OCR SDK (com.baidu.ocr, not served by any registry):
// the capture page. There is no camera here: "拍照" saves an empty (white) picture to the
// outputFilePath extra and returns RESULT_OK with the contentType extra echoed; leaving the page
// returns RESULT_CANCELED.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;

import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button take = new Button(this);
        take.setText("拍照");
        take.setOnClickListener(v -> {
            Bitmap picture = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.WHITE);
            try (FileOutputStream out = new FileOutputStream(getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH))) {
                picture.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (IOException | RuntimeException e) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra(KEY_CONTENT_TYPE, getIntent().getStringExtra(KEY_CONTENT_TYPE)));
            finish();
        });
        setContentView(take);
    }
}
