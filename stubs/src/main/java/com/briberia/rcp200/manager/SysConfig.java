/*
 * Stand-in for the RCP-200 control panel's hardware layer, which is not part of this code: the
 * events of its buttons and knobs, its status events and its on-screen keyboard. No panel is
 * attached here, so no button, knob or status event is ever sent; what the host itself can tell
 * (processor load, memory, network link) is read from this machine.
 */
package com.briberia.rcp200.manager;

import java.lang.management.ManagementFactory;

/**
 * The host's processor and memory figures, read from this machine. The processor temperature
 * is not known here: -1.
 */
public class SysConfig {

    private static final SysConfig instance = new SysConfig();

    public static SysConfig getInstance() {
        return instance;
    }

    private static com.sun.management.OperatingSystemMXBean os() {
        return (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
    }

    /** Degrees Celsius; -1 when not known. */
    public int getCPUTemperature() {
        return -1;
    }

    /** The share of the processors in use, 0 to 1. */
    public double getCPUUsage() {
        double load = os().getSystemCpuLoad();
        return load < 0 ? 0 : load;
    }

    /** The share of the processors idle, 0 to 1. */
    public double getCPUIdleness() {
        return 1 - getCPUUsage();
    }

    public double getCPULoadAverage1m() {
        return loadAverage(0);
    }

    public double getCPULoadAverage5m() {
        return loadAverage(1);
    }

    public double getCPULoadAverage15m() {
        return loadAverage(2);
    }

    private static double loadAverage(int index) {
        try {
            String[] parts = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("/proc/loadavg"))).trim().split("\\s+");
            return Double.parseDouble(parts[index]);
        } catch (Exception e) {
            return index == 0 ? ManagementFactory.getOperatingSystemMXBean().getSystemLoadAverage() : -1;
        }
    }

    /** Kilobytes. */
    public int getTotalRAM() {
        return (int) (os().getTotalPhysicalMemorySize() / 1024);
    }

    /** Kilobytes. */
    public int getFreeRAM() {
        return (int) (os().getFreePhysicalMemorySize() / 1024);
    }

    /** Kilobytes. */
    public int getUsedRAM() {
        return getTotalRAM() - getFreeRAM();
    }

    /** 0 to 1. */
    public double getUsedRAMPercent() {
        return getTotalRAM() == 0 ? 0 : (double) getUsedRAM() / getTotalRAM();
    }

    /** 0 to 1. */
    public double getFreeRAMPercent() {
        return getTotalRAM() == 0 ? 0 : (double) getFreeRAM() / getTotalRAM();
    }
}
