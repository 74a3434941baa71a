/*
 * Contract with two accessors for an item: one reads it, one consumes it.
 */
package app.subscriptions;

public interface ItemProvider {

  core.Item2 consumeItem();

  core.Item2 getItem();
}
