/*
 * Single-method interface for anything that can supply an Android Bundle.
 */
package app.state;

import android.os.Bundle;

public interface BundleProvider {
    Bundle getBundle();
}
