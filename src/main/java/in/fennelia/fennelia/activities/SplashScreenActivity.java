/*
 * Shows a full-screen animated splash image, then opens the dashboard two seconds after the screen
 * resumes. onCreate sets the layout and starts the GIF load. onResume schedules the move on a
 * Handler.
 */
package in.fennelia.fennelia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.fennelia.fennelia.R;

/**
 * This is an activity used to display the splash screen.
 */
public class SplashScreenActivity extends AppCompatActivity {
    // Splash screen timer
    private static int SPLASH_TIME_OUT = 2000;
    private ImageView ivSplashScreen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash_screen);
        // Hides the status bar so the splash image fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before the Glide call, which loads into ivSplashScreen. The GIF shows
        // ic_splash1 as a placeholder until loaded and has its source data cached on disk.
        initializeUi();
        // To load gif image using Glide.
        Glide.with(this).load(R.drawable.ic_splash).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().placeholder(R.drawable.ic_splash1).into(ivSplashScreen);
    }

    private void initializeUi() {
        ivSplashScreen = findViewById(R.id.ivSplashScreen);
    }

    @Override
    protected void onResume() {
        // Each resume posts a new delayed launch, so returning to this screen before it finishes
        // schedules another dashboard start after SPLASH_TIME_OUT, 2000 ms.
        super.onResume();
        // To launch home screen after some delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplashScreenActivity.this, DashboardActivity.class);
                startActivity(i);
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
}
