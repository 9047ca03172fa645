package com.pelvonex.crosswordfillins;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

/**
 * The app's start here (README): launches the game on a phone-sized portrait screen and saves a
 * picture of it as target/screen.png. Not part of the tests; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // MediaPlayer.create gives null under Robolectric unless it is told about the media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        PlayCrosswordFillInsActivity activity = Robolectric.setupActivity(PlayCrosswordFillInsActivity.class);
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this relies on setupActivity having
        // made the window visible and laid out.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and this throws if the target folder is
        // missing.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG ignores the quality value.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png (" + picture.getWidth() + " x " + picture.getHeight() + ")");
    }
}
