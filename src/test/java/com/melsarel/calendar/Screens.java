/*
 * Renders an activity's window into a bitmap the size of its display metrics and writes it as a
 * PNG, returning the file. save first drains the main looper so pending layout and posted work are
 * done. It then measures and lays out the decor view to exactly that size and draws it over white.
 * Next, each shown dialog whose context unwraps to this same activity is drawn centred over a
 * dimmed copy of the screen. owner does the unwrapping by following ContextWrapper base contexts.
 */
package com.melsarel.calendar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screenshot helper for tests and the start: Screens.save(activity, "name") draws the activity's
 * window at its display size, with any dialog it shows (centred over a dimmed screen), and writes
 * target/screens/name.png. The test class needs @GraphicsMode(GraphicsMode.Mode.NATIVE).
 */
public final class Screens {

    private Screens() {
    }

    public static File save(Activity activity, String name) {
        ShadowLooper.idleMainLooper();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        View decor = activity.getWindow().getDecorView();
        // EXACTLY specs force the decor to the full display size, so the drawing fills the bitmap
        // whatever size the test environment gave the window before.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && owner(dialog.getContext()) == activity) {
                // the dialog's window is laid out already (idleMainLooper); drawn centred
                View root = dialog.getWindow().getDecorView();
                // Translucent black over everything drawn so far; with several matching dialogs,
                // each one darkens the screen again before it is drawn.
                canvas.drawColor(0x99000000);
                canvas.save();
                // At w360dp xhdpi the width is 720 px, so a 600 px wide dialog is shifted (720 -
                // 600) / 2 = 60 px right; save and restore drop the shift before the next dialog.
                canvas.translate((width - root.getWidth()) / 2f, (height - root.getHeight()) / 2f);
                root.draw(canvas);
                canvas.restore();
            }
        }
        File file = new File("target/screens", name + ".png");
        // The path is relative to the working directory; the mkdirs result is ignored, and a
        // failure shows up as an IOException when the stream opens.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Wrapping as unchecked keeps save free of a throws clause for its test callers.
            throw new IllegalStateException(e);
        }
        return file;
    }

    private static Context owner(Context context) {
        // Stops at the first Activity, or at a context that is not a wrapper and so cannot be
        // unwrapped; the caller compares the result to the activity by identity.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }
}
