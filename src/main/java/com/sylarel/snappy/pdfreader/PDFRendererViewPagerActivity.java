/*
 * Shows a local PDF one page at a time. onCreate takes the File from the intent and either opens
 * it at once or, when the file is empty and an http(s) web URL is given, downloads it on a
 * background thread and opens it back on the main thread. openPdf keeps the file descriptor and
 * PdfRenderer open for the activity's lifetime, the pager adapter renders each page on demand
 * through renderPage, and onDestroy closes both. The share button sends the file through a
 * FileProvider URI, or the web URL as text when the file has no content.
 */
package com.sylarel.snappy.pdfreader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.exoplayer.ExoVideoPlayerActivity;
import com.sylarel.snappy.utils.FileDownloader;

import java.io.File;
import java.io.IOException;

/**
 * Pages through the PDF file the bridge's openPdfFile hands it ("tempFile", a File; "pdfUrls" is
 * its path), one page per ViewPager page, rendered with PdfRenderer. The caller only checks that
 * the device is online, so a file that is not there yet is first downloaded from "webURL".
 * Titled with "pagetitle"; "enableShare" "no" (or 0/false/off) hides the share button.
 */
public class PDFRendererViewPagerActivity extends AppCompactView {
    private ViewPager pager;
    private TextView pageNumber;
    private ProgressBar progressBar;
    private File pdfFile;
    private ParcelFileDescriptor descriptor;
    /**
     * Set in openPdf and closed in onDestroy; it stays null when the file never opened, which
     * getCount reads as zero pages.
     */
    private PdfRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_pdf_renderer);
        setTitle(getIntent().getStringExtra("pagetitle"));
        pager = findViewById(R.id.pdfPager);
        pageNumber = findViewById(R.id.pdfPageNumber);
        progressBar = findViewById(R.id.progressBar);
        // The instanceof check turns a missing or wrongly typed extra into a null file, which
        // leads to the error screen.
        Object file = getIntent().getSerializableExtra("tempFile");
        if (file instanceof File) {
            pdfFile = (File) file;
        }
        String share = getIntent().getStringExtra("enableShare");
        if (!ExoVideoPlayerActivity.isOff(share)) {
            setIcon2(android.R.drawable.ic_menu_share);
        }
        if (pdfFile == null) {
            showError();
            // Returns before any download or rendering, so the pager never gets an adapter.
            return;
        }
        final String webUrl = getIntent().getStringExtra("webURL");
        // Example: a zero-length file with an "https" URL takes the download branch, since
        // startsWith("http") also matches https. A non-empty file, or any file with no usable URL,
        // goes straight to openPdf, whose catch shows the error if the file cannot be opened.
        if (pdfFile.length() > 0 || webUrl == null || !webUrl.startsWith("http")) {
            openPdf();
        } else {
            // Network work stays off the main thread; the result is posted back because views and
            // the renderer are touched only there.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final boolean downloaded = download(webUrl, pdfFile);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Skips opening a renderer or touching views for a screen that is
                            // already closing.
                            if (isFinishing()) {
                                return;
                            }
                            if (downloaded) {
                                openPdf();
                            } else {
                                showError();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    static boolean download(String url, File target) {
        // Downloads into a sibling ".part" file and renames it only on success, so a failed or
        // partial download never leaves a non-empty target that the length check in onCreate would
        // open as complete.
        File part = new File(target.getPath() + ".part");
        if (FileDownloader.download(url, part.getPath()) && part.length() > 0 && part.renameTo(target)) {
            return true;
        }
        // Reached when the download fails, yields no bytes, or the rename fails; short-circuiting
        // skips the later checks, and any partial data is removed.
        part.delete();
        return false;
    }

    private void openPdf() {
        progressBar.setVisibility(View.GONE);
        try {
            descriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
            // Opening the descriptor and creating the renderer can both throw on a missing,
            // unreadable or non-PDF file; the catch shows the error instead of crashing.
            renderer = new PdfRenderer(descriptor);
        } catch (Exception e) {
            Log.e("PDFRenderer", "cannot open " + pdfFile + ": " + e);
            showError();
            return;
        }
        // The adapter reads renderer, so it is set only once the renderer exists.
        pager.setAdapter(new PdfPagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageNumber(position);
            }
        });
        // ViewPager does not report the first page as selected, so page 1 is shown directly.
        showPageNumber(0);
    }

    private void showPageNumber(int position) {
        // Positions are zero-based: position 0 in a 12-page file reads as page 1 of 12.
        pageNumber.setText(getString(R.string.screens_page_of, position + 1, renderer.getPageCount()));
    }

    private void showError() {
        progressBar.setVisibility(View.GONE);
        pageNumber.setText(R.string.screens_pdf_error);
        Toast.makeText(this, R.string.screens_pdf_error, Toast.LENGTH_SHORT).show();
    }

    /** Renders one page, as wide as the screen, into a white bitmap. */
    Bitmap renderPage(int index) {
        // PdfRenderer allows only one open page at a time, so the finally block closes it even
        // when rendering throws.
        PdfRenderer.Page page = renderer.openPage(index);
        try {
            int width = getResources().getDisplayMetrics().widthPixels;
            // Keeps the page's aspect ratio at screen width, computed in long to avoid int
            // overflow; both max calls keep the divisor and the height at least 1. Example: width
            // 1080 and a 612×792 page give 1080*792/612 = 1397.
            int height = Math.max(1, (int) ((long) width * page.getHeight() / Math.max(1, page.getWidth())));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // render draws only the page content, so this fill supplies the paper background.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } finally {
            page.close();
        }
    }

    class PdfPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return renderer == null ? 0 : renderer.getPageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page's key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            try {
                // Rendering runs on the main thread as pages are created; a page that fails stays
                // as an empty ImageView instead of breaking the pager.
                imageView.setImageBitmap(renderPage(position));
            } catch (Exception e) {
                Log.e("PDFRenderer", "page " + position + " not rendered: " + e);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void setIcon2OnClick() {
        Intent share = new Intent(Intent.ACTION_SEND);
        if (pdfFile != null && pdfFile.length() > 0) {
            // The content URI comes from FileProvider with the package name plus ".provider" as
            // the authority, and the read grant lets the receiving app open it.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", pdfFile);
            share.setType("application/pdf");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            share.setType("text/plain");
            // With no file content, the web URL is shared as text; that extra may be null.
            share.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("webURL"));
        }
        startActivity(Intent.createChooser(share, getString(R.string.screens_share)));
    }

    @Override
    protected void onDestroy() {
        try {
            if (renderer != null) {
                // The renderer is closed before the descriptor it reads from.
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
