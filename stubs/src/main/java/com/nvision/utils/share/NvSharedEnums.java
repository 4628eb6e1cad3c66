/*
 * Stand-in for the router maker's shared enumerations (com.nvision.utils.share), which no
 * registry serves. Only the device ids that the nv0016 driver names are listed; their values are
 * the device type bytes of the driver's own table (Np0016GSMDispatcher.deviceIDText).
 */
package com.nvision.utils.share;

public class NvSharedEnums {

    /** Router device types, by the device type byte a router reports in its system status. */
    public enum NvDeviceIDs {
        ndi8576(0x49),
        ndi8144(0x4b),
        ndi8576Plus(0x4c),
        ndi8140(0x4f);

        private final int id;

        NvDeviceIDs(int id) {
            this.id = id;
        }

        public int deviceID() {
            return id;
        }

        /** The device type of this byte, or null when the type is none of the above. */
        public static NvDeviceIDs getEnumByValue(int value) {
            for (NvDeviceIDs d : values()) {
                if (d.id == value) {
                    return d;
                }
            }
            return null;
        }
    }
}
