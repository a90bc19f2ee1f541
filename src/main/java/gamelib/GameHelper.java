package gamelib;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Keeps the screen on while the game shows.
 */
public class GameHelper {
    private static final GameHelper INSTANCE = new GameHelper();

    public static GameHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The flag lasts as long as the window, since nothing here clears it.
     */
    public void attach(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
