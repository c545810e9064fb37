/*
 * Gives access to an EventData together with an AdEventListener.
 */
package ads;

public interface EventProvider {
    EventData getEvent();

    AdEventListener getListener();
}
