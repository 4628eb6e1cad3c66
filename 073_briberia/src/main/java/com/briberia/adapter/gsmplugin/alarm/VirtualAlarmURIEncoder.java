package com.briberia.adapter.gsmplugin.alarm;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * The alarm server names a virtual alarm "virtualAlarm://" followed by its name, form-encoded
 * (a space is '+'). An alarm URI that passes through the wall's resolver comes back normalized
 * (a space is "%20"); this gives back the descriptor under the server's own URI.
 */
public final class VirtualAlarmURIEncoder {

    public static final String SCHEME = "virtualAlarm";

    private VirtualAlarmURIEncoder() {
    }

    public static boolean isNormalizedVirtualAlarmUri(URI uri) {
        return uri != null && SCHEME.equals(uri.getScheme());
    }

    /**
     * The descriptor of the virtual alarm that the URI names, under the URI the alarm server gives
     * it; null when the URI names no virtual alarm.
     */
    public static AlarmDescriptor getAlarmDescriptor(URI uri) {
        if (!isNormalizedVirtualAlarmUri(uri)) {
            return null;
        }
        String name = uri.getRawSchemeSpecificPart();
        if (name.startsWith("//")) {
            name = name.substring(2);
        }
        try {
            name = URLDecoder.decode(name, "UTF-8");
            return new AlarmDescriptorImpl(new URI(SCHEME + "://" + URLEncoder.encode(name, "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
