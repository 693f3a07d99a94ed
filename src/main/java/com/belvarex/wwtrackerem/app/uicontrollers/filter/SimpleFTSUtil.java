/*
 * Splits search strings into lower-cased word tokens with a locale-aware word BreakIterator. Each
 * boundary segment is trimmed of spaces, has apostrophes turned into underscores and is
 * lower-cased. It is dropped when it ends up empty or is a single character that is neither letter
 * nor digit.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.filter;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SimpleFTSUtil {

    public static List<String> getStemmedWords(String... searchs) {
        return getStemmedWords(Locale.getDefault(), searchs);
    }

    private static List<String> getStemmedWords(Locale locale, String... searchs) {
        return getStemmedWords(locale, null, searchs);
    }

    /**
     * Keeps each non-null term whole in a HashSet, so duplicates collapse and order is lost; no
     * splitting happens here.
     */
    private static Set<String> getStemmedWordsCN(String[] searchs) {
        Set<String> stemmedSearchTerms = new HashSet<>();
        for (String term : searchs) {
            if (term != null && term != "") {
                stemmedSearchTerms.add(term);
            }
        }
        return stemmedSearchTerms;
    }

    /**
     * The iterator's boundaries cover every character, spaces and punctuation included, so the
     * cleanup steps decide what survives. For example, "Pão de queijo!" yields the segments "Pão",
     * " ", "de", " ", "queijo" and "!", and the method returns pão, de and queijo.
     */
    public static List<String> getStemmedWords(Locale locale,
            Map<String, String> som, String... searchs) {
        List<String> stemmedSearchTerms = new ArrayList<>();
        for (String term : searchs) {
            if (term != null && term != "") {
                BreakIterator breakIter = som == null ? BreakIterator.getWordInstance(locale) : BreakIterator.getWordInstance(locale);
                breakIter.setText(term);
                int start = breakIter.first();
                for (int end = breakIter.next(); end != BreakIterator.DONE; start = end, end = breakIter.next()) {
                    String word = cleanBadChars(term, start, end).toLowerCase(locale);
                    if (word.length() == 0) {
                        continue;
                    }
                    word = cleanPunctuations(word);
                    if(word.length() == 0) {
                        continue;
                    }
                    stemmedSearchTerms.add(word);
                }
            }
        }
        return stemmedSearchTerms;
    }

    /**
     * Copies the segment from strStart to strEnd and trims leading and trailing spaces. It
     * replaces each 0x27 character with 0x5f and returns an empty string when the segment held
     * only spaces.
     */
    private static String cleanBadChars(String s, int strStart, int strEnd) {
        boolean changed = false;
        int start = 0;
        int end = strEnd - strStart;
        char[] chars = new char[end];
        s.getChars(strStart, strEnd, chars, 0);
        for (; start < end && chars[start] == ' '; start++) {}
        for (; end > start && chars[end - 1] == ' '; end--) {}
        if (start != 0 || end != s.length()) {
            changed = true;
        }
        for (int i = start; i < end; i++) {
            switch (chars[i]) {
            case 0x27:
                chars[i] = 0x5f;
                changed = true;
                break;
            default:
                break;
            }
        }
        if (start == end) {
            s = "";
        } else if (changed) {
            s = new String(chars, start, end - start);
        }
        return s;
    }

    private static String cleanPunctuations(String term) {
        // The caller has already skipped empty words, so charAt(0) always has a character here;
        // words of two or more characters are kept as they are.
        if (term.length() <= 1 && !Character.isLetterOrDigit(term.charAt(0))) {
            return "";
        }
        return term;
    }
}
