package display;

import android.content.res.Resources;

public class DensityUtil {
    /** Width of the current display in pixels; AppActivity renews it when the screen turns. */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static int dpToPx(int dp) {
        // Adding 0.5 rounds: 3dp at density 2.625 is 7.875, giving 8.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
