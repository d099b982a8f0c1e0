/*
 * Checks StringListConverter's JSON round trip on strings holding a quote, an empty string and a
 * comma. The quote is escaped, each element is quoted, and parsing the JSON gives back an equal
 * list.
 */
package com.syvinor.android.RoomDb;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the converter needs no app state
public class StringListConverterTest {

    @Test
    public void listSurvivesTheRoundTripThroughJson() {
        ArrayList<String> ids = new ArrayList<>(Arrays.asList("a\"b", "", "c,d"));
        String json = StringListConverter.fromArrayList(ids);
        assertEquals("[\"a\\\"b\",\"\",\"c,d\"]", json);
        assertEquals(ids, StringListConverter.fromString(json));
    }
}
