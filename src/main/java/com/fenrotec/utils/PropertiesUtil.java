package com.fenrotec.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {

    private static String PROPERTY_NAME = "leiting.properties";

    private static PropertiesUtil _instance;
    private static Properties properties;

    public PropertiesUtil() {
        if (properties == null) {
            properties = new Properties();
        }
    }

    /**
     * Returns "" for a missing or empty key, or before initProperties has run, when properties is
     * null and the error is caught.
     */
    public static String getPropertiesValue(String key) {
        String value = "";
        try {
            String rawValue = properties.getProperty(key);
            if (!TextUtils.isEmpty(rawValue)) {
                // Properties are read as ISO-8859-1; re-decode the bytes as UTF-8
                value = new String(rawValue.getBytes("ISO-8859-1"), "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static synchronized PropertiesUtil initProperties(Context ctx) {

        try {

            // Only a successful load is kept; after a failure null is returned and the next call
            // tries again.
            if (_instance == null) {
                _instance = new PropertiesUtil();
                try (InputStream in = ctx.getAssets().open(PROPERTY_NAME)) {
                    properties.load(in);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            _instance = null;
        }
        return _instance;
    }
}
