/*
 * Startup unit that lists its dependency classes and builds its value from a Context.
 */
package app.startup;

import android.content.Context;

import java.util.List;

public interface StartupComponent {
    Object create(Context context);

    List dependencies();
}
