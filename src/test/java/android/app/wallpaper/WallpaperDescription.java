// Test-only stand-in for android.app.wallpaper.WallpaperDescription, an API-36 class that
// Robolectric 4.18.1's ShadowWallpaperManager refers to and android-all 15 lacks. It holds no crop
// hints, which is all the shadow asks of it.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public class WallpaperDescription {

    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
