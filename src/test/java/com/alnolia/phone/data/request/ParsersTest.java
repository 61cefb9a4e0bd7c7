/*
 * Feeds raw answer text straight to the static Parsers methods, with no Android runner and no
 * network, and checks what each one returns for a good envelope, for missing or null data, and for
 * text that is not JSON at all. The expectations pin down the fallbacks that callers rely on: null
 * for absent lists, an empty string, zero or false for absent values, and an exception when the
 * data has the wrong shape.
 */
package com.alnolia.phone.data.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alnolia.child.vos.ManagerClassInfo;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import org.junit.Test;

public class ParsersTest {

    /**
     * A full success envelope: two classes in data, page limit 20, offset 40 and total 95, and a
     * token.
     */
    private static final String GOOD = "{\"code\":200,\"message\":\"ok\",\"data\":[{\"classId\":12,\"name\":\"大一班\"},"
            + "{\"classId\":7,\"name\":\"小二班\"}],\"page\":{\"limit\":20,\"offset\":40,\"total\":95},"
            + "\"token\":{\"ticket\":\"t1\"}}";

    @Test
    public void goodAnswersGiveTheEnvelopeTheDataAndThePage() {
        Entity entity = Parsers.getResult(GOOD);
        assertEquals(200, entity.getCode());
        assertEquals("ok", entity.getMessage());
        assertEquals("t1", entity.getToken().getTicket());
        ArrayList<ManagerClassInfo> list = Parsers.getManagerClassList(GOOD);
        assertEquals(2, list.size());
        assertEquals(7, list.get(1).getClassId());
        // getPageInfo returns the page as limit, offset and total, in that order.
        assertArrayEquals(new int[]{20, 40, 95}, Parsers.getPageInfo(GOOD));
        assertEquals(95, Parsers.getPageTotal(GOOD));
        // Data given as the string "7" still reads as the int 7.
        assertEquals(7, Parsers.getInt("{\"code\":200,\"data\":\"7\"}"));
        assertTrue(Parsers.getBoolean("{\"code\":200,\"data\":true}"));
        // When data is an object, getString returns that object's own JSON text.
        assertEquals("{\"a\":1}", Parsers.getString("{\"code\":200,\"data\":{\"a\":1}}"));
    }

    @Test
    public void emptyAnswersGiveEmptyListsOrNoValue() {
        // An empty array gives an empty list, while missing or null data gives null, so callers
        // must tell the two cases apart.
        assertEquals(0, Parsers.getManagerClassList("{\"code\":200,\"data\":[]}").size());
        assertNull(Parsers.getManagerClassList("{\"code\":200}"));
        assertNull(Parsers.getManagerClassList("{\"code\":200,\"data\":null}"));
        assertNull(Parsers.getTeacherDetailInfo("{\"code\":200}"));
        assertEquals("", Parsers.getString("{\"code\":200}"));
        assertEquals(0, Parsers.getInt("{\"code\":200}"));
        assertFalse(Parsers.getBoolean("{\"code\":200}"));
        assertEquals(0, Parsers.getPageTotal("{\"code\":200,\"data\":[]}"));
        // Empty text also gives null rather than an exception.
        assertNull(Parsers.getDraftList(""));
    }

    @Test
    public void errorAnswersAndBrokenTextFallBack() {
        Entity error = Parsers.getResult("{\"code\":10001,\"message\":\"登录已过期\"}");
        assertEquals(10001, error.getCode());
        assertEquals("登录已过期", error.getMessage());
        // An error envelope carries no token, so getToken is null and must be checked before use.
        assertNull(error.getToken());
        assertNull(Parsers.getManagerClassList("<html>502</html>"));
        // Text that is not JSON yields zeros for all three page fields instead of failing.
        assertArrayEquals(new int[]{0, 0, 0}, Parsers.getPageInfo("<html>"));
        assertEquals("", Parsers.getString("<html>"));
        assertEquals(0, Parsers.getInt("<html>"));
        // Follow state: broken text keeps true, a valid answer without a boolean gives false.
        assertTrue(Parsers.getFollowStats("<html>"));
        assertFalse(Parsers.getFollowStats("{\"code\":500}"));
        try {
            Parsers.getManagerClassList("{\"code\":200,\"data\":{\"classId\":1}}");
            throw new AssertionError("an object where a list belongs must not parse");
        } catch (JsonSyntaxException expected) {
            // Gson's error is not caught by the parser.
        }
    }
}
