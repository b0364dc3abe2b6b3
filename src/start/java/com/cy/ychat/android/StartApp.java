/*
 * Runs as a Robolectric JUnit test. It resolves the launcher activity from the manifest and builds
 * it through its full setup lifecycle. It then idles the main looper for about two seconds so
 * early requests can answer. Finally it prints every visible non-empty text in the window and
 * draws the decor view into a PNG, written to the start.png property's path or target/start.png.
 */
package com.cy.ychat.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start: launches the manifest's launcher activity under Robolectric (Android's host here), against the
 * server stand-in at -Dychat.server, prints the texts its screen shows and writes a PNG of it (-Dstart.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = launcher();
        // The resolved class name is loaded by reflection and narrowed to Activity, so whichever
        // activity the manifest marks as launcher is the one built.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Twenty rounds of a 100 ms sleep followed by idling the main looper give background
        // replies about two seconds to post their callbacks.
        for (int i = 0; i < 20; i++) { // let the first requests answer
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + " shows:");
        printTexts(root);
        File png = new File(System.getProperty("start.png", "target/start.png"));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png.getAbsolutePath());
    }

    private static Intent launcher() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.cy.ychat.android");
        android.content.pm.ResolveInfo info = org.robolectric.RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(intent, 0);
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped along with all its children, so only what is visible
        // gets printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
