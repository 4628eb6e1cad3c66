package com.briberia.adapters.streaming.resolver.uri;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.adapters.streaming.resolver.data.LanguageSetting;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.streaming.ElementaryStreamBean;
import com.briberia.monako.data.bean.streaming.ElementaryStreamType;
import com.briberia.monako.data.bean.streaming.ProgramBean;
import com.briberia.monako.data.bean.streaming.StreamSourceBean;

/**
 * Reads the streaming video URIs of the wall: such a URI names its stream source by the source's
 * UUID, as its host or one of its path segments.
 */
public final class StreamingUriHelper {

    private static final Log log = LogFactory.getLog(StreamingUriHelper.class);

    private StreamingUriHelper() {
    }

    /** The friendly name of the stream source of that URI; null when it names none. */
    public static String getStreamSourceFriendlyName(String uri) {
        try {
            URI parsed = URI.create(uri);
            BeanDAO<StreamSourceBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.STREAM_SOURCE_BEAN);
            String path = parsed.getPath() == null ? "" : parsed.getPath();
            String candidates = (parsed.getHost() == null ? "" : parsed.getHost()) + "/" + path;
            for (String candidate : candidates.split("/")) {
                if (candidate.length() == 0) {
                    continue;
                }
                try {
                    StreamSourceBean source = dao.retrieve(candidate);
                    if (source != null) {
                        return source.getFriendlyName();
                    }
                } catch (NotFoundException e) {
                    // not this segment
                }
            }
        } catch (Exception e) {
            log.warn("getStreamSourceFriendlyName - cannot read " + uri + ": " + e);
        }
        return null;
    }

    /** The segments of a URI (its host, then its path segments) that may name a bean by UUID. */
    private static List<String> getSegments(String uri) {
        List<String> segments = new ArrayList<String>();
        URI parsed = URI.create(uri);
        String candidates = (parsed.getHost() == null ? "" : parsed.getHost()) + "/"
                + (parsed.getPath() == null ? "" : parsed.getPath());
        for (String candidate : candidates.split("/")) {
            if (candidate.length() != 0) {
                segments.add(candidate);
            }
        }
        return segments;
    }

    /**
     * The elementary streams of that type of the stream named by the URI, by index: those of the
     * program it names, else those of every program of the stream source it names. A program's
     * beans lie under "/" and its stream source's UUID, a stream's under "/" and its program's.
     */
    public static List<ElementaryStreamBean> getAvailableElementaryStreams(String uri, ElementaryStreamType type) {
        List<ElementaryStreamBean> result = new ArrayList<ElementaryStreamBean>();
        if (uri == null || uri.length() == 0) {
            return result;
        }
        try {
            List<String> segments = getSegments(uri);
            List<ProgramBean> allPrograms = DAOManager.getFactory().getBeanDAO(BeanClassEnum.PROGRAM_BEAN).getAllBeans();
            List<String> programPaths = new ArrayList<String>();
            for (ProgramBean program : allPrograms) {
                if (segments.contains(program.getUUID())) {
                    programPaths.add("/" + program.getUUID());
                }
            }
            if (programPaths.isEmpty()) {
                for (ProgramBean program : allPrograms) {
                    String path = program.getPath() == null ? "" : program.getPath();
                    if (path.startsWith("/") && segments.contains(path.substring(1))) {
                        programPaths.add("/" + program.getUUID());
                    }
                }
            }
            for (ElementaryStreamBean stream : DAOManager.getFactory().getBeanDAO(BeanClassEnum.ELEMENTARY_STREAM_BEAN).getAllBeans()) {
                if (stream.getElementaryStreamType() == type && programPaths.contains(stream.getPath())) {
                    result.add(stream);
                }
            }
        } catch (Exception e) {
            log.warn("getAvailableElementaryStreams - cannot read " + uri + ": " + e);
        }
        Collections.sort(result, new Comparator<ElementaryStreamBean>() {
            public int compare(ElementaryStreamBean bean1, ElementaryStreamBean bean2) {
                return bean1.getIndex() - bean2.getIndex();
            }
        });
        return result;
    }

    /** The URI of each elementary stream of that type: the stream's URI and its PID. */
    public static List<String> getAvailableElementaryStreamUris(String uri, ElementaryStreamType type) {
        List<String> uris = new ArrayList<String>();
        for (ElementaryStreamBean stream : getAvailableElementaryStreams(uri, type)) {
            uris.add(uri + "/" + stream.getPid());
        }
        return uris;
    }

    /**
     * The language codes of each subtitling stream of that type, comma separated, by PID in
     * stream order. The data layer holds no language of a stream, so each list is empty and a
     * stream is chosen by its index.
     */
    public static Map<Integer, String> getAvailableBitmapLanguagesWithPID(String uri, ElementaryStreamType type) {
        Map<Integer, String> languages = new LinkedHashMap<Integer, String>();
        for (ElementaryStreamBean stream : getAvailableElementaryStreams(uri, type)) {
            languages.put(Integer.valueOf(stream.getPid()), "");
        }
        return languages;
    }

    /** The language codes of each subtitling stream of that type, in stream order. */
    public static List<String> getAvailableSubtitleLanguages(String uri, ElementaryStreamType type) {
        return new ArrayList<String>(getAvailableBitmapLanguagesWithPID(uri, type).values());
    }

    /** A stream-index language setting for each subtitling stream of that type, with its PID. */
    public static List<LanguageSetting> getAvailableBitmapLanguages(String uri, ElementaryStreamType type) {
        List<LanguageSetting> settings = new ArrayList<LanguageSetting>();
        int index = 0;
        for (Integer pid : getAvailableBitmapLanguagesWithPID(uri, type).keySet()) {
            LanguageSetting setting = new LanguageSetting(Integer.toString(++index), type);
            setting.setPidStream(pid);
            settings.add(setting);
        }
        return settings;
    }

    /** The URI of the subtitling stream that the setting was resolved to. */
    public static String buildBitmapSubtitlingUri(String uri, LanguageSetting setting) {
        return uri + "/" + setting.getPidStream();
    }
}
