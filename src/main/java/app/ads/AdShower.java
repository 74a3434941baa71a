/*
 * Single-method interface whose show call takes the Activity to work against.
 */
package app.ads;

import android.app.Activity;

public interface AdShower {
    void show(Activity activity);
}
