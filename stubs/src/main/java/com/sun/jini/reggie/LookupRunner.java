/*
 * Stand-in: starts River's lookup service (reggie) inside this JVM for the Jini 1 starter
 * calls the project makes (TransientLookup, CreateLookup, ServiceStarter.create). Not part of
 * Jini; the lookup itself is River's.
 */
package com.sun.jini.reggie;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import com.sun.jini.start.LifeCycle;

/**
 * Creates River's transient or persistent lookup implementation in this JVM, in the public
 * group, and keeps it until the JVM ends. A persistent lookup ran under the activation daemon and
 * outlived the program that started it: here it keeps this JVM up until it is destroyed.
 */
final class LookupRunner {

    private static final List<RegistrarImpl> running = new ArrayList<RegistrarImpl>();

    private static final LifeCycle lifeCycle = new LifeCycle() {
        public boolean unregister(Object impl) {
            synchronized (running) {
                boolean removed = running.remove(impl);
                running.notifyAll();
                return removed;
            }
        }
    };

    private LookupRunner() {
    }

    /**
     * Starts a lookup and returns its proxy: a persistent one keeping its state in logDir, or a
     * transient one when logDir is null.
     */
    static Object start(String logDir) throws Exception {
        List<String> config = new ArrayList<String>();
        config.add("-");
        config.add("com.sun.jini.reggie.initialMemberGroups=new String[] { \"\" }");
        Class<? extends RegistrarImpl> implClass;
        if (logDir == null) {
            implClass = TransientRegistrarImpl.class;
        } else {
            implClass = PersistentRegistrarImpl.class;
            // reggie makes the log folder itself, but not the folders above it
            java.io.File parent = new java.io.File(logDir).getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            config.add("com.sun.jini.reggie.persistenceDirectory=\"" + logDir.replace("\\", "\\\\") + "\"");
        }
        Constructor<? extends RegistrarImpl> c = implClass.getDeclaredConstructor(String[].class, LifeCycle.class);
        c.setAccessible(true);
        RegistrarImpl impl = c.newInstance(config.toArray(new String[config.size()]), lifeCycle);
        synchronized (running) {
            running.add(impl);
        }
        if (logDir != null) {
            final RegistrarImpl persistent = impl;
            new Thread("persistent lookup " + logDir) {
                public void run() {
                    synchronized (running) {
                        while (running.contains(persistent)) {
                            try {
                                running.wait();
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }
                }
            }.start();
        }
        return impl.getProxy();
    }
}
