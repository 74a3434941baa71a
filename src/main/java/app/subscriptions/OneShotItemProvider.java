/*
 * Hands out one fixed item: consumeItem returns it the first time and null on later calls, while
 * getItem returns it regardless of consumption.
 */
package app.subscriptions;

public final class OneShotItemProvider implements ItemProvider {
  public final core.Item2 item;
  public boolean consumed;

  public OneShotItemProvider(final core.Item2 item) {
    this.item = item;
  }

  @Override
  public final core.Item2 consumeItem() {
    if (this.consumed) {
      return null;
    }
    this.consumed = true;
    return this.item;
  }

  @Override
  public final core.Item2 getItem() {
    return this.item;
  }
}
