package com.sylarel.snappy.epub;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the EPUB book the bridge's openEpubFile downloaded ("filename", its path): the zip is
 * unpacked into the cache, META-INF/container.xml names the package document, and its spine gives
 * the order of the XHTML documents, shown one at a time in a WebView (with their images and
 * styles) with previous/next buttons; the page uses the colours "headerBarBackgroundColor" and "headerBarTextColor"; titled with "pageName".
 */
public class ReaderActivity extends AppCompactView {
    private WebView webView;
    private TextView chapterView;
    private Button previous, next;
    private final List<File> chapters = new ArrayList<>();
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_epub_reader);
        setTitle(getIntent().getStringExtra("pageName"));
        webView = findViewById(R.id.readerWebView);
        chapterView = findViewById(R.id.readerChapter);
        previous = findViewById(R.id.readerPrevious);
        next = findViewById(R.id.readerNext);
        webView.getSettings().setAllowFileAccess(true);
        String background = getIntent().getStringExtra("headerBarBackgroundColor");
        if (background != null) {
            int color = getObjColor(background);
            findViewById(R.id.readerRoot).setBackgroundColor(color);
            webView.setBackgroundColor(color);
        }
        String text = getIntent().getStringExtra("headerBarTextColor");
        if (text != null) {
            chapterView.setTextColor(getObjColor(text));
        }
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(current - 1);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(current + 1);
            }
        });
        previous.setEnabled(false);
        next.setEnabled(false);
        final String filename = getIntent().getStringExtra("filename");
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> spine = null;
                try {
                    spine = unpack(new File(filename), new File(getCacheDir(), "epub"));
                } catch (Exception e) {
                    Log.e("ReaderActivity", "cannot read " + filename + ": " + e);
                }
                final List<File> found = spine;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        if (found == null || found.isEmpty()) {
                            chapterView.setText(R.string.screens_epub_error);
                            Toast.makeText(ReaderActivity.this, R.string.screens_epub_error, Toast.LENGTH_SHORT).show();
                        } else {
                            chapters.addAll(found);
                            show(0);
                        }
                    }
                });
            }
        }).start();
    }

    void show(int index) {
        if (index < 0 || index >= chapters.size()) {
            return;
        }
        current = index;
        File chapter = chapters.get(index);
        webView.loadUrl("file://" + chapter.getAbsolutePath());
        chapterView.setText(getString(R.string.screens_page_of, index + 1, chapters.size()));
        previous.setEnabled(index > 0);
        next.setEnabled(index < chapters.size() - 1);
    }

    /** Unpacks the book into dir (emptied first) and returns its spine documents in order. */
    static List<File> unpack(File book, File dir) throws Exception {
        deleteTree(dir);
        dir.mkdirs();
        String root = dir.getCanonicalPath() + File.separator;
        String opfPath;
        ZipFile zip = new ZipFile(book);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue; // an entry pointing outside the folder
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    os.write(buffer, 0, n);
                }
                os.close();
                in.close();
            }
            ZipEntry container = zip.getEntry("META-INF/container.xml");
            opfPath = container == null ? null : Book.readOpfPath(zip, container);
        } finally {
            zip.close();
        }
        if (opfPath == null) {
            return new ArrayList<>();
        }
        File opf = new File(dir, opfPath);
        // The package document: manifest items by id, then the spine's itemrefs in order.
        Map<String, String> items = new HashMap<>();
        List<String> order = new ArrayList<>();
        XmlPullParser parser = parser(opf);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if ("item".equals(localName(parser))) {
                items.put(parser.getAttributeValue(null, "id"), parser.getAttributeValue(null, "href"));
            } else if ("itemref".equals(localName(parser))) {
                order.add(parser.getAttributeValue(null, "idref"));
            }
        }
        List<File> spine = new ArrayList<>();
        for (String id : order) {
            String href = items.get(id);
            if (href == null) {
                continue;
            }
            int hash = href.indexOf('#');
            if (hash >= 0) {
                href = href.substring(0, hash);
            }
            File document = new File(opf.getParentFile(), URLDecoder.decode(href, "UTF-8"));
            if (document.getCanonicalPath().startsWith(root) && document.isFile()) {
                spine.add(document);
            }
        }
        return spine;
    }

    private static XmlPullParser parser(File file) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new java.io.StringReader(read(new FileInputStream(file))));
        return parser;
    }

    /** The tag name without a namespace prefix ("opf:item" is "item"). */
    private static String localName(XmlPullParser parser) {
        String name = parser.getName();
        return name.substring(name.indexOf(':') + 1);
    }

    static String read(InputStream in) throws IOException {
        try {
            return IOUtils.toString(in, "UTF-8");
        } finally {
            in.close();
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
