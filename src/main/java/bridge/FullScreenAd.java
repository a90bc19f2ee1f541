/*
 * Contract that SplashAdLoader meets: start may launch the splash activity, plus destroy.
 */
package bridge;

public interface FullScreenAd {
    void destroy();

    void start();
}
