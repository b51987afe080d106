/*
 * Builds the category-details, weekly-details and tag endpoint URLs by formatting one id into a
 * fixed path.
 */
package com.valredor.market;

/**
 * Building Url Class!
 *
 */
public final class ApiUrls {
    /**
     * The id goes in as given, without URL encoding, and a null id becomes the text null in the
     * path.
     */
    public static final String getCategoryDetailsUrl(final String categoryId) {
        return String.format("http://api.gallery.example/api/category/details/%s",
                categoryId);
    }

    public static final String getWeeklyDetailsUrl(final String weeklyId) {
        return String.format("http://api.gallery.example/api/weekly/details/%s",
                weeklyId);
    }
    public static final String getTagUrl(final String tagId) {
        return String.format("http://api.gallery.example/api/tag/%s",
                tagId);
    }
}
