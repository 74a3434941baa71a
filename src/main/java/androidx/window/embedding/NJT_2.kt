/*
 * Chooses COMJgt7_2.ahx when windowContainer.ahx is null; otherwise NJE_2.aux on Ahx from API 31,
 * else COMJgt7_2.Ahx.
 */
package androidx.window.embedding

import android.os.Build

class NJT_2(private val windowContainer: nJY_2) : () -> Any? {
    override fun invoke(): Any? {
        val result: Any? =
            if (windowContainer.ahx != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    NJE_2.aux.aux(windowContainer.Ahx)
                } else {
                    COMJgt7_2.Ahx
                }
            } else {
                COMJgt7_2.ahx
            }

        return result
    }
}
