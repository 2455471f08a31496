package com.techappinnovation.lib.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement of the backend client library's helpers.
 */
public class Utility {
    private static final Pattern YOUTUBE = Pattern.compile(
            "(?:youtu\\.be/|youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|shorts/|live/|v/))([\\w-]{11})");

    /**
     * The video id of a YouTube link, or null.
     */
    public static String extractYoutubeId(String url) {
        Matcher m = YOUTUBE.matcher(url);
        return m.find() ? m.group(1) : null;
    }
}
