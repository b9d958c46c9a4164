package com.tordevex.statussaver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Files, permissions and looper idling that the screen tests share. */
class TestFiles {

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Writes a small real JPEG to the file, making its folder first. */
    static File write(File file) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The path that the adapter bound to a tile, read through the adapter's own list. */
    static String pathOf(RecyclerView grid, View tile) throws Exception {
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        Field list = adapter.getClass().getDeclaredField("dataArrayList");
        list.setAccessible(true);
        return (String) ((List<?>) list.get(adapter)).get(grid.getChildAdapterPosition(tile));
    }

    /** Every view of the given type in the activity's window. */
    static <T extends View> List<T> find(Activity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Whether a text view in the window, a snackbar's among them, shows the text. */
    static boolean shows(Activity activity, String text) {
        for (TextView view : find(activity, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                return true;
            }
        }
        return false;
    }
}
