package com.briberia.commons.net;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits the path of a URI into its segments, each decoded: the segment "a%2Fb" of
 * "scheme://host/a%2Fb/c" is named "a/b".
 */
public class URIDecoder {

    private final List<Segment> segments = new ArrayList<Segment>();

    public URIDecoder(String uri) throws URISyntaxException {
        this(new URI(uri));
    }

    public URIDecoder(URI uri) throws URISyntaxException {
        String path = uri.getRawPath();
        if (path == null) {
            throw new URISyntaxException(uri.toString(), "no path to decode");
        }
        for (String raw : path.split("/")) {
            if (raw.length() > 0) {
                segments.add(new Segment(new URI("/" + raw).getPath().substring(1)));
            }
        }
    }

    /** The segment at this index (0 the first), or null. */
    public Segment getSegment(int index) {
        return index >= 0 && index < segments.size() ? segments.get(index) : null;
    }

    public int getSegmentCount() {
        return segments.size();
    }

    /** One decoded segment of the path. */
    public static class Segment {

        private final String name;

        Segment(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
