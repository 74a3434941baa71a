package auth

import androidx.biometric.BiometricPrompt

/**
 * Collects the prompt's texts and allowed authenticators, then builds BiometricPrompt.PromptInfo.
 * kind is kept for the callers' form; every kind builds the same prompt.
 */
class AuthPromptInfoBuilder(val kind: Int) {
    var title: CharSequence? = null
    var subtitle: CharSequence? = null
    var allowedAuthenticators: Int = 0

    fun build(): BiometricPrompt.PromptInfo =
        BiometricPrompt.PromptInfo.Builder()
            .setTitle(title ?: "")
            .setSubtitle(subtitle)
            .setAllowedAuthenticators(allowedAuthenticators)
            .build()
}
