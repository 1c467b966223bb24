// Stand-in for the PictureSelector library (com.luck.picture.lib): the picker screen. With no
// gallery to choose from, it writes the requested number of small placeholder PNG files (one
// solid colour) to the app's cache folder and returns their paths at once. Opened with a preview
// path, it shows that picture instead and closes on a tap.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Picker and preview screen. Declared in the app's manifest.
 */
public class PictureSelectorActivity extends Activity {
    static final String EXTRA_THEME = "picture_theme";
    static final String EXTRA_COUNT = "picture_count";
    static final String EXTRA_PREVIEW_PATH = "picture_preview_path";
    static final String EXTRA_RESULT_PATHS = "picture_result_paths";

    private static final int PLACEHOLDER_SIZE = 64;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The app's picker style is laid over the activity's own theme.
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            getTheme().applyStyle(theme, true);
        }
        super.onCreate(savedInstanceState);
        String previewPath = getIntent().getStringExtra(EXTRA_PREVIEW_PATH);
        if (previewPath != null) {
            showPreview(previewPath);
            return;
        }
        int count = getIntent().getIntExtra(EXTRA_COUNT, 1);
        ArrayList<String> paths = new ArrayList<>();
        try {
            for (int i = 0; i < count; i++) {
                paths.add(writePlaceholder(i));
            }
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT_PATHS, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Writes a solid-colour PNG to the cache folder and returns its path.
     */
    private String writePlaceholder(int index) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(PLACEHOLDER_SIZE, PLACEHOLDER_SIZE, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.LTGRAY);
        File file = new File(getCacheDir(), "picture_" + System.currentTimeMillis() + "_" + index + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }

    private void showPreview(String path) {
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);
    }
}
