package com.briberia.icontrol.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The frame ids that the density manager lists are read as FrameListHelper's commands rely on:
 * name, ip and mode from their tags, sorted by name then IP, and searched by substring.
 */
public class FrameListHelperTest {

    @Test
    public void frameIdsAreParsedSortedAndSearched() {
        FrameListHelper helper = new FrameListHelper();
        FrameListHelper.FrameItem b = helper.new FrameItem("<name>beta</name><ip>127.0.0.3</ip><mode>standby</mode>");
        FrameListHelper.FrameItem a2 = helper.new FrameItem("<name>Alpha</name><ip>127.0.0.2</ip><mode>error</mode>");
        FrameListHelper.FrameItem a1 = helper.new FrameItem("<name>alpha</name><ip>127.0.0.1</ip>");

        assertEquals("127.0.0.3", b.getIP());
        assertEquals("beta_127.0.0.3", b.toString());
        assertEquals(FrameListHelper.FrameItem.STATUS_STANDBY, b.getStatus());
        assertEquals(FrameListHelper.FrameItem.STATUS_ERROR, a2.getStatus());
        assertEquals("no mode counts as online", FrameListHelper.FrameItem.STATUS_ONLINE, a1.getStatus());

        List<FrameListHelper.FrameItem> list = new ArrayList<FrameListHelper.FrameItem>();
        Collections.addAll(list, b, a2, a1);
        Collections.sort(list);
        assertEquals("name without case, then IP", a1, list.get(0));
        assertEquals(a2, list.get(1));
        assertEquals(b, list.get(2));

        assertTrue(b.searchFor("0.0.3"));
        assertFalse(b.searchFor("0.0.4"));
        assertFalse(b.searchFor(null));
    }
}
