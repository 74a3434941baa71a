/*
 * Holds API level helpers; on API 30 and up, first use queries extension versions for several
 * levels.
 */
package app.compat

import android.os.Build

object ApiLevels
{
	@JvmField
	val DEFAULT_LEVEL: Int = 0

	init
	{
		val sdk = Build.VERSION.SDK_INT
		if(sdk >= 30)
		{
			ExtensionVersions.getVersion(30)
		}
		if(sdk >= 30)
		{
			ExtensionVersions.getVersion(31)
		}
		if(sdk >= 30)
		{
			ExtensionVersions.getVersion(33)
		}
		if(sdk >= 30)
		{
			ExtensionVersions.getVersion(1000000)
		}
	}

	@JvmStatic
	fun isAtLeast(targetCodename:String,currentCodename:String):Boolean
	{
		// A release codename always gives false; otherwise a case-insensitive string comparison
		// decides, so "T" counts as at least "s".
		if(("REL"==currentCodename))
		{
			return ( false)
		}
		val cmp = currentCodename.uppercase().compareTo(targetCodename.uppercase())
		return (cmp >= 0)
	}
}
