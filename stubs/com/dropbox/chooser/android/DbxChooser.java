/* Stand-in for the Dropbox Chooser SDK (not served from Maven Central): only the members this app calls.
   A chosen file comes back as the extras of a result intent (see Result). */
package com.dropbox.chooser.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The file chooser. */
public class DbxChooser {

    /** What kind of link the chooser returns. */
    public enum ResultType {
    }

    /**
     * The file chosen, read from the extras of the chooser's result intent: {@link #EXTRA_LINK},
     * {@link #EXTRA_NAME}, {@link #EXTRA_SIZE} (long), {@link #EXTRA_ICON} and
     * {@link #EXTRA_THUMBNAILS} (a Bundle from size names such as "64x64" to URLs). Links may be
     * given as String or Uri.
     */
    public static class Result {
        public static final String EXTRA_LINK = "com.dropbox.chooser.android.extra.LINK";
        public static final String EXTRA_NAME = "com.dropbox.chooser.android.extra.NAME";
        public static final String EXTRA_SIZE = "com.dropbox.chooser.android.extra.SIZE";
        public static final String EXTRA_ICON = "com.dropbox.chooser.android.extra.ICON";
        public static final String EXTRA_THUMBNAILS = "com.dropbox.chooser.android.extra.THUMBNAILS";

        private final Uri link;
        private final String name;
        private final long size;
        private final Uri icon;
        private final Map<String, Uri> thumbnails;

        public Result(Intent intent) {
            Bundle extras = intent == null || intent.getExtras() == null ? new Bundle() : intent.getExtras();
            link = uri(extras.get(EXTRA_LINK));
            name = extras.getString(EXTRA_NAME);
            size = extras.getLong(EXTRA_SIZE, -1L);
            icon = uri(extras.get(EXTRA_ICON));
            Map<String, Uri> thumbs = new HashMap<>();
            Bundle thumbnailExtras = extras.getBundle(EXTRA_THUMBNAILS);
            if (thumbnailExtras != null) {
                for (String key : thumbnailExtras.keySet()) {
                    Uri thumbnail = uri(thumbnailExtras.get(key));
                    if (thumbnail != null) {
                        thumbs.put(key, thumbnail);
                    }
                }
            }
            thumbnails = Collections.unmodifiableMap(thumbs);
        }

        private static Uri uri(Object value) {
            if (value instanceof Uri) {
                return (Uri) value;
            }
            return value == null ? null : Uri.parse(value.toString());
        }

        public Uri getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        /** Size in bytes, or -1 if not given. */
        public long getSize() {
            return size;
        }

        public Uri getIcon() {
            return icon;
        }

        public Map<String, Uri> getThumbnails() {
            return thumbnails;
        }
    }
}
