/*
 * Extends NJJhy_2 with access to an AdSelectionState through getSavedStateRegistry.
 */
package app.state;

import androidx.lifecycle.NJJhy_2;

public interface SavedStateOwner extends NJJhy_2 {
    AdSelectionState getSavedStateRegistry();
}
