package com.briberia.common.gui;

import com.briberia.common.Resource;

import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

import org.apache.log4j.Logger;

/**
 * Plays the sounds of the user interface. A sound is named by a key, such as "ClickSound", whose
 * value in the registered resource bundles is the path of an audio resource; a key without a
 * value plays nothing. Sounds can be switched off.
 */
public class MirandaSoundFactory
{
    private static final Logger log = Logger.getLogger(MirandaSoundFactory.class);

    private static volatile boolean enabled = true;

    public static boolean isEnabled()
    {
        return enabled;
    }

    public static void setEnabled(boolean on)
    {
        enabled = on;
    }

    /** Plays the sound of this key in the background, when sounds are on and the key has one. */
    public static void play(String key)
    {
        if (!enabled) {
            return;
        }
        String path = Resource.getString(key);
        URL url = path.equals(key) ? null : MirandaSoundFactory.class.getClassLoader().getResource(path.trim());
        if (url == null) {
            return;
        }
        try {
            AudioInputStream in = AudioSystem.getAudioInputStream(url);
            final Clip clip = AudioSystem.getClip();
            clip.open(in);
            clip.addLineListener(new LineListener() {
                public void update(LineEvent event) {
                    if (event.getType() == LineEvent.Type.STOP) {
                        clip.close();
                    }
                }
            });
            clip.start();
        } catch (Exception x) {
            log.debug("play - cannot play " + key + ": " + x);
        }
    }
}
