/*
 * Loads the app's properties through PropertiesUtil and checks two things: a non-ASCII value reads
 * back intact, so the file is read as UTF-8, and an unknown key yields an empty string.
 */
package com.fenrotec.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PropertiesUtilTest {

    @Test
    public void valuesAreReadAsUtf8AndMissingKeysAreEmpty() {
        PropertiesUtil.initProperties(RuntimeEnvironment.getApplication());
        assertEquals("球球旅行记", PropertiesUtil.getPropertiesValue("gameName"));
        assertEquals("", PropertiesUtil.getPropertiesValue("missing"));
    }
}
