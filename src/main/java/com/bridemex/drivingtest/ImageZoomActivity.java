/*
 * Builds its single ImageView in code, with no layout file, and fills it with the image at the
 * path read from the saved state.
 */
package com.bridemex.drivingtest;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * The question image (extra Image_Zoom) on the whole screen; a tap closes it.
 */
public class ImageZoomActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ImageView image = new ImageView(this);
        // The screen's pixel width and height are handed to decodeSampledBitmap as the target
        // size; the path comes from getSavedState rather than straight from getIntent.
        image.setImageBitmap(AppUtils.decodeSampledBitmap(getSavedState().getString("Image_Zoom"), metrics.widthPixels, metrics.heightPixels));
        image.setOnClickListener(v -> finish());
        setContentView(image);
    }
}
