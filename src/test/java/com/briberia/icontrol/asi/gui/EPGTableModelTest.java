package com.briberia.icontrol.asi.gui;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.AlarmFolderImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMServer;

/**
 * The programme guide's tree, read from an alarm server whose EPG folder holds one folder per
 * program, each with a "Start Time" alarm.
 */
public class EPGTableModelTest {

	/** Program name to start time, as the guide currently has them. */
	private final Map<String, String> guide = new LinkedHashMap<String, String>();

	private Object proxy(Class<?> type, final String text) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] args) {
				String n = m.getName();
				if (n.equals("getFriendlyName")) return "Start Time";
				if (n.equals("getText") || n.equals("toString")) return text;
				if (n.equals("getChildrenOf")) return children((AlarmFolder) args[0]);
				if (n.equals("activateAlarms")) {
					AlarmProducer.SubscriptionResult r = new AlarmProducer.SubscriptionResult();
					r.currentStatus = new Alarm[] { (Alarm) proxy(Alarm.class, ((Object[]) args[1])[0].toString()) };
					return r;
				}
				return n.equals("hashCode") ? System.identityHashCode(p) : n.equals("equals") ? p == args[0] : null;
			}
		});
	}

	private Object[] children(AlarmFolder folder) {
		if (folder.toString().equals("EPG")) {
			Object[] programs = new Object[guide.size()];
			int i = 0;
			for (String name : guide.keySet()) programs[i++] = new AlarmFolderImpl(folder, name);
			return programs;
		}
		return new Object[] { proxy(AlarmDescriptor.class, guide.get(folder.toString())) };
	}

	@Test
	public void programsReplacedByAsManyNewOnesAreShown() {
		GSMServer gsm = (GSMServer) proxy(GSMServer.class, null);
		EPGTableModel model = new EPGTableModel(gsm, "dev", 1, "TS");
		Object epg = model.getRoot();
		guide.put("News", "2024-01-01T20:00:00");
		guide.put("Film", "2024-01-01T18:00:00");
		assertEquals(2, model.getChildCount(epg));
		assertEquals("Film", model.getChild(epg, 0).toString());

		guide.clear();
		guide.put("Sport", "2024-01-02T21:00:00");
		guide.put("Weather", "2024-01-02T19:00:00");
		assertEquals(2, model.getChildCount(epg));
		assertEquals("Weather", model.getChild(epg, 0).toString());
		assertEquals("Sport", model.getChild(epg, 1).toString());
	}
}
