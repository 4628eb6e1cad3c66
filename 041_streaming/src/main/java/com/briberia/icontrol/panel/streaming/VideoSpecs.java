/*
 * Holds one shared table of eighteen frame sizes. As an interface field, it is implicitly public,
 * static and final, and any implementing or importing class can read it directly.
 */
package com.briberia.icontrol.panel.streaming;

import java.awt.Dimension;

public interface VideoSpecs
{
	/**
	 * Sizes repeat: 128x96, for example, sits at indexes 0, 4 and 11. A size therefore has to be
	 * looked up by its position, not by searching for the value.
	 */
	Dimension[] videoSize = {new Dimension(128, 96),
    							new Dimension(176, 144),
                                new Dimension(352, 288),
                                new Dimension(80, 64),
								new Dimension(128, 96),
                                new Dimension(176, 144),
                                new Dimension(240, 176),
                                new Dimension(320, 240),
                                new Dimension(352, 288),
                                new Dimension(640, 480),
                                new Dimension(80, 64),
								new Dimension(128, 96),
								new Dimension(160, 120),
                                new Dimension(176, 144),
                                new Dimension(240, 176),
                                new Dimension(320, 240),
                                new Dimension(352, 288),
                                new Dimension(640, 480)
                             };
}
