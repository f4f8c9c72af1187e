/*
 * Loads the image at the "image_url" extra into a full-screen view with Picasso and lets a pinch
 * gesture scale it. Every touch on the image goes to a ScaleGestureDetector, whose listener
 * multiplies the running scale and applies it to the view.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.New_Code.zoom;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.exam.user.accountapp.R;
import com.squareup.picasso.Picasso;

/** Shows the image at the extra image_url full screen; pinching zooms it in and out. */
public class ImageReadActivity extends AppCompatActivity {
    ImageView zoom_image;
    ImageButton button_back;
    ScaleGestureDetector scaleGestureDetector;
    /**
     * The current zoom, kept from one gesture to the next; it starts at the fitted size.
     */
    float scale = 1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_read);
        zoom_image = (ImageView) findViewById(R.id.zoom_image);
        button_back = (ImageButton) findViewById(R.id.button_back);
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        String image_url = getIntent().getStringExtra("image_url");
        // Without the extra, nothing is loaded, and the view shows only what the layout gives it.
        if (image_url != null) {
            Picasso.with(this).load(image_url).into(zoom_image);
        }

        // from one to five times the fitted size
        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each step compounds the scale and is clamped. At 4, a step of 1.5 gives 6, which
                // is held to 5; at 1.5, a step of 0.5 gives 0.75, which is raised to 1.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 5f));
                zoom_image.setScaleX(scale);
                zoom_image.setScaleY(scale);
                return true;
            }
        });
        zoom_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return scaleGestureDetector.onTouchEvent(event);
            }
        });
    }
}
