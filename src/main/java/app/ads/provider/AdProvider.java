/*
 * Final implementation of AdProviderContract that adds no members of its own.
 */
package app.ads.provider;

import contract.AdProviderContract;

public final class AdProvider implements AdProviderContract {
}
