package adutil;

import com.ht.adsdk.core.config.AdConfigStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class SceneAdHelper {

    /**
     * The scene config maps a scene to ad types, one per trigger, repeating: times 1 takes the
     * first. 0, an unknown scene or no scene config means no ad.
     */
    public static int getComplexAdTypeByScene(String scene, int times, Map<String, Integer> triggerSceneMap) {
        JSONObject sceneConfig = AdConfigStore.unitConfig.getSceneConfig();
        JSONArray adTypes = sceneConfig == null ? null : sceneConfig.optJSONArray(scene);
        if (adTypes == null || adTypes.length() == 0) {
            return 0;
        }
        // Example: with [2,5,7], times 4 gives index 0, so 2 again. A non-int entry gives 0.
        return adTypes.optInt((times - 1) % adTypes.length());
    }
}
