/*
 * Resolves resource ids for the app's own package through PackageManager, and reflects over an
 * R-style class to map names such as "R.string.app_name" to their int values. The package name
 * always comes from UtilsData, so each lookup targets that one package.
 */
package com.brinoren.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

class UtilsResources {

	/**
	 * Returns -1 when the package name is empty, the package manager or resources are null, or the
	 * package is not found. Otherwise it returns what Resources.getIdentifier gives, which is 0
	 * for an unknown name.
	 */
	public static int getIdentifier(Context context, String identifier, String resourceType) {
		String sPackageName = UtilsData.getAppPackageName(context);
		if (!TextUtils.isEmpty(sPackageName)) {
			try {
                PackageManager packageMgr = context.getPackageManager();
                if (packageMgr!=null) {
    				Resources resources = packageMgr.getResourcesForApplication(sPackageName);

    				if (resources!=null) {
    					// For example, identifier "app_name" with type "string" yields that
    					// string's id, or 0 if no such resource exists.
    					return resources.getIdentifier(identifier, resourceType, sPackageName);
    				}
                }
			} catch (PackageManager.NameNotFoundException e) {
				// Package not found; fall through to -1
			}
		}
		return -1;
	}

	public static Map<String, Integer> initializeResourcesApplicationResources(Context context) {
		String sPackageName = UtilsData.getAppPackageName(context);
		if (!TextUtils.isEmpty(sPackageName)) {
			try {
                PackageManager pm = context.getPackageManager();
                if (pm!=null){
                    pm.getResourcesForApplication(sPackageName);
                }
			}
			catch (PackageManager.NameNotFoundException e) {
                // Package not found; fall through to null
			}
		}
		return null;
	}

    /**
     * A null class gives an empty map. Any reflection exception stops the walk, and the entries
     * gathered so far are still returned.
     */
    private static Map<String, Integer> buildMapFromRClass(Class<?> mobileBeamResourcesRClass) {
        Map<String, Integer> map = new HashMap<String, Integer>();

        try {
                if (mobileBeamResourcesRClass!=null) {
                    Class<?>[] innerClasses = mobileBeamResourcesRClass.getClasses();

                    for (Class<?> innerClass : innerClasses) {
                         if (innerClass!=null) {
                             String innerClassName = innerClass.getSimpleName();
                             // For an inner class named "string", keys take the prefix
                             // "R.string.".
                             String publicClassName = "R." + innerClassName + ".";

                             Field[] fields = innerClass.getFields();
                             if (fields!=null && !TextUtils.isEmpty(publicClassName) ) {
                                 Map<String, Integer> fieldsMap = buildFields(fields, publicClassName);
                                 map.putAll(fieldsMap);
                             }
                         }
                    }
                }
        }
        catch (Exception e) {

        }

        return map;
    }

    /**
     * Each kept field becomes prefix plus field name, so field "app_name" gives
     * "R.string.app_name".
     */
    private static Map<String, Integer> buildFields(Field[] fields, String publicClassName) {
        Map<String, Integer> map = new HashMap<String, Integer>();
        for (Field field : fields) {
            if (field != null && field.getType() != null && !TextUtils.isEmpty(field.getType().getSimpleName())) {
                // Styleable-style int[] fields have no single int value, so only scalar fields are
                // mapped.
                if (field.getType().getSimpleName().compareTo("int[]") == 0) {
                    // Array fields are skipped.
                } else {
                    String fieldName = publicClassName + field.getName();
                    if (!TextUtils.isEmpty(fieldName)) {
                        try {
                            // The null receiver relies on the fields being static, as generated R
                            // fields are.
                            int fieldValue = field.getInt(null);

                            map.put(fieldName, fieldValue);
                        } catch (IllegalAccessException e) {
                        }
                    }
                }
            }
        }
        return map;
    }

}
