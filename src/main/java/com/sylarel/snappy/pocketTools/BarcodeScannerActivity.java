/*
 * Shows a full-screen camera barcode scanner and routes the decoded text according to the
 * launching intent's extras. onResume starts the camera with this activity as the result handler,
 * and onPause stops it. handleResult removes the scanner view and then takes one of several
 * routes. It may call a JavaScript function in HomeActivity's shared web view chosen by the
 * RequestCode extra, pass the text to BarCodeScannerResult when frombarcodeReader is "true", or
 * open a URL found in the text; otherwise it swaps in a result layout. On that layout a custom
 * movement method turns taps on link spans into a phone call, a browser or WebviewActivity launch,
 * or an email intent.
 */
package com.sylarel.snappy.pocketTools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarel.snappy.HomeActivity;
import com.sylarel.snappy.R;
import com.sylarel.snappy.WebviewActivity;
import com.sylarel.snappy.customView.AppCompactView;
import com.google.zxing.Result;

import java.net.MalformedURLException;
import java.net.URL;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONObject;

public class BarcodeScannerActivity extends AppCompactView implements ZXingScannerView.ResultHandler {
    /**
     * These fields are static, so their values outlive a single instance. checkNativeBrowser holds
     * the text null when the extra is missing, and only "0" selects the system browser for URLs.
     */
    private static String headerTitle,checkNativeBrowser;
    private ZXingScannerView zXingScannerView;
    /**
     * Itemstr keeps "Item" only if the Language extra can't be parsed. Otherwise it takes
     * optString's value, which is empty when the key is missing.
     */
    String titleText,Itemstr="Item";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        getSupportActionBar().setHomeButtonEnabled(true);
        headerTitle=getIntent().getStringExtra("headerTitle");
        checkNativeBrowser = String.valueOf(getIntent().getStringExtra("checkNativeBrowser"));
        System.out.println("====  checkNativeBrowser : "+checkNativeBrowser);
        System.out.println("header name"+headerTitle);
        // Falls back to the app name so the title is never null or empty.
        if (headerTitle==null || headerTitle.isEmpty()) {
            headerTitle=getString(R.string.app_name);
        }
        setTitle(headerTitle);
        // Runs before any scan result arrives, so the labels used in handleResult are already set.
        changeLanguage();
        zXingScannerView = new ZXingScannerView(this);
        setLayoutView(zXingScannerView);
    }

    @Override
    public void handleResult(Result result) {
        // The scanner view is removed before any routing, so the camera preview disappears
        // whichever branch follows.
        ViewGroup viewGroup = (ViewGroup) zXingScannerView.getParent();
        viewGroup.removeView(zXingScannerView);
        // Each RequestCode branch escapes the text, calls its page function and finishes, and only
        // memberCard sends result.toString() instead of getText(). A missing RequestCode throws
        // inside this try and is logged. That case, like an unknown RequestCode, falls through to
        // the generic handling below.
        try {
            if (getIntent().getExtras().getString("RequestCode").equalsIgnoreCase("memberCard")) {
                String string = result.toString();
                HomeActivity.cordovaWebView.loadUrl("javascript:verifyqrcode('" + escapeJs(string) + "');");
                finish();
                return;
            } else if (getIntent().getExtras().getString("RequestCode").equalsIgnoreCase("loyaltyCard")) {
                String string = result.getText();
                HomeActivity.cordovaWebView.loadUrl("javascript:QrScannerSuccess('" + escapeJs(string) + "');");
                finish();
                return;
            } else if (getIntent().getExtras().getString("RequestCode").equalsIgnoreCase("couponCard")) {
                String string = result.getText();
                HomeActivity.cordovaWebView.loadUrl("javascript:QrScannerCouponSuccess('" + escapeJs(string) + "');");
                finish();
                return;
            } else if (getIntent().getExtras().getString("RequestCode").equalsIgnoreCase("formbuilder")) {
                String string = result.getText();
                HomeActivity.cordovaWebView.loadUrl("javascript:qrSuccess_FormBuilder('" + escapeJs(string) + "');");
                finish();
                return;
            } else if (getIntent().getExtras().getString("RequestCode").equalsIgnoreCase("sigupbarcode")) {
                String string = result.getText();
                HomeActivity.cordovaWebView.loadUrl("javascript:qrSuccess_signup('" + escapeJs(string) + "');");
                finish();
                return;
            } else if (getIntent().getExtras().getString("RequestCode").equalsIgnoreCase("serviceLoyalty")) {
                String string = result.getText();
                HomeActivity.cordovaWebView.loadUrl("javascript:serviceQrScanner('" + escapeJs(string) + "');");
                finish();
                return;
            } else if (getIntent().getExtras().getString("RequestCode").equalsIgnoreCase("notification_profile")) {
                String string = result.getText();
                HomeActivity.cordovaWebView.loadUrl("javascript:qrSuccess_profile('" + escapeJs(string) + "');");
                finish();
                return;
            } else if (getIntent().getExtras().getString("RequestCode").equalsIgnoreCase("services")) {
                String string = result.getText();
                HomeActivity.cordovaWebView.loadUrl("javascript:qrScannerServiceSuccess('" + escapeJs(string) + "');");
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When frombarcodeReader is present, only the value "true" leads to any further action.
        if (getIntent().getExtras().containsKey("frombarcodeReader")) {

            if (getIntent().getStringExtra("frombarcodeReader").equals("true")) {
                String vobile_dbString = getIntent().getStringExtra("barcode_url") + getIntent().getStringExtra("barcode_db");
                HomeActivity.cordovaWebView.loadUrl("javascript:BarCodeScannerResult('" + escapeJs(result.getText()) + "');");
                finish();
            }
        }else {
            if (result != null && result.getText().contains("http") && onWebResult(result.getText())) {
                // a proper URL in the text was opened; text with "http" but no proper URL is shown below
            }else{
                System.out.println("krishna scanner result" + result.getText());
                // Replaces the camera view with the result layout, so the ids looked up next exist
                // only after this call.
                setLayoutView(R.layout.activity_barcode_scanner);
                TextView textViewresult = findViewById(R.id.textView2);
                ImageView imageView = findViewById(R.id.imageView2);
                TextView textView1 = findViewById(R.id.textView);
                textView1.setText(titleText);
                textViewresult.setText(Itemstr+":" + result.getText());
                // With this movement method, touches go to the gesture listener instead of
                // LinkMovementMethod's own click handling.
                textViewresult.setMovementMethod(new TextViewClickMovement(this));
                // QR_CODE and DATA_MATRIX show the QR icon, and every other format shows the
                // barcode icon.
                if (result.getBarcodeFormat().toString().equals("QR_CODE") || result.getBarcodeFormat().toString().equals("DATA_MATRIX")) {
                    imageView.setBackgroundResource(R.drawable.qr_code);
                } else {
                    imageView.setBackgroundResource(R.drawable.bar_code);
                }
                RelativeLayout mainLayout = findViewById(R.id.relativeLayout);
                setAppBackground(this, mainLayout);
            }
        }
    }
    /**
     * Records the widget and text of each touch so the gesture listener can find the span under a
     * confirmed single tap. Returning false leaves the event unconsumed.
     */
    private class TextViewClickMovement extends LinkMovementMethod {

        private  final GestureDetector mGestureDetector;
        Context context;
        private Spannable mBuffer;
        private TextView mWidget;

        public TextViewClickMovement(Context context) {
            super();
            this.context = context;
            mGestureDetector = new GestureDetector(context, new SimpleOnGestureListener());
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            mWidget = widget;
            mBuffer = buffer;
            mGestureDetector.onTouchEvent(event);
            return false;
        }

        /**
         * Returning true from onDown lets the detector keep following the gesture and report
         * onSingleTapConfirmed.
         */
        class SimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
            /**
             * Holds the last token of a tapped span that parsed as a URL.
             */
            String checkUrl="";
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // An empty string comes back when no span is under the tap. Splitting it yields
                // one empty token, which fails URL parsing.
                String matchedText = getLinkText(mWidget, mBuffer, e);
                for (String s : matchedText.split("\\s+")) {
                    try {
                        //remember the token if it is a proper URL
                        new URL(s);
                        checkUrl = s;
                    } catch (MalformedURLException ex) {

                    }
                }

                // The checks run in the order phone, URL, email, so a span that matches the phone
                // pattern is dialed even if it also parses as a URL. The URL branches open the
                // whole span text, not just the token that parsed.
                if (Patterns.PHONE.matcher(matchedText).matches()) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + matchedText));
                    startActivity(intent);
                } else if (!checkUrl.equalsIgnoreCase("")) {
                    if (checkNativeBrowser.equalsIgnoreCase("0")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(matchedText));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("url", matchedText);
                        startActivity(intent);
                    }
                } else if (Patterns.EMAIL_ADDRESS.matcher(matchedText).matches()) {
                    // Email uses ACTION_SEND with a single-address EXTRA_EMAIL array.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setType("vnd.android.cursor.item/email");
                    String[] emailArray = new String[1];
                    emailArray[0] = matchedText;
                    intent.putExtra(Intent.EXTRA_EMAIL, emailArray);
                    startActivity(intent);
                }
                return false;
            }

            /**
             * Maps the touch point to a character offset by subtracting padding and adding scroll
             * to get layout coordinates, then looking up the line and horizontal offset. For
             * example, a touch at x 120 with 16 left padding and no scroll becomes x 104. Only the
             * first span at that offset is used.
             */
            private String getLinkText(TextView widget, Spannable buffer, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                String selectedSpanText = "";
                if (link.length != 0) {
                    selectedSpanText = buffer.subSequence(buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0])).toString();
                }
                return selectedSpanText;
            }
        }
    }
    private boolean onWebResult(String text) {
        boolean opened = false;
        // Repeats the onCreate fallback because onNewIntent can set headerTitle to null.
        if (headerTitle == null || headerTitle.equalsIgnoreCase("")) {
            headerTitle = getResources().getString(R.string.app_name);
        }
        for (String s : text.split("\\s+"))
        {
            try { //open URL if url is proper
                new URL(s);
                if(checkNativeBrowser.equalsIgnoreCase("0"))
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    startActivity(intent);
                    finish();
                }else {
                    HomeActivity.cordovaWebView.loadUrl("javascript: Appyscript.openWebView('"+escapeJs(s)+"', '"+escapeJs(headerTitle)+"');");
                    finish();
                }
                opened = true;
            } catch (MalformedURLException e) {
            }
        }
        return opened;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // This is the reverse of the slide used in onCreate, applied after finish so that it
        // animates the exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
    @Override
    public void setIcon1OnClick() {
        super.setIcon1OnClick();
        // The first toolbar icon acts as back and shares its exit animation.
        onBackPressed();
    }
    /**
     * Reads the labels from the Language extra as JSON. A missing or invalid extra throws and is
     * logged, leaving titleText null and Itemstr at "Item".
     */
    private void changeLanguage() {
        try {
            String lang = getIntent().getStringExtra("Language");
            Log.i("BarcodeScannerActivity","Lang"+lang);
            JSONObject json = new JSONObject(lang);
            titleText = json.optString("scanned_result");
            Itemstr = json.optString("scanned_item");
        } catch (Exception e) {
            Log.e("BarcodeScannerActivity","Lang"+e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set before startCamera so that decoded results reach handleResult.
        // onPause stops the camera while the activity is hidden.
        zXingScannerView.setResultHandler(this);
        zXingScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        zXingScannerView.stopCamera();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only headerTitle is refreshed here. The other extras are still read through getIntent(),
        // which this method doesn't replace.
        headerTitle = intent.getExtras().getString("headerTitle");
    }

    // escapes a value for use inside a single-quoted JavaScript string
    private static String escapeJs(String value) {
        // The backslash pass comes first. Doing it later would double the backslashes added for
        // quotes and line breaks.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

}
