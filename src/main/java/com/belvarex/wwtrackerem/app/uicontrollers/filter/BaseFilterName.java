package com.belvarex.wwtrackerem.app.uicontrollers.filter;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

/**
 * Common steps of the language filters: case folding, accent removal and splitting on the
 * spaces and odd symbols (`, ’, - ...) that names contain.
 */
public abstract class BaseFilterName implements FilterName {

    private static final String PUNCTUATION = "[\\s`'’\\-.,;:/()]+";

    protected String caseInsensitive(String name) {
        return name == null ? "" : name.toLowerCase();
    }

    protected String accentsInsensitive(String name) {
        return Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /** For a LIKE query: every run of symbols matches anything. */
    protected String punctuationInsensitiveDB(String name) {
        return name.trim().replaceAll(PUNCTUATION, "%");
    }

    protected List<String> punctuationInsensitive(String name) {
        List<String> list = new ArrayList<String>();
        for (String word : (name == null ? "" : name).split(PUNCTUATION)) {
            if (word.length() > 0) list.add(word);
        }
        return list;
    }
}
