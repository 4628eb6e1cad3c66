package com.briberia.common.server.http;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * A small HTTP server for the servlets an application adds, each under a regular expression
 * of the request path; a request goes to the first servlet whose expression matches its path,
 * else it gets 404. It runs on Jetty.
 */
public class Serve {

    private static final Logger log = Logger.getLogger(Serve.class);

    private final int port;
    private final Map<Pattern, Servlet> servlets = new LinkedHashMap<Pattern, Servlet>();
    private final List<ServeStatusListener> listeners = new CopyOnWriteArrayList<ServeStatusListener>();
    private Server server;

    public Serve(int port) {
        this.port = port;
    }

    public void addStatusListener(ServeStatusListener listener) {
        listeners.add(listener);
    }

    /** Serves the requests whose path matches the regular expression with the servlet. */
    public synchronized void addServlet(String pathRegex, Servlet servlet) {
        servlets.put(Pattern.compile(pathRegex), servlet);
    }

    /** Starts serving on the port; the listeners learn whether it could. */
    public synchronized void startServing() {
        server = new Server(port);
        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/");
        context.addServlet(new ServletHolder(new Dispatcher()), "/*");
        server.setHandler(context);
        try {
            server.start();
            notifyListeners(ServeStatusListener.RUNNING, "serving on port " + port);
        } catch (Exception e) {
            log.error("startServing - port " + port, e);
            notifyListeners(ServeStatusListener.FAILED, "can't serve on port " + port + ": " + e.getMessage());
        }
    }

    /** Stops serving. */
    public synchronized void shutdown() {
        if (server == null) {
            return;
        }
        try {
            server.stop();
        } catch (Exception e) {
            log.warn("shutdown - " + e);
        }
        server = null;
        notifyListeners(ServeStatusListener.FAILED, "stopped");
    }

    private void notifyListeners(int status, String message) {
        for (ServeStatusListener l : listeners) {
            l.statusUpdate(status, message);
        }
    }

    /** Hands each request to the servlet whose expression matches its path. */
    private class Dispatcher extends HttpServlet {

        private static final long serialVersionUID = 1L;

        public void init(ServletConfig config) throws ServletException {
            super.init(config);
            synchronized (Serve.this) {
                for (Servlet s : servlets.values()) {
                    s.init(config);
                }
            }
        }

        public void destroy() {
            synchronized (Serve.this) {
                for (Servlet s : servlets.values()) {
                    s.destroy();
                }
            }
        }

        protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
            String path = req.getRequestURI();
            Servlet target = null;
            synchronized (Serve.this) {
                for (Map.Entry<Pattern, Servlet> e : servlets.entrySet()) {
                    if (e.getKey().matcher(path).matches()) {
                        target = e.getValue();
                        break;
                    }
                }
            }
            if (target == null) {
                res.sendError(HttpServletResponse.SC_NOT_FOUND);
            } else {
                target.service(req, res);
            }
        }
    }
}
