/*
 * Checks the CarlifeOil message: a built message survives serializing and parsing with every field
 * equal, and bytes that lack range are refused on parsing, since range is required.
 */
package com.baidu.carlife.protobuf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.InvalidProtocolBufferException;

import org.junit.Test;

public class CarlifeOilProtoTest {

    @Test
    public void roundTripKeepsEveryField() throws Exception {
        CarlifeOilProto.CarlifeOil oil = CarlifeOilProto.CarlifeOil.newBuilder()
                .setLevel(42).setRange(350).setLowFuleWarning(true).build();
        CarlifeOilProto.CarlifeOil parsed = CarlifeOilProto.CarlifeOil.parseFrom(oil.toByteArray());
        assertEquals(42, parsed.getLevel());
        assertEquals(350, parsed.getRange());
        assertTrue(parsed.getLowFuleWarning());
        assertEquals(oil, parsed);
    }

    @Test(expected = InvalidProtocolBufferException.class)
    public void bytesWithoutTheRequiredRangeAreRefused() throws Exception {
        // buildPartial skips the required-field check that build would fail on, so bytes without
        // range can be made; parseFrom then throws.
        byte[] levelOnly = CarlifeOilProto.CarlifeOil.newBuilder().setLevel(42).buildPartial().toByteArray();
        CarlifeOilProto.CarlifeOil.parseFrom(levelOnly);
    }
}
