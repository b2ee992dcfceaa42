/*
 * Looks up layouts, widgets, drawables, strings and colors by name at run time. They come either
 * from the host app or from a separate resource APK loaded through a reflected AssetManager. The
 * static setters choose the mode, the APK path and the package, and must run before any instance
 * is created. getInstance builds a new object on each call, while the loaded APK Resources are
 * cached statically and shared by all instances. Every lookup goes through id, which asks
 * getIdentifier for the name in the chosen package.
 */
package com.sy.sdk.resloader;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 按名字从资源包(SYSdkResources.apk)取资源
 */
public class ReflectResource {
	private static String dexPath;
	private static String packageName;
	/**
	 * When true, lookups use the host app's own resources and package and the APK is never loaded.
	 */
	private static boolean sourceDebug;
	/**
	 * Cache for the loaded APK; it is cleared whenever the path changes.
	 */
	private static Resources apkResources;

	private Context context;
	private Resources resources;
	private String pkg;

	private ReflectResource(Context context) {
		this.context = context;
		if (sourceDebug) {
			resources = context.getResources();
			pkg = context.getPackageName();
		} else {
			resources = loadApk(context);
			// In APK mode the package name must already be set, because getIdentifier searches
			// only that package.
			pkg = packageName;
		}
	}

	public static ReflectResource getInstance(Context context) {
		return new ReflectResource(context);
	}

	public static synchronized void setBTWResDexpath(String path) {
		dexPath = path;
		// Clearing the cache makes loadApk open the new path for the next instance; existing
		// instances keep their old Resources.
		apkResources = null;
	}

	public static void setBTWResPackageName(String name) {
		packageName = name;
	}

	public static void setSourceDebug(boolean debug) {
		sourceDebug = debug;
	}

	private static synchronized Resources loadApk(Context context) {
		if (apkResources == null) {
			try {
				// AssetManager's constructor and addAssetPath are reached by reflection. The new
				// Resources take the host's display metrics and configuration, so density and
				// locale match the app.
				AssetManager am = AssetManager.class.newInstance();
				AssetManager.class.getMethod("addAssetPath", String.class).invoke(am, dexPath);
				Resources res = context.getResources();
				apkResources = new Resources(am, res.getDisplayMetrics(), res.getConfiguration());
			} catch (Exception e) {
				// Any reflection failure is rethrown unchecked along with the path, so
				// construction fails instead of leaving the Resources null.
				throw new IllegalStateException("load " + dexPath + " failed", e);
			}
		}
		return apkResources;
	}

	private int id(String name, String type) {
		// getIdentifier returns 0 when no resource of that name and type exists in the package;
		// for a layout, getLayout then throws NotFoundException.
		return resources.getIdentifier(name, type, pkg);
	}

	public View getLayoutView(String name) {
		// The XML comes from the chosen Resources, but the inflater comes from the caller's
		// context. With no parent given, the root's layout params are not applied.
		return LayoutInflater.from(context).inflate(resources.getLayout(id(name, "layout")), null);
	}

	public View getWidgetView(View view, String idName) {
		return view.findViewById(id(idName, "id"));
	}

	public int getWidgetViewID(String idName) {
		return id(idName, "id");
	}

	public Drawable getDrawable(String name) {
		// A null theme is passed, so theme attributes inside the drawable are not resolved.
		return resources.getDrawable(id(name, "drawable"), null);
	}

	public String getString(String name) {
		return resources.getString(id(name, "string"));
	}

	public int getColor(String name) {
		return resources.getColor(id(name, "color"), null);
	}
}
