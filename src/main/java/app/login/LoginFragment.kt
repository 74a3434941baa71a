/*
 * Inflates fragment_instagram_login, gathers its views into a DetailBinding, then reload sets the
 * texts and the FAB from the stored session. Subclasses choose the FAB's click listener through
 * fabListener, which reload calls with action 0 when logged in and 1 when logged out.
 */
package app.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import app.binding.DetailBinding

import com.fendeno.sealdownloader.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textview.MaterialTextView

import de.hdodenhof.circleimageview.CircleImageView

import session.SessionReader

/**
 * The Instagram login state. Logged out, the FAB opens the login screen (request code 1007);
 * logged in, it refreshes (hides itself and reloads). A login result reloads the state.
 */
open class LoginFragment : Fragment() {
    /**
     * Set in onCreateView, and reload reads it, so reload must not run before the view exists.
     */
    lateinit var binding: DetailBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_instagram_login, container, false) as RelativeLayout
        // Each !! throws if the layout lacks that id, so a layout change fails here rather than at
        // a later click.
        binding = DetailBinding(
            root, root.findViewById<MaterialToolbar>(R.id.login_toolbar)!!, root.findViewById<FloatingActionButton>(R.id.login_fab)!!,
            root.findViewById<MaterialTextView>(R.id.login_title)!!, root.findViewById<MaterialTextView>(R.id.login_subtitle)!!,
            root.findViewById<ImageView>(R.id.login_icon)!!, root.findViewById<CircleImageView>(R.id.login_avatar)!!,
            root.findViewById<MaterialTextView>(R.id.login_caption)!!, root.findViewById<ProgressBar>(R.id.login_progress)!!,
            root.findViewById<MaterialTextView>(R.id.login_footer)!!, root.findViewById<RecyclerView>(R.id.login_list)!!,
            root.findViewById<ImageView>(R.id.login_thumbnail)!!
        )
        reload()
        return root
    }

    /**
     * AltLoginFragment overrides this to route the click through InstagramLoginClickListener
     * instead.
     */
    open fun fabListener(action: Int): View.OnClickListener = FabClickListener(this, action)

    fun reload() {
        // The session is read again on each call, so a reload after login sees the new session id.
        val loggedIn = SessionReader(requireActivity()).readSession().sessionId != null
        binding.title.setText(if (loggedIn) R.string.logged_in else R.string.not_logged_in)
        binding.subtitle.setText(R.string.login_hint)
        // Made visible again because the refresh action hides the FAB.
        binding.fab.visibility = View.VISIBLE
        binding.fab.setOnClickListener(fabListener(if (loggedIn) 0 else 1))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result or any other request code leaves the screen unchanged.
        if (requestCode == 1007 && resultCode == Activity.RESULT_OK) reload()
    }

    companion object {
        @JvmField
        var MODE = 0
    }
}
