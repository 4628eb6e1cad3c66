package com.briberia.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * A language of ISO 639-2, by its three letter code, as the transport stream descriptors name
 * languages.
 */
public class Language implements Comparable<Language> {

    private static Map<String, Language> languages;

    private final String langIsoCode;
    private final String langName;

    private Language(String langIsoCode, String langName) {
        this.langIsoCode = langIsoCode;
        this.langName = langName;
    }

    private static synchronized Map<String, Language> all() {
        if (languages == null) {
            Map<String, Language> map = new LinkedHashMap<String, Language>();
            String[] codes = Locale.getISOLanguages();
            for (int i = 0; i < codes.length; i++) {
                Locale locale = new Locale(codes[i]);
                try {
                    String iso3 = locale.getISO3Language();
                    map.put(iso3, new Language(iso3, locale.getDisplayLanguage(Locale.ENGLISH)));
                } catch (MissingResourceException e) {
                    // no three letter code for this one
                }
            }
            languages = map;
        }
        return languages;
    }

    /** All known languages. */
    public static Collection<Language> getLanguages() {
        return Collections.unmodifiableCollection(new ArrayList<Language>(all().values()));
    }

    /** The language of the three letter code, in any case; null if none has that code. */
    public static Language getLanguageFromIsoCode(String isoCode) {
        return isoCode == null ? null : all().get(isoCode.toLowerCase());
    }

    public String getLangIsoCode() {
        return langIsoCode;
    }

    public String getLangName() {
        return langName;
    }

    /** Orders by ISO code. */
    public int compareTo(Language other) {
        return langIsoCode.compareTo(other.langIsoCode);
    }

    public String toString() {
        return langName;
    }
}
