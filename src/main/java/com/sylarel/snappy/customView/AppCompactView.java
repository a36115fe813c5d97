/*
 * Base activity that frames a screen in a shared header layout with a toolbar, title, back icon
 * and two optional buttons. onCreate reads the header settings from StaticData.jsonObject's
 * "appData" into fields, then styles the title, back icon and toolbar from them. Subclasses insert
 * content through setLayoutView, which may also serve a banner or Appyjump ad. They react to the
 * header buttons by overriding setIcon1OnClick, setIcon2OnClick and setIcon3OnClick. When a
 * configuration change reaches onConfigurationChanged, it stores the new orientation and builds
 * the header again, choosing the landscape or portrait header image.
 */
package com.sylarel.snappy.customView;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.sylarel.snappy.HomeActivity;
import com.sylarel.snappy.OntaskCompleted;
import com.sylarel.snappy.R;
import com.sylarel.snappy.advertisement.Ads_req_type;
import com.sylarel.snappy.advertisement.appyjump.Appyjump;
import com.sylarel.snappy.advertisement.googleAdmob.Admob;
import com.sylarel.snappy.appsheet.extensions.ContextExtensionKt;
import com.sylarel.snappy.utils.FileDownloader;
import com.sylarel.snappy.utils.StaticData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppCompactView extends AppCompatActivity {
    /**
     * Static, so it holds the toolbar of the most recently created instance;
     * setActionbarBackground(int) colors whichever toolbar that is.
     */
    public static Toolbar tb;
    /**
     * Cleared together with isVideoScreen when the back icon closes a screen.
     */
    public static boolean orientations =false;
    private String HeaderTextColor, Headerbackgroundcolor, HeaderbarImage, HeaderTitle, HeaderType, fontList, headerBarIconColor, headerFont, headerBarSize,Basefonturl;
    private int innerNavbarImagecheck, innerNavbarText, innerNavbarBlurImage;
    /**
     * Read only by setLayoutView(int), so NoAdvtActivity must be called before it to suppress ads.
     */
    private Boolean AdsEnableable = true;//appear first time default
    public static boolean isVideoScreen=false;
    /**
     * Stays empty unless a landscape configuration is seen; SetHeader treats every value other
     * than "LANDSCAPE" as portrait.
     */
    String orientation="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_header_layout);
        // The configured orientation lock is applied only when the ExoPlayer video flag is off.
        if(!HomeActivity.isExoPlayerVideoEnabled) {
            SetOrientation();
        }
        tb = findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        // Must run before the icon, title and header setup below, because they read the fields it
        // fills.
        HeaderInfoCollector();
        setIcon2Click();
        setIcon1Click();
        setIcon3Click();

        setWindowsColor();
        setTitle(this.HeaderTitle);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = "LANDSCAPE";
        }
        SetHeader();
        HomeBackable();
    }
    /**
     * INVISIBLE keeps the back icon's space in the layout, so the title does not shift.
     */
    public void disableBack() {
        ImageView icon1_button;
        icon1_button = findViewById(R.id.icon1_button);
        icon1_button.setVisibility(View.INVISIBLE);
    }

    private void setWindowsColor() {
    }

    public void NoAdvtActivity() {
        AdsEnableable = false;
    }

    /**
     * Each string setting is trimmed, or is "" when its key is absent. getInt throws on a missing
     * or non-numeric key, which skips every later assignment, so those fields stay null or 0.
     * getJSONObject throws when "appData" is missing, and the catch then leaves every field at its
     * default.
     */
    private void HeaderInfoCollector() {
        try {
            JSONObject appData = StaticData.jsonObject.getJSONObject("appData");
            if (appData != null) {
                String nav_image = "";
                this.HeaderType = appData != null && appData.has("headerBarType") && appData.getString("headerBarType") != null ? appData.getString("headerBarType").trim() : "";
                this.HeaderTitle = appData != null && appData.has("headerBarTitle") && appData.getString("headerBarTitle") != null ? appData.getString("headerBarTitle").trim() : "";
                this.headerFont = appData != null && appData.has("headerBarFont") && appData.getString("headerBarFont") != null ? appData.getString("headerBarFont").trim() : "";
                this.headerBarSize = appData != null && appData.has("headerBarSize") && appData.getString("headerBarSize") != null ? appData.getString("headerBarSize").trim() : "";
                this.Headerbackgroundcolor = appData != null && appData.has("headerBarBackgroundColor") && appData.getString("headerBarBackgroundColor") != null ? appData.getString("headerBarBackgroundColor").trim() : "";
                this.HeaderTextColor = appData != null && appData.has("headerBarTextColor") && appData.getString("headerBarTextColor") != null ? appData.getString("headerBarTextColor").trim() : "";
                this.headerBarIconColor = appData != null && appData.has("headerBarIconColor") && appData.getString("headerBarIconColor") != null ? appData.getString("headerBarIconColor").trim() : "";
                this.innerNavbarImagecheck = appData.getInt("innerNavbarImage");
                this.Basefonturl = appData != null && appData.has("fontUrl") && appData.getString("fontUrl") != null ? appData.getString("fontUrl").trim() : "";
                this.fontList = appData != null && appData.has("fontList") && appData.getString("fontList") != null ? appData.getString("fontList").trim() : "";
                this.innerNavbarText = appData.getInt("innerNavbarText");
                this.innerNavbarBlurImage = appData.getInt("innerNavbarBlurImage");
                Log.e("HomeActivity","appData is null: "+this.innerNavbarImagecheck);
                this.HeaderbarImage = appData != null && appData.has("nav_header_image_name") && appData.getString("nav_header_image_name") != null ? appData.getString("nav_header_image_name").trim() : nav_image;
                Log.e("HomeActivity","fggfdh "+this.innerNavbarImagecheck);

                // Non-image headers force both flags to 0, which makes setTitle show the title
                // text.
                if (this.HeaderType != null && !this.HeaderType.equalsIgnoreCase("image")) {
                    this.innerNavbarBlurImage = 0;
                    this.innerNavbarText = 0;
                }
            } else {
                Log.e("HomeActivity","appData is null");
            }
        }catch (Exception e) {
            e.printStackTrace();
            Log.e("HomeActivity", "Cannot fetch the header Information...");
        }
    }

    /**
     * Strips the brackets from fontList, storing the result back in the field, and splits it on
     * commas. It returns the entry that is exactly six characters long once headerFont is removed,
     * with its quotes dropped. Example: "\"Roboto.ttf\"" minus "Roboto" leaves "\".ttf\"", which
     * is six characters, so Roboto.ttf is returned. With no match it returns "".
     */
    private String findFileName(){
        String font1=fontList.replaceAll("\\[", "");
        fontList=font1.replaceAll("\\]", "");
        String[] fontUrlList= fontList.split(",");
        for(String fontName: fontUrlList){
            String sp= fontName.replace(headerFont, "");
            if(sp.length()== 6){
                return fontName.replaceAll("\\\"","");
            }
        }
        return "";
    }
    /**
     * Picks the header image URL from HomeActivity.share by orientation and blur flag. It loads
     * that image into ActionbarImg only when innerNavbarImagecheck is not 1. The toolbar
     * background color is set in both branches. Title color, size and typeface are then applied
     * whenever a header type was read.
     */
    private void SetHeader() {
        if (this.HeaderType != null) {
            if (this.HeaderType.equalsIgnoreCase("image")) {
                // orientation is set by onCreate from the current configuration and by
                // onConfigurationChanged, which builds the header again.
                if(orientation == "LANDSCAPE"){
                    if(this.innerNavbarBlurImage != 1){
                        this.HeaderbarImage = HomeActivity.share.getHeaderLandImgURL();
                    }else {
                        this.HeaderbarImage = HomeActivity.share.getHeaderLandImgURLBlur();
                    }
                }else {
                    if(this.innerNavbarBlurImage != 1){
                        this.HeaderbarImage = HomeActivity.share.getHeaderPortImgURl();
                    }else {
                        this.HeaderbarImage = HomeActivity.share.getHeaderPortImgURlBlur();
                    }
                }
                if(this.HeaderbarImage!=null) {
                    if(this.innerNavbarImagecheck != 1) {
                        setActionbarBackground(this.HeaderbarImage);
                    }
                }
                // The background color is applied even when an image was loaded, so the toolbar
                // always gets a color.
                setActionbarBackground(getObjColor(this.Headerbackgroundcolor));
                Log.i("AppCompactView", "color " + getObjColor(this.Headerbackgroundcolor));
                Log.i("AppCompactView","Header Image url "+this.HeaderbarImage);
            } else {
                setActionbarBackground(getObjColor(this.Headerbackgroundcolor));
                Log.i("AppCompactView","Header Image is null");
            }

            if (this.HeaderTextColor != null) {
                // An empty color string falls through every getObjColor branch and yields black.
                setTitleColor2(getObjColor(this.HeaderTextColor));
            }
            if (this.headerBarSize != null) {
                // An empty size is not matched by any name, so setTitleSize uses the default 20.
                setTitleSize(this.headerBarSize);
            }

            ContextExtensionKt.getTypeface(this, "header", null, (typeface,t) -> {
                TextView text_Tittle = findViewById(R.id.text_Tittle);
                text_Tittle.setTypeface(typeface);
                return null;
            });
        }
    }
    /**
     * Caches the font under <external storage>/<package without spaces or hyphens>/files/files/,
     * named after the URL's last path segment. For example, ".../fonts/Roboto.ttf" is stored as
     * Roboto.ttf. A cached file is applied at once. Otherwise an empty file is created and filled
     * by FileDownloader when the device is online. Offline, nothing is applied and the title keeps
     * its current typeface.
     */
    private void getSetFont(String url) {
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        String packageName = getPackageName();
        final String absolutePath = extStorageDirectory + File.separator +
                packageName.replaceAll(" ", "").replaceAll("-", "") + "/files/" +
                "files" + "/";
        File file = new File(absolutePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        final String filename = url.substring(url.lastIndexOf("/") + 1);
        File files = new File(absolutePath, filename);

        if (files.exists()) {
            String filepath = absolutePath + "/" + filename;
            setAppFont(filepath);
        } else {
            try {
                files.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (StaticData.isConnectingToInternet(this)) {
                OntaskCompleted task = result -> {
                    Log.i("FileDownloader", "Result" + result);
                    // Only the exact result string "true" applies the downloaded font; any other
                    // result leaves the title as it is.
                    if (result.equals("true")) {
                        // runOnUiThread ensures the TextView is touched on the main thread,
                        // whichever thread calls the listener.
                        runOnUiThread(() -> {
                            String filepath = absolutePath + "/" + filename;
                            setAppFont(filepath);
                        });
                    }
                };

                FileDownloader fileDownloader = new FileDownloader(this, false);
                fileDownloader.Listener = task;
                fileDownloader.execute(url, files.toString());
            }
        }
    }

    /**
     * Typeface.createFromFile throws when the file is not a readable font. The catch then resets
     * the title to the default typeface, and typeface stays null.
     */
    private void setAppFont(String font) {
        Typeface typeface = null;
        final TextView text_Tittle = findViewById(R.id.text_Tittle);
        try {
            typeface = Typeface.createFromFile(font);
        } catch (Exception e) {
            // font not found
            text_Tittle.setTypeface(Typeface.DEFAULT);
            Log.e("AppCompactView", "Font not found " + e);
        }
        if (typeface != null) {
            text_Tittle.setTypeface(typeface);
        }
    }

    /**
     * Accepts "rgba(r,g,b,a)", "rgb(r,g,b)" and "#hex" forms and drops any alpha, so results are
     * opaque. Null, unrecognised or malformed input gives black. Example: "rgba(10, 20, 30, 0.5)"
     * is cut to "10, 20, 30, 0.5" and split into four parts, giving Color.rgb(10,20,30).
     */
    public static int getObjColor(String colorStr) {
        int color = Color.parseColor("#000000");
        Log.i("AppCompactView", "received color " + colorStr);
        try {
            // "rgba" has to be tested before "rgb", since every rgba string also contains "rgb".
            if (colorStr.contains("rgba")) {
                String[] rgbaOpacity = colorStr.split("rgba\\(")[1].split("\\)")[0].split(",");
                // Fully transparent white is mapped to black rather than to opaque white.
                if (!colorStr.equalsIgnoreCase("rgba(255,255,255,0)")) {
                    color = Color.rgb(Integer.parseInt(rgbaOpacity[0].trim()),
                            Integer.parseInt(rgbaOpacity[1].trim()),
                            Integer.parseInt(rgbaOpacity[2].trim()));
                } else {
                    color = Color.parseColor("#000000");
                }
            } else if (colorStr.contains("rgb")) {
                String[] rgbOpacity = colorStr.split("rgb\\(")[1].split("\\)")[0].split(",");
                color = Color.rgb(Integer.parseInt(rgbOpacity[0].trim()),
                        Integer.parseInt(rgbOpacity[1].trim()),
                        Integer.parseInt(rgbOpacity[2].trim()));
            } else if (colorStr.contains("#")) {
                // Only four-character values such as "#abc" are expanded, to "#aabbcc". "#ab"
                // fails at charAt(2), and the catch turns it into black.
                if (colorStr.length() < 5) {
                    // expand shorthand hex such as #abc to #aabbcc
                    String code = colorStr.replace("#", "");
                    String temp = "";
                    for (int i = 0; i < 3; i++) {
                        char c = code.charAt(i);
                        temp = temp + String.valueOf(c) + String.valueOf(c);
                    }
                    Log.i("AppCompactView", "received color #" + temp);
                    color = Color.parseColor("#" + temp);
                } else {
                    color = Color.parseColor(colorStr);
                }
            } else {
                color = Color.parseColor("#000000");
            }
        } catch (Exception e) {
            color = Color.parseColor("#000000");
        }
        return color;
    }

    /**
     * Adds the inflated layout to main_fragment, then serves ads unless NoAdvtActivity ran first.
     * ADMOB status shows a banner through CreateAdmob. Any other status except NOADS serves
     * Appyjump into bottom_space.
     */
    public void setLayoutView(int view) {
        FrameLayout main_fragment = findViewById(R.id.main_fragment);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        main_fragment.addView(inflater.inflate(view, null));
        if ((HomeActivity.AdvtStatus == Ads_req_type.ADMOB) && (AdsEnableable)) {
            CreateAdmob();
        } else if ((HomeActivity.AdvtStatus != Ads_req_type.NOADS) && (AdsEnableable)) {
            Appyjump appyjumps = new Appyjump(this, HomeActivity.AdvtStatus, "Other", findViewById(R.id.bottom_space));
            appyjumps.Serve();
        }
    }

    /**
     * Unlike the resource overload, this adds the view without serving any ad.
     */
    public void setLayoutView(View view ) {
        FrameLayout main_fragment=findViewById(R.id.main_fragment);
        main_fragment.addView(view);
    }

    public void setIcon2(int resource) {
        ImageButton btn_2 = findViewById(R.id.btn2);
        btn_2.setVisibility(View.VISIBLE);
        btn_2.setImageResource(resource);
    }

    public void setIcon2OnClick() {
    }

    /**
     * optString returns "" when "headerBackNav" is absent, so setIcon1 falls back to the built-in
     * arrow.
     */
    public void HomeBackable() {
        String headerBackNav = "";
        try{
            JSONObject appData = StaticData.jsonObject.getJSONObject("appData");
            headerBackNav = appData.optString("headerBackNav");
        }catch (Exception e){
            e.printStackTrace();
        }
        setIcon1(headerBackNav);
    }

    /**
     * Loads "www/fonts/<fontName>.ttf" from the app assets; a missing asset leaves the default
     * typeface.
     */
    private void setTitleFont(String fontName) {
        Typeface typeface = null;
        final TextView text_Tittle = findViewById(R.id.text_Tittle);
        try {
            typeface = Typeface.createFromAsset(getAssets(), "www/fonts/" + fontName + ".ttf");
        } catch (Exception e) {
            // font not found
            text_Tittle.setTypeface(Typeface.DEFAULT);
            Log.e("AppCompactView", "Font not found " + e);
        }
        if (typeface != null) {
            text_Tittle.setTypeface(typeface);
        }
    }

    /**
     * setTextSize(float) uses scaled pixels: 19, 20, 26 or 31 by size name, and 20 for any other
     * name.
     */
    private void setTitleSize(String size) {
        final TextView text_Tittle = findViewById(R.id.text_Tittle);
        try {
            if (size.equalsIgnoreCase("largeHeaderBar")) {
                text_Tittle.setTextSize(26);
            } else if (size.equalsIgnoreCase("mediumHeaderBar")) {
                text_Tittle.setTextSize(20);
            } else if (size.equalsIgnoreCase("smallHeaderBar")) {
                text_Tittle.setTextSize(19);
            } else if (size.equalsIgnoreCase("xlargeHeaderBar")) {
                text_Tittle.setTextSize(31);
            } else {
                text_Tittle.setTextSize(20);
            }
        } catch (Exception e) {
            text_Tittle.setTextSize(20);
            Log.e("AppCompactView", "Font not found " + e);
        }
    }

    private void setActionbarBackground(int color) {
        tb.setBackgroundColor(color);
    }

    /**
     * Glide loads the image asynchronously, so the view is visible before the image arrives.
     */
    private void setActionbarBackground(String imgUrl) {
        ImageView actionbarImgView = findViewById(R.id.ActionbarImg);
        actionbarImgView.setVisibility(View.VISIBLE);
        Glide.with(getApplicationContext()).load(imgUrl).into(actionbarImgView);
    }

    /**
     * Empty titles keep the layout's text. The title is hidden only when innerNavbarImagecheck is
     * 0 and innerNavbarText is 1. A null title skips the visibility rule, but the bold header
     * typeface is still requested.
     */
    public void setTitle(String title) {
        final TextView text_Tittle = findViewById(R.id.text_Tittle);
        if (title != null) {
            if (title.length() > 0)
                text_Tittle.setText(title);
            if (innerNavbarImagecheck == 0) {
                if (innerNavbarText == 1){
                    text_Tittle.setVisibility(View.GONE);
                }else {
                    text_Tittle.setVisibility(View.VISIBLE);
                }
            } else {
                text_Tittle.setVisibility(View.VISIBLE);
            }
        }
        ContextExtensionKt.getTypeface(AppCompactView.this, "header",null,(typeface, s)->{
            text_Tittle.setTypeface(typeface, Typeface.BOLD);
            return null;
        });
    }

    public void setTitleColor2(int color) {
        TextView text_Tittle = findViewById(R.id.text_Tittle);
        text_Tittle.setTextColor(color);
    }

    private void setIcon2Click() {
        ImageButton btn_2 = findViewById(R.id.btn2);
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setIcon2OnClick();
            }
        });
    }

    public void setIcon2Description(String description) {
        ImageButton btn_2 = findViewById(R.id.btn2);
        btn_2.setContentDescription(description);
    }

    /**
     * Default back action: clears the two static flags and closes the screen. Subclasses override
     * it to change the back icon's behavior.
     */
    public void setIcon1OnClick() {
        orientations = false;
        isVideoScreen = false ;
        finish();
    }

    private void setIcon1(int resource) {
        ImageView icon1_button;
        icon1_button = findViewById(R.id.icon1_button);
        icon1_button.setVisibility(View.VISIBLE);
        icon1_button.setImageResource(resource);
    }

    /**
     * The icon is visible in both branches; an empty or null URL selects the built-in left arrow.
     */
    private void setIcon1(String imgUrl) {
        ImageView icon1_button = findViewById(R.id.icon1_button);
        icon1_button.setContentDescription("Back");
        if ((imgUrl != null) && (!imgUrl.equalsIgnoreCase(""))) {
            icon1_button.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(imgUrl).into(icon1_button);
        } else {
            icon1_button.setVisibility(View.VISIBLE);
            icon1_button.setImageResource(R.drawable.ic_arrow_left_white);
        }
    }

    private void setIcon1Click() {
        try {
            // The listener is set first, so an empty color, or one Color.parseColor rejects,
            // leaves only the color filter unset.
            ImageView icon1_button = findViewById(R.id.icon1_button);
            icon1_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setIcon1OnClick();
                }
            });
            if (!TextUtils.isEmpty(this.headerBarIconColor)) {
                // Color.parseColor takes "#RRGGBB"-style values and names but not the "rgb(...)"
                // forms that getObjColor handles. Such a value throws here and is caught.
                icon1_button.setColorFilter(Color.parseColor(this.headerBarIconColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hook that a subclass overrides to handle taps on icon3; setIcon3 must be called to
     * make the button visible.
     */
    public void setIcon3OnClick() {
    }

    public void setIcon3(int resource) {
        ImageButton btn_3 = findViewById(R.id.icon3);
        btn_3.setVisibility(View.VISIBLE);
        btn_3.setImageResource(resource);
    }

    private void setIcon3Click() {
        ImageButton btn_3 = findViewById(R.id.icon3);
        btn_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setIcon3OnClick();
            }
        });
    }

    /**
     * "library_image" loads the first URL in "appBackground" with Glide. "custom_color" parses its
     * first entry with Color.parseColor. Any other type leaves the background as it is, and a
     * missing key or bad color is caught.
     */
    public void setAppBackground(Context context, final ViewGroup linearLayout) {
        try {
            JSONObject appData = StaticData.jsonObject.getJSONObject("appData");
            if (appData.getString("backgroundType").equals("library_image")) {
                final JSONArray library_image = appData.getJSONArray("appBackground");
                Glide.with(this)
                        .load(library_image.getString(0))
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // setBackground exists from Jelly Bean; older versions use
                                // setBackgroundDrawable.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    linearLayout.setBackground(resource);
                                } else {
                                    linearLayout.setBackgroundDrawable(resource);
                                }
                            }
                        });

            } else if (appData.getString("backgroundType").equals("custom_color")) {
                JSONArray background = appData.getJSONArray("appBackground");
                linearLayout.setBackgroundColor(Color.parseColor(background.getString(0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips loading when imgurl is empty; the drawable is applied once Glide delivers it.
     */
    public void setImageBackground(Context context, final ViewGroup linearLayout, String imgurl) {
        try {
            if (imgurl != "") {
                Glide.with(this)
                        .load(imgurl)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    linearLayout.setBackground(resource);
                                } else {
                                    linearLayout.setBackgroundDrawable(resource);
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void CreateAdmob() {
        Admob ADMOB = new Admob(this, findViewById(R.id.bottom_space));
        // The banner is requested only when a banner id is configured; personalisation follows
        // HomeActivity.isPersonalised.
        if (!HomeActivity.ADMOB_AD_BANNER_ID.isEmpty()) {
            ADMOB.ShowBannerAdmob(HomeActivity.ADMOB_AD_BANNER_ID, HomeActivity.isPersonalised);
        }
    }

    public void setConfigurationChange(){}

    /**
     * A setOrientations value of "Off" (any case) locks portrait, and any other value allows the
     * user's rotation. A missing key is caught and leaves the orientation unchanged.
     */
    private void SetOrientation() {
        try {
            String main_orientations =
                    StaticData.jsonObject.getJSONObject("appData").
                            getString("setOrientations");
            if(main_orientations.equalsIgnoreCase("Off")){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stored for SetHeader, which then picks the landscape or portrait header image from
        // this value.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Code to handle Landscape orientation
            orientation = "LANDSCAPE";
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Code to handle Portrait orientation
            orientation = "PORTRAIT";
        }
        // Rebuilding the header reapplies colors and reloads the image that matches the new
        // orientation.
        SetHeader();
    }

    /**
     * System back, unlike the back icon, leaves orientations and isVideoScreen unchanged.
     */
    @Override
    public  void onBackPressed(){
            super.onBackPressed();

    }
}
