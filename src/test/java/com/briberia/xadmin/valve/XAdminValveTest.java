package com.briberia.xadmin.valve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Request;
import org.apache.catalina.Response;
import org.apache.catalina.ValveContext;
import org.junit.Before;
import org.junit.Test;

/**
 * The admin valve lets through the requests made on the frame's address (from the kxsystem
 * properties) or on the loopback address, and refuses the others with 403.
 */
public class XAdminValveTest {

    private final List<String> calls = new ArrayList<String>();

    private XAdminValve valve;

    @Before
    public void configure() throws Exception {
        assumeFalse("a frame without master lets every request through", new File("/tmp/nomaster").exists());
        File properties = File.createTempFile("kxsystem", ".properties");
        properties.deleteOnExit();
        FileWriter writer = new FileWriter(properties);
        writer.write("IPAddress.machine.vroom=192.0.2.10\n");
        writer.close();
        valve = new XAdminValve();
        valve.setKxsystemDotProperties(properties.getPath());
    }

    private Object proxy(Class<?>[] types, final String localAddr) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), types, new InvocationHandler() {
            public Object invoke(Object self, Method method, Object[] args) {
                if (method.getName().equals("getLocalAddr")) {
                    return localAddr;
                }
                if (method.getName().equals("getRequest")) {
                    return proxy(new Class<?>[] {HttpServletRequest.class}, localAddr);
                }
                if (method.getName().equals("invokeNext")) {
                    calls.add("invokeNext");
                } else if (method.getName().equals("sendError")) {
                    calls.add("sendError:" + args[0]);
                }
                return method.getName().equals("toString") ? "proxy" : null;
            }
        });
    }

    private void request(String localAddr) throws Exception {
        Request request = (Request) proxy(new Class<?>[] {Request.class}, localAddr);
        Response response = (Response) proxy(new Class<?>[] {Response.class, HttpServletResponse.class}, null);
        ValveContext context = (ValveContext) proxy(new Class<?>[] {ValveContext.class}, null);
        valve.invoke(request, response, context);
    }

    @Test
    public void requestsOnTheFrameOrLoopbackAddressPassAndOthersAreForbidden() throws Exception {
        request("192.0.2.10");
        request("127.0.0.1");
        assertEquals("[invokeNext, invokeNext]", calls.toString());
        calls.clear();
        request("192.0.2.99");
        assertEquals("[sendError:403]", calls.toString());
    }

    @Test
    public void aMissingPropertiesFileFallsBackToThisMachine() throws Exception {
        valve = new XAdminValve();
        valve.setKxsystemDotProperties("/nonexistent/kxsystem.properties");
        request("127.0.0.1");
        assertEquals("[invokeNext]", calls.toString());
    }
}
