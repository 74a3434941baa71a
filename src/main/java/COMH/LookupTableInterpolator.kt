/*
 * Maps an animation fraction onto a table of samples: inputs at or past 0 and 1 clamp to 0 and 1,
 * and anything between is interpolated from the two neighbouring entries.
 */
package COMH

import android.view.animation.Interpolator
import COMF.CookieHeaderBuilder
import kotlin.math.min

abstract class LookupTableInterpolator(@JvmField val values: FloatArray , @JvmField val mode: Int) : Interpolator
{
	// Spacing of entries in input units; the table needs at least two values, or this divides by
	// zero.
	@JvmField
	val step = 1f / (values.size - 1)

	// Interpolates linearly between the two table entries around the input
	final override fun getInterpolation(input: Float): Float = when(mode)
	{
		0 -> if(input >= 1f) 1f else if(input <= 0f) 0f else
		{
			// Capping at size minus 2 keeps idx + 1 in range. With 5 values, step is 0.25; input
			// 0.6 gives idx 2 and delta (0.6 - 0.5) / 0.25 = 0.4.
			val idx = min((input * (values.size - 1)).toInt() , (values.size - 2))
			val delta = (input - idx * step) / step
			val leftIdx = values[idx]
			CookieHeaderBuilder.lerp(values[idx + 1] , leftIdx , delta , leftIdx)
		}
		else -> if(input <= 0f) 0f else if(input >= 1f) 1f else
		{
			val idx = min((input * (values.size - 1)).toInt() , (values.size - 2))
			val delta = (input - idx * step) / step
			val leftIdx = values[idx]
			CookieHeaderBuilder.lerp(values[idx + 1] , leftIdx , delta , leftIdx)
		}
	}
}
