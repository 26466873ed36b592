/*
 * Writes a warning to the Android log under the "TempoSDK" tag.
 */
package com.fentetia.ads;

import android.util.Log;

public class TempoUtils
{
	public static void Warn(String msg)
	{
		Log.w("TempoSDK", msg);
	}
}
