package com.briberia.monako.data.bean.federation;

import com.briberia.monako.data.bean.Bean;
import java.util.ArrayList;
import java.util.List;

/**
 * The frames that work together, by name.
 */
public class FederationBean extends Bean {

    private static final long serialVersionUID = 1L;

    private List<FrameBean> frames = new ArrayList<FrameBean>();

    public List<FrameBean> getFrames() {
        return frames;
    }

    public void setFrames(List<FrameBean> frames) {
        this.frames = frames;
    }

    /** The frame of the given name, or null when the federation has none. */
    public FrameBean getFrame(String name) {
        for (FrameBean frame : frames) {
            if (name != null && name.equals(frame.getName())) {
                return frame;
            }
        }
        return null;
    }
}
