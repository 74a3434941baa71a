package core;

import java.util.List;

/**
 * Owns the subscriptions it keeps, so they can be closed together.
 */
public interface SubscriptionOwner {
    List getSubscriptions();
}
