package com.briberia.monako.data.bean.streaming;

/**
 * Splits the URLs of the HTTP (HLS) streams: the base URL (without its parameters), the
 * parameters, and the name of a profile of a master playlist.
 */
public final class HttpUrlHelper {

    private HttpUrlHelper() {
    }

    /** The URL without its parameters (what follows the first '?'). */
    public static String getBaseUrl(String url) {
        if (url == null) {
            return null;
        }
        int q = url.indexOf('?');
        return q < 0 ? url : url.substring(0, q);
    }

    /** The parameters of the URL (without the '?'), or an empty string. */
    public static String getUrlParams(String url) {
        if (url == null) {
            return "";
        }
        int q = url.indexOf('?');
        return q < 0 ? "" : url.substring(q + 1);
    }

    /**
     * The name of a profile: its URL relative to the folder of the master playlist when it is
     * under it, else the last part of its path; the parameters are left out.
     */
    public static String getProfileName(String masterUrl, String profileUrl) {
        String profile = getBaseUrl(profileUrl);
        if (profile == null) {
            return null;
        }
        String master = getBaseUrl(masterUrl);
        if (master != null) {
            String folder = master.substring(0, master.lastIndexOf('/') + 1);
            if (folder.length() > 0 && profile.startsWith(folder)) {
                return profile.substring(folder.length());
            }
        }
        return profile.substring(profile.lastIndexOf('/') + 1);
    }
}
