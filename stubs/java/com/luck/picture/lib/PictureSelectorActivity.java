/*
 * Stand-in for PictureSelector's (com.luck.picture.lib, not served for the support library) picker
 * screen. Gallery mode lists the device's images (and videos, as the mime type asks) from
 * MediaStore, newest first; the user ticks up to the maximum and the complete button (完成, or the
 * text of the caller's style) returns them. Camera mode (and the gallery's 拍照 tile) asks the
 * system camera to write a file and returns that file. Picked images are compressed to JPEG when
 * asked. A v3 caller's sandbox engine copies each picked file and its compress engine gets the
 * picked images; the screen returns once it has answered for each. Back returns no result.
 */
package com.luck.picture.lib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictureSelectorActivity extends AppCompatActivity {
    static final String EXTRA_MIME_TYPE = "mimeType";
    static final String EXTRA_CAMERA = "camera";
    static final String EXTRA_THEME = "theme";
    static final String EXTRA_MAX = "maxSelectNum";
    static final String EXTRA_MAX_VIDEO = "maxVideoSelectNum";
    static final String EXTRA_SPAN_COUNT = "imageSpanCount";
    static final String EXTRA_SINGLE = "single";
    static final String EXTRA_OVERRIDE_WIDTH = "overrideWidth";
    static final String EXTRA_OVERRIDE_HEIGHT = "overrideHeight";
    static final String EXTRA_CAMERA_TILE = "cameraTile";
    static final String EXTRA_GIF = "gif";
    static final String EXTRA_COMPRESS = "compress";
    static final String EXTRA_MIN_COMPRESS_KB = "minimumCompressSize";
    static final String EXTRA_DONE_TEXT = "doneText";
    static final String EXTRA_DONE_TEXT_COLOR = "doneTextColor";
    static final String EXTRA_DONE_BACKGROUND = "doneBackground";
    static final String EXTRA_DONE_COUNT_TEXT = "doneCountText";
    static final String EXTRA_DONE_COUNT_TEXT_COLOR = "doneCountTextColor";
    static final String EXTRA_DONE_COUNT_BACKGROUND = "doneCountBackground";
    private static final int REQUEST_CAMERA = 909;
    private static final String STATE_CAMERA_FILE = "cameraFile";

    /** Set by PictureSelectionModel.forResult: an engine can't travel in an intent. */
    static ImageEngine imageEngine;
    static CompressFileEngine compressEngine;
    static UriToFileTransformEngine sandboxEngine;

    private final List<LocalMedia> media = new ArrayList<>();
    private final List<LocalMedia> picked = new ArrayList<>();
    private File cameraFile;
    private int max;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString(STATE_CAMERA_FILE) != null) {
            cameraFile = new File(savedInstanceState.getString(STATE_CAMERA_FILE));
        }
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            setTitle("拍照");
            if (savedInstanceState == null) {
                openCamera();
            }
            return;
        }
        int mimeType = getIntent().getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.ofImage());
        setTitle(mimeType == PictureMimeType.ofVideo() ? "选择视频" : "选择图片");
        max = getIntent().getBooleanExtra(EXTRA_SINGLE, false) ? 1 : getIntent().getIntExtra(EXTRA_MAX, 9);
        if (mimeType == PictureMimeType.ofVideo() && getIntent().getIntExtra(EXTRA_MAX_VIDEO, 0) > 0) {
            max = getIntent().getIntExtra(EXTRA_MAX_VIDEO, 0);
        }
        if (mimeType != PictureMimeType.ofVideo()) {
            load(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        if (mimeType != PictureMimeType.ofImage()) {
            load(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        if (mimeType != PictureMimeType.ofVideo() && getIntent().getBooleanExtra(EXTRA_CAMERA_TILE, true)) {
            media.add(0, null);
        }
        setContentView(galleryView());
        refreshDone();
    }

    /** Adds the rows of one MediaStore table whose file is there. */
    private void load(Uri table) {
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
        boolean gif = getIntent().getBooleanExtra(EXTRA_GIF, false);
        try (Cursor cursor = getContentResolver().query(table, columns, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                File file = cursor.getString(0) == null ? null : new File(cursor.getString(0));
                String mime = cursor.getString(1);
                if (file != null && file.isFile() && (gif || !"image/gif".equals(mime))) {
                    media.add(new LocalMedia(file.getPath(), mime, file.length()));
                }
            }
        } catch (SecurityException e) {
            // A refused storage permission only shows this toast and leaves the grid empty in this
            // stub, unlike PictureSelector's own picker, which checks for the storage permission
            // and asks for it before it reads the media.
            Toast.makeText(this, "请允许读取存储空间", Toast.LENGTH_SHORT).show();
        }
    }

    private View galleryView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(this);
        grid.setNumColumns(getIntent().getIntExtra(EXTRA_SPAN_COUNT, 4));
        grid.setAdapter(new Tiles());
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (media.get(position) == null) {
                openCamera();
            } else {
                tick(media.get(position));
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        grid.setEmptyView(empty);
        done = new Button(this);
        done.setOnClickListener(v -> finishWith(picked));
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private void tick(LocalMedia item) {
        if (picked.contains(item)) {
            picked.remove(item);
        } else if (max == 1) {
            picked.clear();
            picked.add(item);
        } else if (picked.size() < max) {
            picked.add(item);
        } else {
            Toast.makeText(this, "你最多可以选择" + max + "个", Toast.LENGTH_SHORT).show();
        }
        refreshDone();
    }

    /** The complete button, as the caller's style asks (texts, colours, backgrounds), else 完成 and 完成(n/max). */
    private void refreshDone() {
        Intent style = getIntent();
        String text = style.getStringExtra(picked.isEmpty() ? EXTRA_DONE_TEXT : EXTRA_DONE_COUNT_TEXT);
        if (text == null) {
            text = picked.isEmpty() ? "完成" : "完成(%1$d/%2$d)";
        }
        done.setText(String.format(text, picked.size(), max));
        int color = style.getIntExtra(picked.isEmpty() ? EXTRA_DONE_TEXT_COLOR : EXTRA_DONE_COUNT_TEXT_COLOR, 0);
        if (color != 0) {
            done.setTextColor(color);
        }
        int background = style.getIntExtra(picked.isEmpty() ? EXTRA_DONE_BACKGROUND : EXTRA_DONE_COUNT_BACKGROUND, 0);
        if (background != 0) {
            done.setBackgroundResource(background);
        }
        done.setEnabled(!picked.isEmpty());
    }

    private void openCamera() {
        File dir = new File(getFilesDir(), "Pictures");
        dir.mkdirs();
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".luckProvider", cameraFile);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(capture, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有找到相机", Toast.LENGTH_SHORT).show();
            if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode == RESULT_OK && cameraFile != null && cameraFile.length() > 0) {
            finishWith(Collections.singletonList(new LocalMedia(cameraFile.getPath(), "image/jpeg", cameraFile.length())));
        } else if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getPath());
        }
    }

    private void finishWith(List<LocalMedia> result) {
        if (getIntent().getBooleanExtra(EXTRA_COMPRESS, false)) {
            for (LocalMedia item : result) {
                compress(item);
            }
        }
        if (sandboxEngine != null) {
            for (LocalMedia item : result) {
                sandboxEngine.onUriToFileAsyncTransform(this, item.getPath(), item.getMimeType(), (src, path) -> item.setSandboxPath(path));
            }
        }
        // The compress engine gets the images' uris and answers each by its uri or path (on the main thread or not)
        Map<String, LocalMedia> images = new HashMap<>();
        ArrayList<Uri> sources = new ArrayList<>();
        for (LocalMedia item : compressEngine == null ? Collections.<LocalMedia>emptyList() : result) {
            if (item.getMimeType() != null && item.getMimeType().startsWith("image")) {
                Uri uri = Uri.fromFile(new File(item.getPath()));
                sources.add(uri);
                images.put(uri.toString(), item);
                images.put(item.getPath(), item);
            }
        }
        if (sources.isEmpty()) {
            returnResult(result);
            return;
        }
        int[] waiting = {sources.size()};
        compressEngine.onStartCompress(this, sources, (src, compressPath) -> runOnUiThread(() -> {
            LocalMedia item = images.get(src);
            if (item != null && compressPath != null) {
                item.setCompressed(true);
                item.setCompressPath(compressPath);
            }
            if (--waiting[0] == 0) {
                returnResult(result);
            }
        }));
    }

    private void returnResult(List<LocalMedia> result) {
        setResult(RESULT_OK, PictureSelector.putIntentResult(result));
        finish();
    }

    /** Images over the minimum size are scaled to at most 1280 px a side and written as JPEG; smaller ones are used as they are. */
    private void compress(LocalMedia item) {
        if (item.getMimeType() != null && item.getMimeType().startsWith("video")) {
            return;
        }
        item.setCompressed(true);
        item.setCompressPath(item.getPath());
        if (new File(item.getPath()).length() <= getIntent().getIntExtra(EXTRA_MIN_COMPRESS_KB, 100) * 1024L) {
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= 1280) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(item.getPath(), options);
        if (bitmap == null) {
            return;
        }
        File out = new File(getCacheDir(), "compress_" + System.nanoTime() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            item.setCompressPath(out.getPath());
        } catch (IOException e) {
            // the original file is used
        }
    }

    /** The grid's tiles: the 拍照 tile (a null item), then each file with its pick number. */
    private class Tiles extends BaseAdapter {
        @Override
        public int getCount() {
            return media.size();
        }

        @Override
        public Object getItem(int position) {
            return media.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int side = parent.getWidth() > 0 ? parent.getWidth() / ((GridView) parent).getNumColumns() : ViewGroup.LayoutParams.WRAP_CONTENT;
            FrameLayout tile = new FrameLayout(PictureSelectorActivity.this);
            tile.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
            LocalMedia item = media.get(position);
            if (item == null) {
                TextView camera = new TextView(PictureSelectorActivity.this);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                tile.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return tile;
            }
            ImageView image = new ImageView(PictureSelectorActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tile.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageEngine != null) {
                imageEngine.loadGridImage(PictureSelectorActivity.this, item.getPath(), image);
            } else {
                int width = getIntent().getIntExtra(EXTRA_OVERRIDE_WIDTH, 0);
                int height = getIntent().getIntExtra(EXTRA_OVERRIDE_HEIGHT, 0);
                RequestOptions options = new RequestOptions().centerCrop();
                Glide.with(PictureSelectorActivity.this).load(new File(item.getPath()))
                        .apply(width > 0 && height > 0 ? options.override(width, height) : options).into(image);
            }
            int number = picked.indexOf(item) + 1;
            if (number > 0) {
                TextView badge = new TextView(PictureSelectorActivity.this);
                badge.setText(String.valueOf(number));
                badge.setTextColor(Color.WHITE);
                badge.setBackgroundColor(0xFF1AAD19);
                badge.setGravity(Gravity.CENTER);
                tile.addView(badge, new FrameLayout.LayoutParams(48, 48, Gravity.TOP | Gravity.END));
            }
            return tile;
        }
    }
}
