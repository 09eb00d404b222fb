/*
 * Declares request, taking a long amount, and cancel; implementations define their meaning.
 */
package events;

public interface Subscription {

    void request(long amount);

    void cancel();
}
