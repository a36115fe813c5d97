package com.sylarel.snappy.epub;

import android.content.Context;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * An EPUB file, checked by {@link #getBookMetaData} before ReaderActivity opens it.
 */
public class Book {

    private Book() {
    }

    /**
     * Checks the EPUB at path: META-INF/container.xml names the package (OPF) file, which must
     * be in the zip. Throws IOException when the file is not a readable EPUB.
     */
    public static Book getBookMetaData(Context context, String path) throws IOException {
        ZipFile zip = new ZipFile(path);
        try {
            ZipEntry container = zip.getEntry("META-INF/container.xml");
            if (container == null) {
                throw new IOException("Not an EPUB file: META-INF/container.xml is missing");
            }
            String opfPath = readOpfPath(zip, container);
            if (opfPath == null || opfPath.isEmpty()) {
                throw new IOException("Not an EPUB file: no rootfile in container.xml");
            }
            if (zip.getEntry(opfPath) == null) {
                throw new IOException("Not an EPUB file: " + opfPath + " is missing");
            }
            return new Book();
        } finally {
            zip.close();
        }
    }

    /** The package (OPF) file that container.xml names (its rootfile), or null. */
    static String readOpfPath(ZipFile zip, ZipEntry container) throws IOException {
        InputStream in = zip.getInputStream(container);
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().endsWith("rootfile")) {
                    return parser.getAttributeValue(null, "full-path");
                }
            }
            return null;
        } catch (XmlPullParserException e) {
            throw new IOException("Bad container.xml: " + e.getMessage(), e);
        } finally {
            in.close();
        }
    }
}
