/*
 * Contract that TemplateAd meets with AdUnit's show, preload, pause, resume and destroy.
 */
package bridge;

public interface AppOpenAd {
    void destroy();

    void pause();

    void resume();

    void show();

    void preload(boolean show);
}
