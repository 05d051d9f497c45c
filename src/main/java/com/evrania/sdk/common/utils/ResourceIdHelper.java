/*
 * Looks up Android resource ids by name through reflection on the app's generated R inner classes.
 * One shared instance is built from the package name of the first Context passed in; later
 * contexts are ignored. That instance loads the layout, drawable, string and id classes once. Each
 * getter reads a public int field from one of them and returns 0 when the class, the name or the
 * field is missing.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceIdHelper {

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed instance
	 * to other threads.
	 */
	private static volatile ResourceIdHelper instance = null;

	private String mPackageName = "";
	private Class<?> mLayout = null;
	private Class<?> mDrawable = null;
	private Class<?> mId = null;
	private Class<?> mString = null;

	private ResourceIdHelper(String package_name) {
		this.mPackageName = package_name;
		this.init();
	}

	public static ResourceIdHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (ResourceIdHelper.class) {
				if (instance == null) {
					instance = new ResourceIdHelper( context.getPackageName());
				}
			}
		}

		return instance;
	}

	private void init() {
		// Each class loads on its own, so one missing class makes only its own getter return 0.
		try {
			this.mLayout = Class.forName(mPackageName + ".R$layout");
		} catch (ClassNotFoundException err) {
			err.printStackTrace();
			this.mLayout = null;
		}

		try {
			this.mDrawable = Class.forName(mPackageName + ".R$drawable");
		} catch (ClassNotFoundException err) {
			err.printStackTrace();
			this.mDrawable = null;
		}

		try {
			this.mString = Class.forName(mPackageName + ".R$string");
		} catch (ClassNotFoundException err) {
			err.printStackTrace();
			this.mString = null;
		}

		try {
			this.mId = Class.forName(mPackageName + ".R$id");
		} catch (ClassNotFoundException err) {
			err.printStackTrace();
			this.mId = null;
		}
	}

	private int getResourceId(Class<?> c, String resourceName) {
		int tempId = 0;
        if (c != null && resourceName != null && !"".equals(resourceName)) {
            try {
                Field field = c.getField(resourceName);
                // For a static field, the argument to getInt is ignored. For example,
                // getLayoutId("main") reads the field main of R$layout.
                tempId = field.getInt(resourceName);
            } catch (Exception err) {
                err.printStackTrace();
                tempId = 0;
            }
        }
		return tempId;
	}

	public int getStringId(String name) {
		return getResourceId(mString, name);
	}

	public int getLayoutId(String name) {
		return getResourceId(mLayout, name);
	}

	public int getId(String name) {
		return getResourceId(mId, name);
	}

	public int getDrawableId(String name) {
		return getResourceId(mDrawable, name);
	}
}
