package com.evtaza.app.utils;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The languages a member can speak, seek or record in, as listed by the language spinners
 * (R.array.languages: a prompt at position 0, then these names in this order), and their codes.
 */
public class LanguageUtils {

    private static final String[][] LANGUAGES = {
            {"Arabic", "ar"}, {"Cantonese", "can"}, {"Dutch", "nl"}, {"English", "en"}, {"French", "fr"},
            {"German", "de"}, {"Greek", "el"}, {"Gujarati", "gu"}, {"Hindi", "hi"}, {"Italian", "it"},
            {"Japanese", "ja"}, {"Korean", "ko"}, {"Mandarin", "man"}, {"Marathi", "mr"}, {"Persian", "fa"},
            {"Polish", "pl"}, {"Portuguese", "pt"}, {"Punjabi", "pa"}, {"Russian", "ru"}, {"Serbian", "sr"},
            {"Spanish", "es"}, {"Tamil", "ta"}, {"Telugu", "te"}, {"Thai", "th"}, {"Turkish", "tr"},
            {"Vietnamese", "vi"}, {"Wu", "wu"}};

    /**
     * Lower-case language code to its spinner position.
     */
    public static final Map<String, Integer> CODETOINDEX = new LinkedHashMap<>();

    static {
        for (int i = 0; i < LANGUAGES.length; i++) {
            CODETOINDEX.put(LANGUAGES[i][1], i + 1);
        }
    }

    /**
     * The code of a language name ("English" gives "en"); "" for a name not listed.
     */
    public static String getLanguageCode(String name) {
        for (String[] language : LANGUAGES) {
            if (language[0].equalsIgnoreCase(name.trim())) {
                return language[1];
            }
        }
        return "";
    }

    /**
     * The codes of language tags such as "EN X" (the code and the remove mark), in lower case.
     */
    public static Set<String> prepeareLanguagesCode(List<String> tags) {
        Set<String> codes = new LinkedHashSet<>();
        for (String tag : tags) {
            String code = tag.endsWith(" X") ? tag.substring(0, tag.length() - 2) : tag;
            codes.add(code.trim().toLowerCase(Locale.US));
        }
        return codes;
    }
}
