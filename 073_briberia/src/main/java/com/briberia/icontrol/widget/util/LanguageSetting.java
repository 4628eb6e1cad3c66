package com.briberia.icontrol.widget.util;

import com.briberia.common.util.Language;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * A class for encapsulating a Stream or Language setting as specified in
 * the common page.xsd schema definition, under 'languageCode'.
 * If the type is streamIndexBased, then the instance is based on a
 * number that chooses the DVB stream language index starting with 1.
 * Otherwise, an int (defaulting to zero) holds the
 * language index starting from 0. 
 * The index stands for the multiple use of the same language in a DVB stream
 * @see com.briberia.common.util.Language
 *
 */
public class LanguageSetting implements Serializable, Comparable<LanguageSetting> {

	private static final long serialVersionUID = -8370194416226798723L;
	
	// True if Xedit is running
	private static final boolean XEDIT_IS_RUNNING = Boolean.getBoolean("com.briberia.medit.isRunning");
	
	public enum LanguageSettingType {streamIndexBased, languageIndexBased}

	// Max no of DVB stream indexed languages
	public static final int MAX_PID_INDEX_LANGUAGES = 12;
	
	/**
	 * Both maps are built on first use and hold shared instances; the static clear methods mutate
	 * these instances in place, so changes are seen by every holder of the collections.
	 */
	private static Map<String, LanguageSetting> streamIndexedLanguages = null;
	private static Map<String, LanguageSetting> pureLanguages = null;

	// Class fields
	private LanguageSettingType langSettingType;
	private int index;	
	private Language language; // Must be null for stream indexed languages
	private boolean isContextual;	// For editing purposes

	/**
	 * Lazy initialization for the map for stream indexed languages
	 * @return Map<String intToString, LanguageSetting> streamIndexedLanguages
	 */
	private static Map<String, LanguageSetting> getStreamIndexedLanguagesMap () {
		if (streamIndexedLanguages == null) {
			synchronized (LanguageSetting.class) {
				// The second null check inside the lock stops two threads from both building the
				// map, and the field is assigned only after the local map is complete.
				if (streamIndexedLanguages == null) {
					Map<String, LanguageSetting> temp = 
						new HashMap<String, LanguageSetting>(LanguageSetting.MAX_PID_INDEX_LANGUAGES);
					for (int i = 1; i <= LanguageSetting.MAX_PID_INDEX_LANGUAGES; i++) {
						// Format the language code to keep the alphabetical order
						String langCode = ((i < 10) ? " " : "") + i;
						temp.put(langCode, new LanguageSetting(langCode));
					}
					streamIndexedLanguages = temp;
				}
			}
		}
		return streamIndexedLanguages;
	}
	
	/**
	 * Lazy initialization for the map for pure languages
	 * @return Map<String isoCode, LanguageSetting> pureLanguages
	 */
	private static Map<String, LanguageSetting> getPureLanguagesMap() {
		if (pureLanguages == null) {
			synchronized (LanguageSetting.class) {
				if (pureLanguages == null) {
					// Keyed by ISO code; if two languages share a code, the later one replaces the
					// earlier.
					Collection<Language> languages = Language.getLanguages();
					Map<String, LanguageSetting> temp = new HashMap<String, LanguageSetting>(languages.size());
					for (Language language : languages) {
						String langCode = language.getLangIsoCode();
						temp.put(langCode, new LanguageSetting(langCode));
					}
					pureLanguages = temp;
				}
			}
		}
		return pureLanguages;
	}
	
	/**
	 * A live values view of a HashMap, in no particular order; callers needing order must sort,
	 * using compareTo.
	 */
	public static Collection<LanguageSetting> getStreamIndexedLanguageSettings() {
		return getStreamIndexedLanguagesMap().values();
	}
	
	public static Collection<LanguageSetting> getPureLanguageSettings() {
		return getPureLanguagesMap().values();
	}
	
	/**
	 * Clear the contextual information for all language settings. Used at editing time.
	 */
	public static void clearContextInformation() {
		// setContextual has no effect unless Xedit is running, so outside Xedit this leaves every
		// flag unchanged.
		for (LanguageSetting langSetting : getStreamIndexedLanguageSettings()) {
			langSetting.setContextual(false);
		}
		for (LanguageSetting langSetting : getPureLanguageSettings()) {
			langSetting.setContextual(false);
		}
	}
	
	/**
	 * Clear the Language for all the pid indexed languages.
	 */
	public static void clearLangCodeForPidIndexed() {
		for (LanguageSetting langSetting : getStreamIndexedLanguageSettings()) {
			langSetting.clearLanguage();
		}
	}
	
	/**
	 * A convenience method that returns a new language setting for a given language code.
	 * @param langCode
	 * @return LanguageSetting for input string.
	 */
	public static LanguageSetting getLanguageFromIsoCode(String langCode) {
		// Always a new instance, not the cached one from the maps; equals and hashCode still match
		// it by code.
		return new LanguageSetting(langCode);
	}
	
	/**
	 * A helper method that, within a given context (list of Strings where each String
	 * contains the languageCodes of the corresponding PID index)
	 * returns how often the first language of the given stream occurs in the preceding streams.
	 * @param streamIndex
	 * @param contextDvbLanguages
	 * @return The occurrence of the language for the given streamIndex.
	 */
	public static int getOccurencesFromContext(int streamIndex, List<String> contextDvbLanguages) {
		
		// Without assertions enabled, an out-of-range index fails at the get below instead.
		assert streamIndex < contextDvbLanguages.size() : "Invalid stream index.";
		
		int langOccurrences = 0; // Returned by this method
		
		// Take only the first occurrence in the context 
		// (in case more languages available for that stream)
		String theLangCode = contextDvbLanguages.get(streamIndex).split(",")[0];
		for (int pidIndex = 0; pidIndex < streamIndex; pidIndex++) {
			// Analyze current stream language settings...
			String streamLanguages = contextDvbLanguages.get(pidIndex);
			String[] langCodes = streamLanguages.split(",");
			
			for (String langCode : langCodes) {
				if (langCode.equals(theLangCode)) {
					langOccurrences++;
				}
			}
		}
		
		return langOccurrences;
	}
	
	/**
	 * A constructor for a new LanguageSetting instance
	 * @param langCode
	 */
	public LanguageSetting(String langCode) {
		// Throws on a null code. All-digit codes become stream settings; any other code is taken
		// as "iso" or "iso-n", where n must be an integer or parsing fails.
		if (StringUtils.isNumeric(langCode.trim())) {
			langSettingType = LanguageSettingType.streamIndexBased;
			language = null;
			index = Integer.parseInt(langCode.trim());
			// "1" gives index 0 and "12" gives index 11.
			index--;	// Streams are indexed from 1 to n
		} else {
			langSettingType = LanguageSettingType.languageIndexBased;
			// Check for an '-' and index
			int dashIndex = langCode.indexOf('-');
			index = 0;  // Default
			if (dashIndex != -1) {
				// "eng-2" gives index 1 and "eng" gives index 0, so "eng-1" also gives index 0 and
				// prints back as "eng".
				index = Integer.parseInt(langCode.substring(dashIndex + 1));
				index--; // Indexed from 0
				langCode = langCode.substring(0, dashIndex);
			}			
			language = Language.getLanguageFromIsoCode(langCode);
		}
	}

	/**
	 * Get the language code for this language setting.
	 * For stream indexed languages the code will be from 1 to MAX_PID_INDEX_LANGUAGES.
	 * @return String language setting code
	 */
	public String getLangSettingCode() {
		
		// Compose the language code: isoCode-index (where index is from 2 to MAX_INDEX)
		if (langSettingType == LanguageSettingType.languageIndexBased) {
			assert language != null : "Invalid language!";
			return language.getLangIsoCode() + 
			(index == 0 ? "" : "-" + Integer.toString(index + 1)); 
		} else {
			
			assert langSettingType == LanguageSettingType.streamIndexBased :
					"Invalid language setting type!";
			// Inverse of the constructor, but unpadded: index 0 gives "1", not the map key " 1".
			return Integer.toString(index + 1);
		}
	}
	
	public String getLangIsoCode() {
		// Null for stream settings until setLanguageForCode is called, and again after
		// clearLanguage.
		return language == null ? null : language.getLangIsoCode();
	}
	
	public LanguageSettingType getLanguageSettingType() {
		return langSettingType;
	}

	public void setLangSettingType(LanguageSettingType langSettingType) {
		this.langSettingType = langSettingType;
	}

	public int getIndex() {
		return index;
	}
	
	public void setIndex(int index) {
		// Changing the index changes the code, and with it equals and hashCode, so an instance
		// must not be changed while it sits in a hash-based set or is used as a map key.
		this.index = index;
		setContextual(true);
	}
	
	/**
	 * Clear the language value
	 */
	public void clearLanguage() {
		// Only for stream settings; a language-based setting without a language fails in
		// getLangSettingCode and toString.
		assert (langSettingType == LanguageSettingType.streamIndexBased);
		language = null;
	}
	
	public Language getLanguage() {
		return language;
	}
	
	/**
	 * Set the language
	 * @param langIsoCode
	 */
	public void setLanguageForCode(String langIsoCode) {
		assert (langSettingType == LanguageSettingType.streamIndexBased);
		language = Language.getLanguageFromIsoCode(langIsoCode);
		setContextual(true);	// Language was set
	}
	
	/**
	 * Set the contextual flag for this instance
	 * @param isContextual True if the language alignment was set within a context.
	 */
	public void setContextual(boolean isContextual) {
		// The flag changes only when the Xedit property was set at class load; otherwise it stays
		// false and toString never adds HTML.
		if(XEDIT_IS_RUNNING) {
			this.isContextual = isContextual;
		}
	}
	
	public int compareTo(LanguageSetting languageSetting) {
		LanguageSettingType otherLangSettingType = languageSetting.getLanguageSettingType();

		if (langSettingType != otherLangSettingType) {
			// All stream settings sort before all language-based settings.
			return (langSettingType == LanguageSettingType.streamIndexBased) ? -1 : 1;
		} else if (langSettingType == LanguageSettingType.streamIndexBased) {
			return index - languageSetting.getIndex();
		} else {
			// Common language index based
			int compResult = language.compareTo(languageSetting.language);
			if (compResult == 0 ) {
				// Same language: the base entry (index 0) sorts before "-2", "-3" and so on.
				compResult =  index - languageSetting.getIndex();
			}
			return compResult;
		}
	}
	
	@Override
	public String toString() {

		// Swing renders strings starting with <html> as HTML, so contextual entries show in bold.
		String prefix = isContextual ? "<html><b>" : "";
		String suffix = isContextual ? "</b></html>" : "";

		if (langSettingType == LanguageSettingType.streamIndexBased) {
			return prefix + "DVB stream " + getLangSettingCode() + 
			(language == null ? "" : ": " + language.getLangIsoCode()) + suffix;
		} else {
			assert (langSettingType == LanguageSettingType.languageIndexBased) :
				"Invalid language setting type!";
			assert language != null : "Invalid language!";
			return prefix + language.getLangName() + " (" +  language.getLangIsoCode() + ")" +
			(index == 0 ? "" : " " + (index + 1)) + suffix;
		}
	}
	
	@Override
	public boolean equals(Object that) {
		
		// Shortcut for the same objects
		if (this == that) {
			return true;
		}

		// Sanity check
		if (!(that instanceof LanguageSetting)) {
			return false;
		}
		
		LanguageSetting otherLang = (LanguageSetting) that;
		
		// Just compare the language setting codes
		return StringUtils.equals(getLangSettingCode(), otherLang.getLangSettingCode());
	}
	
	@Override
	public int hashCode() {
		String langSettingCode = getLangSettingCode();
		return langSettingCode == null ? 0 : langSettingCode.hashCode();
	}
	
}
