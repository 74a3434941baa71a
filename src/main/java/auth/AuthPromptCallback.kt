package auth

import android.content.Intent
import androidx.biometric.BiometricPrompt
import com.fendeno.sealdownloader.DownloadMainFragment
import com.fendeno.sealdownloader.gallery.activity.GalleryActivity

/**
 * Biometric result for the receiver picked by kind: kind 1 opens the gallery for the home screen
 * once the user is verified; errors and failures leave the screen as it is.
 */
class AuthPromptCallback(val receiver: Any, val kind: Int) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)
        when (kind) {
            1 -> {
                val fragment = receiver as DownloadMainFragment
                fragment.startActivity(Intent(fragment.myselectedActivity, GalleryActivity::class.java))
            }
        }
    }
}
