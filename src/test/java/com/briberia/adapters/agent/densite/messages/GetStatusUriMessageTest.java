package com.briberia.adapters.agent.densite.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.daq.spi.local.LocalDAQFactory;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.GPI_Line;
import com.briberia.monako.data.StateValue;
import com.briberia.monako.data.State;
import com.briberia.monako.data.entity.GPI_LineData;
import com.briberia.monako.data.entity.StatePropertyData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.spi.DataFactory;
import com.briberia.monako.data.spi.DataManagerFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The densite agent answers a status request for a GPI line of this machine's data (found through
 * the local DAQ) with the level of the line in its current direction, and refuses an unknown URI.
 */
public class GetStatusUriMessageTest {

    /** A session that records what the agent sends back. */
    private static DensiteSession recorder(final List<Object[]> sent) {
        return (DensiteSession) Proxy.newProxyInstance(DensiteSession.class.getClassLoader(),
            new Class<?>[] {DensiteSession.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (method.getName().startsWith("send")) {
                        List<Object> call = new ArrayList<Object>();
                        call.add(method.getName());
                        if (args != null) {
                            for (Object arg : args) {
                                call.add(arg);
                            }
                        }
                        sent.add(call.toArray());
                    }
                    return null;
                }
            });
    }

    private static List<Object[]> request(String uri) throws Exception {
        GetStatusUriMessage message = (GetStatusUriMessage) DensiteOpcode.getDensiteMessage(DensiteOpcode.GET_URI_STATUS);
        message.addContent((short) GetStatusUriMessage.StatusType.URI.getValue(), 0);
        message.addContent(uri, 2, uri.length());
        message.setLength(2 + uri.length());
        List<Object[]> sent = new ArrayList<Object[]>();
        message.process(recorder(sent));
        return sent;
    }

    @Test
    public void answersTheLevelOfAGpiLineAndRefusesAnUnknownUri() throws Exception {
        URINode system = LocalDAQFactory.getInstance().getDAQBridge().getSystemURI();
        DataFactory factory = DataManagerFactory.getDataFactory(system);
        URINode lineUri = URITreeNode.create(system.getURIString() + "/0/card/gpi1");
        GPI_LineData line = (GPI_LineData) factory.newEntityData(lineUri, DataClassEnum.GPI_LINE, "gpi1", "GPI 1", null,
            null, 0, null);
        State[] directions = StateValue.parseStates("0 input,1 output");
        StatePropertyData direction = factory.newStatePropertyData(lineUri.createChild("direction"), "direction",
            "direction", null, directions, lineUri, null, null, null, null);
        line.addEntityPropertyData(direction);
        direction.setCurrentState(directions[1], 0);
        StatusData out = factory.newStatusData(lineUri.createChild("outState"), "outState", "out", null, null, lineUri,
            null, false, null, null, null, null, true, true, true, false);
        line.addStatusData(out);
        out.updateState(GPI_Line.ON_STATUS, 0);

        final List<Data> heard = new ArrayList<Data>();
        LocalDAQFactory.getInstance().getDAQBridge().bindListener(new DataListener() {
            public void handle(Data data, Object hint) {
                heard.add(data);
            }

            public void handleDataLoss(URINode lost) {
            }
        }, lineUri);
        line.notifyListeners();
        assertEquals(1, heard.size());

        List<Object[]> sent = request(lineUri.getURIString());
        assertEquals(1, sent.size());
        assertEquals(DensiteOpcode.STATUS, sent.get(0)[2]);
        ByteBuffer reply = ByteBuffer.wrap((byte[]) sent.get(0)[3]);
        assertEquals(GetStatusUriMessage.StatusType.INT.getValue(), reply.getShort(0));
        assertEquals(30, reply.getInt(2));

        sent = request(system.getURIString() + "/0/card/none");
        assertEquals(1, sent.size());
        assertEquals("sendNACK", sent.get(0)[0]);
        assertTrue(sent.get(0)[1].equals(6));
    }
}
