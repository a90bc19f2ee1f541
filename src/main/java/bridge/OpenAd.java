/*
 * Contract with a single destroy method for releasing an ad.
 */
package bridge;

public interface OpenAd {
    void destroy();
}
