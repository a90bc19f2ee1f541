/*
 * Contract of three lifecycle calls for an ad: destroy, pause and resume.
 */
package bridge;

public interface OverlayAd {
    void destroy();

    void pause();

    void resume();
}
