/*
 * Tests that USDKParams turns its stored strings, whether from the constructor's map or from put,
 * into typed values, and gives null for a missing key.
 */
package com.welbedex.usdk.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Job 20: USDKParams reads its stored text as typed values. */
public class USDKParamsTest {

    @Test
    public void readsStoredTextAsTypedValues() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("int", "42");
        // 9000000000 is past the int range, so it needs getLong.
        map.put("long", "9000000000");
        // TRUE reads as true, so case is ignored, while yes reads as false.
        map.put("on", "TRUE");
        map.put("off", "yes");
        map.put("float", "1.5");
        map.put("short", "-7");
        USDKParams params = new USDKParams(map);
        params.put("double", "2.25");

        assertEquals(Integer.valueOf(42), params.getInt("int"));
        assertEquals(Long.valueOf(9000000000L), params.getLong("long"));
        assertEquals(Boolean.TRUE, params.getBoolean("on"));
        assertEquals(Boolean.FALSE, params.getBoolean("off"));
        assertEquals(Float.valueOf(1.5f), params.getFloat("float"));
        assertEquals(Double.valueOf(2.25), params.getDouble("double"));
        assertEquals(Short.valueOf((short) -7), params.getShort("short"));
        // getByte reads the same text 42 as the byte 42.
        assertEquals(Byte.valueOf((byte) 42), params.getByte("int"));
        assertNull(params.getInt("missing"));
        assertNull(params.getLong("missing"));
        assertNull(params.getBoolean("missing"));
    }
}
