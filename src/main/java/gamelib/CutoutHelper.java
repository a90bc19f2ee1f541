/*
 * Sets layoutInDisplayCutoutMode on window params; that field exists from API 28.
 */
package gamelib;

import android.view.WindowManager;

public class CutoutHelper {

    public static void setCutoutMode(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }
}
