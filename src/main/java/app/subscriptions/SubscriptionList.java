/*
 * SubscriptionOwner backed by one mutable ArrayList; getSubscriptions returns that live list
 * itself, so callers change it directly.
 */
package app.subscriptions;

import core.SubscriptionOwner;

import java.util.ArrayList;
import java.util.List;

public final class SubscriptionList implements SubscriptionOwner {
  public final ArrayList subscriptions = new ArrayList();

  @Override
  public final List getSubscriptions() {
    return this.subscriptions;
  }
}
