/*
 * Each test builds a JsonArray from literal text and then checks its items, what getString returns
 * for strings, numbers and nested arrays, and what toString prints; the error tests expect a
 * JsonException whose message either points at a character position or names the missing index.
 */
package com.dortavex.InTheTemple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Reading json arrays, printing them back, and the syntax and lookup errors.
 */
public class JsonArrayTest {
    @Test
    public void readsItemsAndPrintsBack() throws Exception {
        // The trailing comma after the nested array adds no item, so there are three, and toString
        // prints them with no spaces.
        JsonArray a = new JsonArray("[\"a\", 1, [true, null], ]");
        assertEquals(3, a.items.size());
        assertEquals("a", a.getString(0));
        assertEquals("1", a.getString(1));
        assertEquals("[true,null]", a.getString(2));
        assertEquals("[\"a\",1,[true,null]]", a.toString());

        // A leading comma with no value stores a null item at index 0 and still reads 1 at index
        // 1.
        JsonArray b = new JsonArray("[,1]");
        assertNull(b.items.elementAt(0));
        assertEquals("1", b.getString(1));
    }

    @Test
    public void escapesRoundTrip() throws Exception {
        // Both quote kinds are read and the escapes decoded, but toString prints double quotes and
        // escapes only the quote and the newline.
        JsonArray a = new JsonArray("[\"a\\\"b\\n\", 'c\\u0041']");
        assertEquals("a\"b\n", a.getString(0));
        assertEquals("cA", a.getString(1));
        assertEquals("[\"a\\\"b\\n\",\"cA\"]", a.toString());
    }

    @Test
    public void badTextIsSyntaxError() {
        // The five cases are a missing comma, an unclosed string, a misspelled literal, an unknown
        // character and an unclosed array.
        String[] bad = {"[1 2]", "[\"abc]", "[tru]", "[1,@]", "["};
        for (int i = 0; i < bad.length; i++) {
            try {
                new JsonArray(bad[i]);
                fail("no error for " + bad[i]);
            } catch (JsonException e) {
                assertEquals(true, e.getMessage().indexOf(" at character ") > 0);
            }
        }
    }

    @Test
    public void getStringOfNullOrMissingThrows() throws Exception {
        JsonArray a = new JsonArray("[null]");
        // Index 0 holds a null item, while 1 is one past the end and -1 is below the start; all
        // three give the same message.
        int[] indexes = {0, 1, -1};
        for (int i = 0; i < indexes.length; i++) {
            try {
                a.getString(indexes[i]);
                fail("no error for index " + indexes[i]);
            } catch (JsonException e) {
                assertEquals("JSONArray[" + indexes[i] + "] not found.", e.getMessage());
            }
        }
    }
}
