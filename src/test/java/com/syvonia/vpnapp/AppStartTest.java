/*
 * Follows the launcher chain to HomeActivity and checks that the map container's first child is a
 * MapView, then prints the visible texts and renders the decor view into a bitmap. printTexts
 * walks the view tree depth-first to produce the console listing.
 */
package com.syvonia.vpnapp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvonia.vpn.app.R;
import com.syvonia.vpnapp.activity.HomeActivity;

import org.junit.Test;
import org.mapsforge.map.android.view.MapView;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app from its launcher, prints the settled screen's texts and writes its picture to
 * target/home.png (the README's start command).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherReachesHomeWithItsMap() throws Exception {
        Activity activity = startApp();
        assertTrue(activity instanceof HomeActivity);
        FrameLayout mapContainer = activity.findViewById(R.id.mapContainer);
        assertTrue(mapContainer.getChildAt(0) instanceof MapView);

        View root = activity.getWindow().getDecorView();
        System.out.println("Resumed: " + activity.getClass().getName());
        printTexts(root);
        // Without a real window the decor view has no size, so it is measured and laid out at
        // exactly 1080 by 1920 to match the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Twenty rounds of drawing, a 100 ms sleep and a looper idle give the map about two
        // seconds to deliver its layers before the final draw.
        for (int i = 0; i < 20; i++) { // the map's layers are drawn on mapsforge's own thread
            root.draw(new Canvas(bitmap));
            Thread.sleep(100);
            idle();
        }
        root.draw(new Canvas(bitmap));
        // mkdirs lets the output stream create the file when the target directory is missing.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Prints every shown TextView with non-empty text, indented two spaces, in child order; hidden
     * views and empty texts are skipped.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
