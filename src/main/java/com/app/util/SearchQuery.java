package com.app.util;

import java.util.Locale;

/**
 * A search typed by the user: its words, each of which must start a word of a matching text,
 * ignoring case. The empty query matches everything.
 */
public final class SearchQuery {
    private final String[] terms;

    private SearchQuery(String text) {
        String trimmed = text == null ? "" : text.trim().toLowerCase(Locale.getDefault());
        this.terms = trimmed.length() == 0 ? new String[0] : trimmed.split("\\s+");
    }

    public static SearchQuery of(String text) {
        return new SearchQuery(text);
    }

    /** Also takes the text quoted by Pattern.quote (as the contacts screen gives it), searched for as typed. */
    public static SearchQuery parse(String text) {
        if (text != null && text.startsWith("\\Q") && text.endsWith("\\E")) {
            text = text.substring(2, text.length() - 2).replace("\\E\\\\E\\Q", "\\E");
        }
        return new SearchQuery(text);
    }

    public final boolean matches(String text) {
        if (terms.length == 0) {
            return true;
        }
        if (text == null) {
            return false;
        }
        String[] words = text.toLowerCase(Locale.getDefault()).split("\\s+");
        for (String term : terms) {
            boolean found = false;
            for (String word : words) {
                if (word.startsWith(term)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(terms);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SearchQuery && java.util.Arrays.equals(terms, ((SearchQuery) obj).terms);
    }
}
