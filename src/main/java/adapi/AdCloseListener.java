/*
 * Marker subclass of AdEventListener that TemplateAd takes, keeping the inherited showing-count
 * callbacks.
 */
package adapi;

public class AdCloseListener extends AdEventListener {
}
