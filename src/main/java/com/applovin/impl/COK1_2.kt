package com.applovin.impl

import android.view.View
import com.fendeno.sealdownloader.DownloadMainFragment
import androidx.biometric.BiometricPrompt

/**
 * The home screen's secured-gallery click: kind 1 hands the prompt and its info to
 * DownloadMainFragment.onBiometricClick.
 */
class COK1_2(
    val fragment: DownloadMainFragment,
    val kind: Int,
    val prompt: BiometricPrompt,
    val info: BiometricPrompt.PromptInfo
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            1 -> DownloadMainFragment.onBiometricClick(fragment, prompt, info, v)
        }
    }
}
