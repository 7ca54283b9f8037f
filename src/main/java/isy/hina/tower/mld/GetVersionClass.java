/*
 * Returns the app's version name from the package manager for the given context, or an empty
 * string when the package lookup fails.
 */
package isy.hina.tower.mld;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads the version name from the manifest.
 */
public class GetVersionClass {
	public static String getVersionName(Context context){
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
