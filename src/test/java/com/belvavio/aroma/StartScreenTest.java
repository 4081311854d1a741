/*
 * Starts the activity that the package manager reports as the launcher, checks that both start
 * buttons are shown and that four categories get stored, then prints the visible texts and saves a
 * PNG of the window for a person to look at. NATIVE graphics mode makes the decor view draw real
 * pixels into the bitmap.
 */
package com.belvavio.aroma;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvavio.aroma.helpers.BasePreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The program's start: the launcher activity that the manifest names, against the replacement
 * backend. Prints the texts on the first screen and writes its screenshot to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenTest extends AromaTestBase {

    @Test
    public void launcherShowsBothChoicesAndStoresTheCategories() throws Exception {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertNotNull(launch);
        // The class is loaded by name, so the test follows whatever the manifest names as the
        // launcher instead of naming an activity itself.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View placeOrder = activity.findViewById(R.id.ibPlaceOrder);
        View addService = activity.findViewById(R.id.ibAddService);
        assertTrue(placeOrder.isShown() && addService.isShown());
        BasePreferenceHelper preferences = new BasePreferenceHelper(activity);
        // The category list is null until it has been stored, so the test waits for it before
        // counting.
        await(() -> preferences.getAllCategories() != null);
        assertEquals(4, preferences.getAllCategories().size());

        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("First screen (" + launcher.getSimpleName() + "): " + texts);
        // createBitmap throws when either size is zero, so this relies on setup having laid out
        // the decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path is resolved against the working directory, and FileOutputStream throws
        // if the target folder does not exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // Only text views that are shown and not empty are collected; children of a hidden group
        // are still visited, but isShown is false for them.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Children are visited depth-first in child order, so texts come out in the order of the
        // view tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
