package app.login

import android.view.View

/**
 * The same login state screen, its FAB wired through InstagramLoginClickListener.
 */
class AltLoginFragment : LoginFragment() {
    override fun fabListener(action: Int): View.OnClickListener = InstagramLoginClickListener(this, action)
}
