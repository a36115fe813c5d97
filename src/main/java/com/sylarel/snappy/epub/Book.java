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
 * The metadata of an EPUB file, read by {@link #getBookMetaData}.
 */
public class Book {

    private final String opfPath;
    private String title = "";
    private String creator = "";
    private String language = "";
    private String publisher = "";
    private String identifier = "";

    private Book(String opfPath) {
        this.opfPath = opfPath;
    }

    /**
     * Reads the EPUB at path: META-INF/container.xml names the package (OPF) file, whose
     * metadata gives dc:title, dc:creator, dc:language, dc:publisher and dc:identifier.
     * Throws IOException when the file is not a readable EPUB.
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
            ZipEntry opf = zip.getEntry(opfPath);
            if (opf == null) {
                throw new IOException("Not an EPUB file: " + opfPath + " is missing");
            }
            Book book = new Book(opfPath);
            readMetadata(zip, opf, book);
            return book;
        } finally {
            zip.close();
        }
    }

    private static String readOpfPath(ZipFile zip, ZipEntry container) throws IOException {
        InputStream in = zip.getInputStream(container);
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "rootfile".equals(localName(parser.getName()))) {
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

    private static void readMetadata(ZipFile zip, ZipEntry opf, Book book) throws IOException {
        InputStream in = zip.getInputStream(opf);
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, null);
            boolean inMetadata = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String name = localName(parser.getName());
                    if ("metadata".equals(name)) {
                        inMetadata = true;
                    } else if (inMetadata) {
                        String text = parser.next() == XmlPullParser.TEXT ? parser.getText().trim() : "";
                        if ("title".equals(name) && book.title.isEmpty()) {
                            book.title = text;
                        } else if ("creator".equals(name) && book.creator.isEmpty()) {
                            book.creator = text;
                        } else if ("language".equals(name) && book.language.isEmpty()) {
                            book.language = text;
                        } else if ("publisher".equals(name) && book.publisher.isEmpty()) {
                            book.publisher = text;
                        } else if ("identifier".equals(name) && book.identifier.isEmpty()) {
                            book.identifier = text;
                        }
                    }
                } else if (event == XmlPullParser.END_TAG && "metadata".equals(localName(parser.getName()))) {
                    break;
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException("Bad package file: " + e.getMessage(), e);
        } finally {
            in.close();
        }
    }

    private static String localName(String name) {
        return name == null ? "" : name.substring(name.indexOf(':') + 1);
    }

    public String getOpfPath() {
        return opfPath;
    }

    public String getTitle() {
        return title;
    }

    public String getCreator() {
        return creator;
    }

    public String getLanguage() {
        return language;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getIdentifier() {
        return identifier;
    }
}
