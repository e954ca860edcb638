/*
 * Checks two helpers of the common library under Robolectric: DoubleMath.divide on a quotient with
 * no finite decimal form, and UrlUtils.parseParams on query values.
 */
package com.quarevex.common.util;

import android.support.v4.util.ArrayMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The library's arithmetic and URL helpers. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void divisionWithoutAnEndIsRounded() {
        // The quotient 1/3 never ends in decimal, so the test compares within 1e-9 rather than
        // exactly.
        assertEquals(1.0 / 3, DoubleMath.divide(1, 3), 1e-9);
    }

    @Test
    public void queryValuesKeepTheirCaseAndEqualsSigns() {
        // The value YQ== has its own equals signs, so each pair must be split at the first one
        // only.
        ArrayMap<String, String> params = UrlUtils.parseParams("http://h.example/p?Token=AbC&Data=YQ==");
        assertEquals("AbC", params.get("Token"));
        assertEquals("YQ==", params.get("Data"));
    }
}
