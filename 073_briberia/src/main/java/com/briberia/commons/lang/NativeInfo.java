package com.briberia.commons.lang;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * What the program knows of the machine and the frame it runs on. Each value is a setting: the
 * system property PREFIX followed by the value's name (com.briberia.native.frameName ...). With no
 * setting, the frame is this machine (its host name, at the loopback address), no frame model or
 * platform is known, and every hardware flag is false.
 */
public final class NativeInfo {

    public static final String PREFIX = "com.briberia.native.";

    /** The platforms of the frame's processing cards. */
    public enum PlatformModel {
        UNKNOWN, KIP_X100, KIP_X110, KIP_X300
    }

    private NativeInfo() {
    }

    private static String get(String name, String defaultValue) {
        return System.getProperty(PREFIX + name, defaultValue);
    }

    private static boolean flag(String name) {
        return Boolean.parseBoolean(get(name, "false"));
    }

    private static int number(String name, int defaultValue) {
        String value = get(name, null);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }

    public static String getFrameName() {
        String name = get("frameName", null);
        if (name != null) {
            return name;
        }
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return "localhost";
        }
    }

    public static String getFrameIPAddress() {
        return get("frameIPAddress", "127.0.0.1");
    }

    /**
     * The model id of the frame, or null when none is set; without its own setting, the one that
     * the frame's konnector reads (com.briberia.monako.konnector.FrameModelId).
     */
    public static String getFrameModelId() {
        return get("frameModelId", System.getProperty("com.briberia.monako.konnector.FrameModelId"));
    }

    public static String getRearModuleId() {
        return get("rearModuleId", null);
    }

    public static String getHousingFrameId() {
        return get("housingFrameId", null);
    }

    public static String getCurrentOutputCardId() {
        return get("currentOutputCardId", null);
    }

    public static int getCurrentLogicalSlotId() {
        return number("currentLogicalSlotId", 0);
    }

    /** The size of the memory shared with the cards, in bytes (1 MiB unless set). */
    public static int getSharedMemoryBufferSize() {
        return number("sharedMemoryBufferSize", 1 << 20);
    }

    public static PlatformModel getKIPPlatformModel() {
        return PlatformModel.valueOf(get("kipPlatformModel", PlatformModel.UNKNOWN.name()));
    }

    public static boolean isLinux() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("linux");
    }

    public static boolean isDevelopmentSystem() {
        return flag("developmentSystem");
    }

    public static boolean isRainbow() {
        return flag("rainbow");
    }

    public static boolean isAXO() {
        return flag("axo");
    }

    public static boolean isAXO2() {
        return flag("axo2");
    }

    public static boolean isXEdit() {
        return flag("xedit");
    }

    public static boolean isPMV() {
        return flag("pmv");
    }

    public static boolean isFR4() {
        return flag("fr4");
    }

    public static boolean isFR7EXP() {
        return flag("fr7exp");
    }

    public static boolean isSingleNode() {
        return flag("singleNode");
    }

    public static boolean isKIPVirtualMachine() {
        return flag("kipVirtualMachine");
    }

    public static boolean isVLanRouted() {
        return flag("vlanRouted");
    }

    public static boolean isResolutionHalvedOnCpu() {
        return flag("resolutionHalvedOnCpu");
    }

    public static boolean isOffline() {
        return flag("offline");
    }

    public static boolean isKMX_3921Card() {
        return flag("kmx3921Card");
    }

    public static boolean isGpuLess() {
        return flag("gpuLess");
    }
}
