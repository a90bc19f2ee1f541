/*
 * Marker subclass of AdEventListener that InterstitialAd and HTSplashActivity take.
 */
package adapi;

public class FullScreenAdListener extends AdEventListener {
}
