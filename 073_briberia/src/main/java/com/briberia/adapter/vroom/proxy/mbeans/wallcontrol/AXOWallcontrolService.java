package com.briberia.adapter.vroom.proxy.mbeans.wallcontrol;

import java.util.List;

import com.briberia.adapter.vroom.proxy.mbeans.X11HeadInfo;

/** What the wall control of the AXO cards says of their heads as a whole. */
public final class AXOWallcontrolService {

    private AXOWallcontrolService() {
    }

    /**
     * The rotation applied to the whole output, in degrees: "90" when a head of the configuration
     * is rotated, "0" otherwise.
     */
    public static String getGlobalRotationApplied(List<X11HeadInfo> config) {
        for (X11HeadInfo head : config) {
            if (head.isRotation()) {
                return "90";
            }
        }
        return "0";
    }
}
