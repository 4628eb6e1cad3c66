package com.briberia.adapters.agent.gpi1501.uri;

import com.briberia.adapters.generic.UriResolver;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class Gpi1501UriHelper {

    private static final Logger log = Logger.getLogger("Gpi1501UriGenerator.class");

    private static final String GPI_1501_SCHEME = "agent.24000://";
    private static final String GPI_1501_AUTHORITY_LOCAL = "local";
    private static final Pattern GPI_1501_UUID_PATTERN = Pattern.compile(GPI_1501_SCHEME + GPI_1501_AUTHORITY_LOCAL + "/" + "([^#/]*).*");
    /**
     * Captures exactly one digit after "gpiIo", so indices 0 to 9 can be read back, while the
     * builders here only produce 0 to 7.
     */
    private static final Pattern GPI_IO_PATTERN = Pattern.compile(GPI_1501_SCHEME + GPI_1501_AUTHORITY_LOCAL + "/" + ".*gpiIo(\\d{1}).*");
    /**
     * Group 1 is everything after the first '#', so "a/b#healthStatus" gives "healthStatus".
     */
    private static final Pattern FRAGMENT_PATTERN = Pattern.compile("[^#]*#(.*)");

    private final UriResolver resolver = new UriResolver();



    public static final int GPI_IN_AMOUNT = 20;

    /**
     * Exclusive upper bound for the gpio index checked by getGpioDirectionUri and
     * getGpioOutControlUri.
     */
    public static final int GPI_IO_AMOUNT = 8;


    public static final String HEALTH_STATUS_FRAGMENT = "healthStatus";
    public static final String CARD_PRESENCE_FRAGMENT = "cardPresence";

    public static final String URS_PRESENCE_FRAGMENT = "ursPresence";
    public static final String URS_VALIDITY_FRAGMENT = "ursValidity";
    public static final String LTC_PRESENCE_FRAGMENT = "ltcPresence";
    public static final String GPI_IN_FRAGMENT = "gpiIn";
    public static final String GPI_IO = "gpiIo";

    public static final String GPI_IO_STATE_FRAGMENT = "gpiIoState";

    public static final String GPI_IO_DIRECTION_FRAGMENT = "gpi1501DirectionControl";

    public static final String GPI_IO_OUT_CONTROL = "gpi1501OutControl";

    public static final String TIMESTAMP_PATH = "timestamp";
    public static final String GPI_TIMESTAMP_FRAGMENT = "timestampSource";
    public static final String GPI_SMPTE309_FRAGMENT = "smpte309Support";



    private static Gpi1501UriHelper instance = null;

    private Gpi1501UriHelper() {
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static Gpi1501UriHelper getInstance() {
        if (instance == null) {
            instance = new Gpi1501UriHelper();
        }

        return instance;
    }


    /**
     * Appends "#fragment" to baseUri, parses the result and passes it through the resolver. It
     * logs and returns null when the string is not valid URI syntax, while an empty fragment
     * throws IllegalArgumentException before any parsing.
     */
    public URI getUri(String baseUri, String fragment) {

        StringBuilder sb = new StringBuilder(baseUri);
        appendFragment(sb, fragment);

        try {
            return resolver.getResolvedURI(new URI(sb.toString())).toURI();
        } catch (URISyntaxException e) {
            log.error("Unable to create URI for: " + sb.toString());
            return null;
        }

    }

    /**
     * Like the two-argument form, but inserts "/path" before the fragment, so "timestamp" and
     * "timestampSource" give base + "/timestamp#timestampSource".
     */
    public URI getUri(String baseUri, String path, String fragment) {

        StringBuilder sb = new StringBuilder(baseUri);
        sb.append('/');
        sb.append(path);

        appendFragment(sb, fragment);

        try {
            return resolver.getResolvedURI(new URI(sb.toString())).toURI();
        } catch (URISyntaxException e) {
            log.error("Unable to create URI for: " + sb.toString());
            return null;
        }

    }

    /**
     * Rejects null or empty fragments, so every built URI ends in a non-empty "#fragment".
     */
    private void appendFragment(StringBuilder sb, String fragment) {

        if (StringUtils.isEmpty(fragment)) {
            throw new IllegalArgumentException("Fragment cannot be empty; fragment=" + fragment);
        }

        sb.append('#');
        sb.append(fragment);

    }

    public String parseDeviceBeanUuid(String baseUri) {

        if (StringUtils.isEmpty(baseUri)) {
            throw new IllegalArgumentException("baseUri cannot be empty");
        }

        // matches() needs the whole string to fit, so a baseUri without the local scheme and
        // authority prefix falls through to the exception below.
        Matcher m = GPI_1501_UUID_PATTERN.matcher(baseUri);
        if (m.matches()) {
            return m.group(1);
        }

        throw new IllegalArgumentException("parseDeviceBeanUuid - invalid baseUri: " + baseUri);
    }

    /**
     * Returns the single digit after "gpiIo", for example 3 for ".../gpiIo3#gpi1501OutControl", or
     * -1 when the URI has no such segment or has another prefix.
     */
    public int getGpioIndexFromUri(String uri) {

        if (StringUtils.isEmpty(uri)) {
            throw new IllegalArgumentException("uri cannot be empty");
        }

        Matcher m = GPI_IO_PATTERN.matcher(uri);
        if (m.matches()) {
            return Integer.parseInt(m.group(1));
        }

        return -1;
    }

    /**
     * @param uri
     *
     * @return The fragment without the leading '#', e.g. healthStatus, or null when the uri is not
     *         owned by this helper or has no fragment
     */
    public String getFragmentFromUri(String uri) {

        // Only the scheme prefix is checked here, not the authority or the path.
        if (!isOwner(uri)) {
            return null;
        }

        // A URI without '#' fails this match and gives null.
        Matcher m = FRAGMENT_PATTERN.matcher(uri);
        if (m.matches()) {
            return m.group(1);
        }

        return null;
    }

    public boolean isOwner(String uri) {
        if (StringUtils.isEmpty(uri)) {
            return false;
        }

        return uri.startsWith(Gpi1501UriHelper.GPI_1501_SCHEME);
    }


    /**
     * @param baseUri
     * @param index   the GPI IO index
     *
     * @return uri of the GPI IO direction control
     */
    public String getGpioDirectionUri(String baseUri, int index) {
        if (baseUri == null) {
            throw new IllegalArgumentException("baseUri musn't be null");
        }

        // With GPI_IO_AMOUNT at 8, this accepts indices 0 to 7.
        if (index < 0 || index >= GPI_IO_AMOUNT) {
            throw new IllegalArgumentException("The index for the GPI IO direction is invalid.  Must be between 0 and " + (GPI_IO_AMOUNT - 1) + " Got: " + index);
        }


        // For index 2 this yields baseUri + "/gpiIo2#gpi1501DirectionControl".
        StringBuilder sb = new StringBuilder(baseUri);
        sb.append('/');
        sb.append(GPI_IO);
        sb.append(index);

        appendFragment(sb, GPI_IO_DIRECTION_FRAGMENT);

        return sb.toString();
    }



    /**
     * @param baseUri
     * @param index   the GPI IO index
     *
     * @return uri of the GPI IO out control
     */
    public String getGpioOutControlUri(String baseUri, int index) {
        if (baseUri == null) {
            throw new IllegalArgumentException("baseUri musn't be null");
        }

        if (index < 0 || index >= GPI_IO_AMOUNT) {
            throw new IllegalArgumentException("The index for the GPI IO direction is invalid.  Must be between 0 and " + (GPI_IO_AMOUNT - 1) + " Got: " + index);
        }


        // For index 5 this yields baseUri + "/gpiIo5#gpi1501OutControl".
        StringBuilder sb = new StringBuilder(baseUri);
        sb.append('/');
        sb.append(GPI_IO);
        sb.append(index);

        appendFragment(sb, GPI_IO_OUT_CONTROL);

        return sb.toString();
    }

    public String getTimestampSourceUri(String baseUri) {
        if (baseUri == null) {
            throw new IllegalArgumentException("baseUri musn't be null");
        }

        // Yields baseUri + "/timestamp#timestampSource"; the SMPTE 309 URI uses the same path with
        // a different fragment.
        StringBuilder sb = new StringBuilder(baseUri);
        sb.append('/');
        sb.append(TIMESTAMP_PATH);

        appendFragment(sb, GPI_TIMESTAMP_FRAGMENT);

        return sb.toString();
    }


    public String getSmpte309Uri(String baseUri) {
        if (baseUri == null) {
            throw new IllegalArgumentException("baseUri musn't be null");
        }

        StringBuilder sb = new StringBuilder(baseUri);
        sb.append('/');
        sb.append(TIMESTAMP_PATH);

        appendFragment(sb, GPI_SMPTE309_FRAGMENT);

        return sb.toString();
    }


    public String getLocalBaseUri(String uid) {

        if (uid == null) {
            throw new IllegalArgumentException("uid musn't be null");
        }

        StringBuilder sb = new StringBuilder(GPI_1501_SCHEME);
        sb.append(GPI_1501_AUTHORITY_LOCAL);
        sb.append('/');
        sb.append(uid);

        return sb.toString();
    }

}
