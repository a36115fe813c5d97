/*
 * Picks device-specific header, blurred header and background image URLs out of the "appData"
 * config, then records them in preferences and in a static JSON string. getScreenResolution is the
 * entry point. It measures the screen as short side and long side, then runs getImageURLHeader,
 * the blurred header lookup (only when innerNavbarBlurImage is 1), getImageURLBG, and finally
 * CreateJsonBgHeader. The lookup methods pass their results through instance fields, which
 * CreateJsonBgHeader reads, so it has to run after them. Each lookup matches the sizes against
 * fixed pixel ranges and replaces any missing, "null" or too-short result with a configured
 * fallback image.
 */
package com.sylarel.snappy.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chooses header, blurred header and background image URLs from "appData" in StaticData.jsonObject
 * by screen size. It stores them in SharePreferenceSylarel and publishes them as JSON in
 * strJsonBgHeader.
 */
public class AppHeaderBG {
    private final Context context;
      /**
       * Header URLs chosen by the header lookups. They start empty, so CreateJsonBgHeader writes
       * an empty string for any lookup that didn't run, such as the blurred pair when
       * innerNavbarBlurImage isn't 1.
       */
      String HeaderLandImgURL="",HeaderLandBlurImgURL="",HeaderPortBlurImgURl="",HeaderPortImgURl="";
    /**
     * backgroundType and headerBarType hold the raw config values read by the lookups and are
     * published unchanged in the JSON.
     */
    String BgPortImgURl="",BgLandImgURL="",backgroundType="",headerBarType="",appName ="";
    /**
     * After getScreenResolution, width holds the shorter screen side and height the longer one in
     * pixels, whatever the orientation. orientation holds only the portrait or the landscape
     * constant.
     */
    int width,height,orientation;
    SharePreferenceSylarel sharepref;
    /**
     * Static, so every instance writes the same slot and the latest CreateJsonBgHeader call wins.
     * It stays null until that method first runs.
     */
    public static String strJsonBgHeader;

    /**
     * Looks up the preference helper once so each lookup method can store its results through it.
     */
    public AppHeaderBG(Context context){
        this.context=context;
        this.sharepref= SharePreferenceSylarel.getSharePreferenceSylarel(context);
    }
    /**
     * Fills width, height and orientation and then triggers every lookup in order. It has to run
     * before strJsonBgHeader or the stored URLs are read.
     */
    public void getScreenResolution(Context context){
        orientation=context.getResources().getConfiguration().orientation;

        // Any orientation other than portrait, including undefined, is treated as landscape, so
        // later checks only ever see two values.
        if (orientation==Configuration.ORIENTATION_PORTRAIT){
            orientation=Configuration.ORIENTATION_PORTRAIT;
        }else {
            orientation=Configuration.ORIENTATION_LANDSCAPE;
        }

        WindowManager w = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE));
        Display d = w.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);

        // These metric sizes are replaced below by the real display size.
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        android.graphics.Point realSize = new android.graphics.Point();
        // getRealSize reports the full display without subtracting system decorations. Before
        // KitKat, getSize is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            d.getRealSize(realSize);
        } else {
            d.getSize(realSize);
        }
        // Normalizes to short side and long side, so a 2340 by 1080 landscape reading becomes
        // width 1080 and height 2340, and the same buckets apply in both orientations.
        if (realSize.y >realSize.x){
            height = realSize.y;
            width = realSize.x;
        }else {
            height = realSize.x;
            width = realSize.y;
        }
        System.out.println("AppHeaderBG   width  "+width+"  height  "+height);

        // The unblurred header runs first. The blurred lookup writes to the same header preference
        // keys, so when it runs, its URLs are the ones left in preferences.
        getImageURLHeader(orientation,width,height);
        try {
            // A missing appData throws JSONException, and a null config object throws
            // NullPointerException, caught by the generic handler. Either way only the blurred
            // step is skipped, and the remaining steps still run.
            if(StaticData.jsonObject.getJSONObject("appData").optInt("innerNavbarBlurImage")==1){
                getBlurImageURLHeader(orientation,width,height);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        getImageURLBG(orientation,width,height);

        // Runs last because it only reads the fields the previous calls set.
        CreateJsonBgHeader();
    }


    /**
     * Mirrors getImageURLHeader but reads customHeaderImageBlur, falls back to
     * nav_header_image_name_blur, and sets only the blurred URL fields.
     */
    private void getBlurImageURLHeader(int orientation,int width,int height) {

        try {
            System.out.println("Device Width " + width + " Height " + height );


            JSONObject info=StaticData.jsonObject.getJSONObject("appData");

            String HeaderPortBlurImghHDURl="";
            String HeaderLandBlurImghHDurl="";
            // Rewrites the field already set by the unblurred lookup with the same config value.
            headerBarType= info.optString("headerBarType");
            appName= info.optString("appName");
            if(headerBarType.equalsIgnoreCase("image")){
                try {
                    JSONObject customHeaderImages=info.getJSONObject("customHeaderImageBlur");
                    // Buckets by the short side. Width 1080 falls in 980 to 1135 and takes
                    // header_980_88. Widths 640 to 749 reuse header_480_44, and widths under 200
                    // reach the fallback image.
                    if(width >=200 && width <320){
                        HeaderPortBlurImghHDURl = customHeaderImages.optString("header_200_44");
                    }else if(width >=320 && width <480){
                        HeaderPortBlurImghHDURl = customHeaderImages.optString("header_320_44");
                    }else if(width >=480 && width <640){
                        HeaderPortBlurImghHDURl = customHeaderImages.optString("header_480_44");
                    }else if(width >=640 && width <750){
                        HeaderPortBlurImghHDURl = customHeaderImages.optString("header_480_44");
                    }else if(width >=750 && width <800){
                        HeaderPortBlurImghHDURl = customHeaderImages.optString("header_750_88");
                    }else if(width >=800 && width <980){
                        HeaderPortBlurImghHDURl = customHeaderImages.optString("header_800_44");
                    }else if(width >=980 && width <1136){
                        HeaderPortBlurImghHDURl = customHeaderImages.optString("header_980_88");
                    }else if(width >=1136 && width <1242){
                        HeaderPortBlurImghHDURl = customHeaderImages.optString("header_980_88");
                    }else if(width >=1242 && width <1334){
                        HeaderPortBlurImghHDURl = customHeaderImages.optString("header_1242_132");
                    }else if(width>=1334){
                        HeaderPortBlurImghHDURl = customHeaderImages.optString("header_1242_132");
                    }else {
                        HeaderPortBlurImghHDURl = info.optString("nav_header_image_name_blur");
                    }

                    // Picks the landscape header by the long side. Heights below 720 reach the
                    // fallback image.
                    if(height >=720 && height<1280){
                        HeaderLandBlurImghHDurl = customHeaderImages.optString("header_720_44");
                    }else if(height >=1280 && height<1536){
                        HeaderLandBlurImghHDurl = customHeaderImages.optString("header_1280_44");
                    }else if(height >=1536 && height <2048){
                        HeaderLandBlurImghHDurl = customHeaderImages.optString("header_1536_88");
                    }else if(height>=2048){
                        HeaderLandBlurImghHDurl = customHeaderImages.optString("header_2208_132");
                    }else {
                        HeaderLandBlurImghHDurl = info.optString("nav_header_image_name_blur");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    HeaderLandBlurImghHDurl = info.optString("nav_header_image_name_blur");
                    HeaderPortBlurImghHDURl = info.optString("nav_header_image_name_blur");
                }finally {
                    // optString gives "" for a missing key. A literal "null" or any value of five
                    // characters or fewer also counts as absent and is replaced by the fallback,
                    // which is not itself checked.
                    if (HeaderPortBlurImghHDURl.equalsIgnoreCase("") || HeaderPortBlurImghHDURl.equalsIgnoreCase("null") || HeaderPortBlurImghHDURl.equalsIgnoreCase(null) || HeaderPortBlurImghHDURl.length() <= 5) {
                        HeaderPortBlurImghHDURl = info.optString("nav_header_image_name_blur");
                    }
                    if (HeaderLandBlurImghHDurl.equalsIgnoreCase("") || HeaderLandBlurImghHDurl.equalsIgnoreCase("null") || HeaderLandBlurImghHDurl.equalsIgnoreCase(null) || HeaderLandBlurImghHDurl.length() <= 5) {
                        HeaderLandBlurImghHDurl = info.optString("nav_header_image_name_blur");
                    }

                    // The sizes are already short side / long side, so both branches assign the
                    // same way, as for the unblurred header.
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        HeaderLandBlurImgURL = HeaderLandBlurImghHDurl;
                        HeaderPortBlurImgURl = HeaderPortBlurImghHDURl;
                    } else {
                        HeaderLandBlurImgURL = HeaderLandBlurImghHDurl;
                        HeaderPortBlurImgURl = HeaderPortBlurImghHDURl;
                    }
                }
                // Uses the same setters as the unblurred header, so these values replace what
                // getImageURLHeader stored.
                sharepref.setheaderBarType(headerBarType);
                sharepref.setHeaderLandImgURL(HeaderLandBlurImgURL);
                sharepref.setHeaderPortImgURl(HeaderPortBlurImgURl);
            }else{//set data in prefrence when heade type not image
                sharepref.setheaderBarType("");
                sharepref.setHeaderLandImgURL("");
                sharepref.setHeaderPortImgURl("");
            }
            System.out.println("height  5  "+height+"   headerBarType  "+headerBarType +"  HeaderLandImgURL  "+ HeaderLandImgURL+"   HeaderPortImgURl   "+HeaderPortImgURl);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects width as the short side and height as the long side, as getScreenResolution passes
     * them. It sets only the background fields and background preferences.
     */
    public void getImageURLBG(int orientation,int width,int height) {

        // The reduced aspect ratio is used only by the divisibility tests after the portrait buckets.
        int[] ratio = getSizeRation(width,height);

        System.out.println("ratio Width " + ratio[0] + " Height " + ratio[1] );
        System.out.println("Device Width " + width + " Height " + height );

        try {
            JSONObject info=StaticData.jsonObject.getJSONObject("appData");
            String PortImgURl="";
            String LandImgURl="";

            // Only "custom_image", compared ignoring case, selects sized images. Any other value
            // stores empty background values.
            backgroundType= info.optString("backgroundType");
            appName= info.optString("appName");
            if(backgroundType.equalsIgnoreCase("custom_image")){
                try {
                    JSONObject customObj = info.getJSONObject("customBackgroundImage");
                    // Portrait background buckets test both sides, and the first match wins. A
                    // screen outside every range takes the image whose width its reduced ratio
                    // divides (720, then 960), else the first appBackground entry.
                    if(width >=200 && height >=320 && (width <320 && height <480)){
                        PortImgURl = customObj.optString("bg_200_320");
                    }else if(width >=320 && height >=480 && (width <480 && height <800)){
                        PortImgURl = customObj.optString("bg_320_480");
                    }else if(width >=480 && height >=800 && (width <640 && height <960)){
                        PortImgURl = customObj.optString("bg_480_800");
                    }else if(width >=640 && height >=960 && (width <=640 && height <1136)){
                        PortImgURl = customObj.optString("bg_640_960");
                    }else if(width >=640 && height >=1136 && (width <720 && height <1280)){
                        PortImgURl = customObj.optString("bg_640_1136");
                        System.out.println("Device Width bg_640_1136");
                    }else if((width >=720 && height >=1280) && (width <960 && height <1600)){
                        PortImgURl = customObj.optString("bg_720_1280");
                        System.out.println("Device Width bg_720_1280");
                    }else if((width >=960 && height >=1600) && (width <1080 && height <2094)){
                        PortImgURl = customObj.optString("bg_960_1600");
                        System.out.println("Device Width bg_960_1600");
                    }else if((width >=1080 && height >=2094) && (width < 1242 && height <2208)){
                        PortImgURl = customObj.optString("bg_720_1280");
                        System.out.println("Device Width bg_2960_1440");
                    }else if(width >=1242 && height >=2208){
                        PortImgURl = customObj.optString("bg_1242_2208");
                        System.out.println("Device Width bg_1242_2208");
                    }else if(720%ratio[0]==0){
                        PortImgURl = customObj.optString("bg_720_1280");
                    }else if(960%ratio[0]==0){
                        PortImgURl = customObj.optString("bg_960_1600");
                    }else{
                        // optString(0) returns an empty string when the array is empty.
                        PortImgURl= info.getJSONArray("appBackground").optString(0);
                        System.out.println("appBackground");
                    }

                    // Landscape uses the same short and long sizes, with keys naming the long side
                    // first. For 1080 by 2340, height is at least 2208 and width at most 1242, so
                    // bg_2208_1242 is chosen. Sizes outside every range take the first
                    // appBackground entry.
                    if(height >=320 && width >=200 && (height <480 && width <320)){
                        LandImgURl = customObj.optString("bg_320_200");
                    }else if(height >=480 && width >=320 && (height <800 && width <480)){
                        LandImgURl = customObj.optString("bg_480_320");
                    }else if(height >=800 && width >=480 && (height <960 && width <640)){
                        LandImgURl = customObj.optString("bg_800_480");
                    }else if(height >=960 && width >=640 && (height <1024 && width <768)){
                        LandImgURl = customObj.optString("bg_960_640");
                    }else if(height >=1024 && width >=768 && (height <1136 && width <1136)){
                        LandImgURl = customObj.optString("bg_1024_768");
                    }else if(height >=1136 && width >=640 && (height <1280 && width <720)){
                        LandImgURl = customObj.optString("bg_1136_640");
                    }else if(height >=1280 && width >=720 && (height <1334 && width <750)){
                        LandImgURl = customObj.optString("bg_1280_720");
                    }else if(height >=1334 && width >=750 && (height <2048 && width <1536)){
                        LandImgURl = customObj.optString("bg_1334_750");
                    }else if(height >=2048 && width >=1536 && (height <2208 && width <2208)){
                        LandImgURl = customObj.optString("bg_2048_1536");
                    }else if(height >=2208 && width <=1242){
                        LandImgURl = customObj.optString("bg_2208_1242");
                    }else{
                        LandImgURl= info.getJSONArray("appBackground").optString(0);
                    }
                } catch (JSONException e) {
                    PortImgURl = info.getJSONArray("appBackground").optString(0);
                    LandImgURl = info.getJSONArray("appBackground").optString(0);
                    e.printStackTrace();
                }finally {
                    // Same absence test as for the header. The appBackground fallback is not
                    // itself checked.
                    if (PortImgURl.equalsIgnoreCase("") || PortImgURl.equalsIgnoreCase("null") || PortImgURl.equalsIgnoreCase(null) || PortImgURl.length() <= 5) {
                        PortImgURl = info.getJSONArray("appBackground").optString(0);
                    }
                    if (LandImgURl.equalsIgnoreCase("") || LandImgURl.equalsIgnoreCase("null") || LandImgURl.equalsIgnoreCase(null) || LandImgURl.length() <= 5) {
                        LandImgURl = info.getJSONArray("appBackground").optString(0);
                    }

                    // The sizes are already short side / long side, so both branches assign the
                    // same way.
                    if (orientation==Configuration.ORIENTATION_PORTRAIT){
                        // Both branches assign alike because width and height were already
                        // normalized.
                        this.BgLandImgURL=LandImgURl;
                        this.BgPortImgURl=PortImgURl;
                    }else {
                        this.BgLandImgURL=LandImgURl;
                        this.BgPortImgURl=PortImgURl;
                    }
                    // Reached only if the finally block's fallback lookups succeed, so a throw
                    // above leaves the previously stored background preferences as they were.
                    sharepref.setbackgroundType(backgroundType);
                    sharepref.setBgLandImgURL(this.BgLandImgURL);
                    sharepref.setBgPortImgURl(this.BgPortImgURl);
                }

            }else {//set data in prefrence when bg type not image
                this.sharepref.setbackgroundType("");
                this.sharepref.setBgLandImgURL("");
                this.sharepref.setBgPortImgURl("");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Reduces width and height by their common factors 2, 3, 5 and 7
    private int[] getSizeRation( int width, int height) {
        int[] array = new int[2];
        array[0]=width;
        array[1]=height;
        if( width %2==0 && height %2==0){
            array = getSizeRation(width/2, height/2);
        }
        else if( width %3==0 && height %3==0){
            array = getSizeRation(width/3, height/3);
        }
        else if( width %5==0 && height %5==0){
            array = getSizeRation(width/5, height/5);
        }
        else if( width %7==0 && height %7==0){
            array = getSizeRation(width/7, height/7);
        }

        // When no factor divides both sides, the inputs of this call come back unchanged; for 7 by
        // 11 the result is [7, 11].
        return array;
    }

    /**
     * Chooses the unblurred header URLs from customHeaderImage and stores them with headerBarType.
     * It also sets the HeaderPortImgURl and HeaderLandImgURL fields that CreateJsonBgHeader
     * publishes.
     */
    public void getImageURLHeader(int orientation,int width,int height) {
        try {
            // Returns before touching preferences when the config's string form is empty. A null
            // config throws NullPointerException here, which the generic handler catches.
            if(TextUtils.isEmpty(StaticData.jsonObject.toString()))return;
            JSONObject info=StaticData.jsonObject.getJSONObject("appData");
            String HeaderPortImghHDURl="";
            String HeaderLandImghHDurl="";
            headerBarType=info.optString("headerBarType");
            appName= info.optString("appName");
            if(headerBarType.equalsIgnoreCase("image")){
                try {
                    JSONObject customHeaderImages=info.getJSONObject("customHeaderImage");
                    // Same width ranges and keys as the blurred lookup. Width 720 falls in 640 to
                    // 749 and takes header_480_44.
                    if(width >=200 && width <320){
                        HeaderPortImghHDURl = customHeaderImages.optString("header_200_44");
                    }else if(width >=320 && width <480){
                        HeaderPortImghHDURl = customHeaderImages.optString("header_320_44");
                    }else if(width >=480 && width <640){
                        HeaderPortImghHDURl = customHeaderImages.optString("header_480_44");
                    }else if(width >=640 && width <750){
                        HeaderPortImghHDURl = customHeaderImages.optString("header_480_44");
                    }else if(width >=750 && width <800){
                        HeaderPortImghHDURl = customHeaderImages.optString("header_750_88");
                    }else if(width >=800 && width <980){
                        HeaderPortImghHDURl = customHeaderImages.optString("header_800_44");
                    }else if(width >=980 && width <1136){
                        HeaderPortImghHDURl = customHeaderImages.optString("header_980_88");
                    }else if(width >=1136 && width <1242){
                        HeaderPortImghHDURl = customHeaderImages.optString("header_980_88");
                    }else if(width >=1242 && width <1334){
                        HeaderPortImghHDURl = customHeaderImages.optString("header_1242_132");
                    }else if(width>=1334){
                        HeaderPortImghHDURl = customHeaderImages.optString("header_1242_132");
                    }else {
                        HeaderPortImghHDURl = info.optString("nav_header_image_name");
                    }

                    // Heights below 720 reach the nav_header_image_name fallback.
                    if(height >=720 && height<1280){
                        HeaderLandImghHDurl = customHeaderImages.optString("header_720_44");
                    }else if(height >=1280 && height<1536){
                        HeaderLandImghHDurl = customHeaderImages.optString("header_1280_44");
                    }else if(height >=1536 && height <2048){
                        HeaderLandImghHDurl = customHeaderImages.optString("header_1536_88");
                    }else if(height>=2048){
                        HeaderLandImghHDurl = customHeaderImages.optString("header_2208_132");
                    }else {
                        HeaderLandImghHDurl = info.optString("nav_header_image_name");
                    }
                } catch (JSONException e) {
                    // Reached when customHeaderImage is missing or not an object. Both sides then
                    // use nav_header_image_name.
                    e.printStackTrace();
                    HeaderLandImghHDurl = info.optString("nav_header_image_name");
                    HeaderPortImghHDURl = info.optString("nav_header_image_name");
                }finally {
                    // Empty, "null" or values of five characters or fewer are replaced by
                    // nav_header_image_name, which is not checked again.
                    if (HeaderPortImghHDURl.equalsIgnoreCase("") || HeaderPortImghHDURl.equalsIgnoreCase("null") || HeaderPortImghHDURl.equalsIgnoreCase(null) || HeaderPortImghHDURl.length() <= 5) {
                        HeaderPortImghHDURl = info.optString("nav_header_image_name");
                    }
                    if (HeaderLandImghHDurl.equalsIgnoreCase("") || HeaderLandImghHDurl.equalsIgnoreCase("null") || HeaderLandImghHDurl.equalsIgnoreCase(null) || HeaderLandImghHDurl.length() <= 5) {
                        HeaderLandImghHDurl = info.optString("nav_header_image_name");
                    }

                    // Both branches assign alike because width and height are already the short
                    // and long sides.
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        HeaderLandImgURL = HeaderLandImghHDurl;
                        HeaderPortImgURl = HeaderPortImghHDURl;
                    } else {
                        HeaderLandImgURL = HeaderLandImghHDurl;
                        HeaderPortImgURl = HeaderPortImghHDURl;
                    }
                }
                // Stored after the finally block, so on the catch path these preferences receive
                // the fallback image.
                sharepref.setheaderBarType(headerBarType);
                sharepref.setHeaderLandImgURL(HeaderLandImgURL);
                sharepref.setHeaderPortImgURl(HeaderPortImgURl);
            } else {//set data in prefrence when heade type not image
                sharepref.setheaderBarType("");
                sharepref.setHeaderLandImgURL("");
                sharepref.setHeaderPortImgURl("");
            }
            System.out.println("height  5  " + height + "   headerBarType  " + headerBarType + "  HeaderLandImgURL  " + HeaderLandImgURL + "   HeaderPortImgURl   " + HeaderPortImgURl);
        }catch (JSONException e){
            e.printStackTrace();
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Builds eight keys from the fields filled by the lookups. Blurred keys stay empty unless the
     * blurred lookup ran.
     */
    public void CreateJsonBgHeader(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("headerPortImgURL",HeaderPortImgURl);
            jsonObject.put("headerLandImgURL",HeaderLandImgURL);
            jsonObject.put("headerPortImgURLBlur",HeaderPortBlurImgURl);
            jsonObject.put("headerLandImgURLBlur",HeaderLandBlurImgURL);
            jsonObject.put("bgPortImgURL",BgPortImgURl);
            jsonObject.put("bgLandImgURL",BgLandImgURL);
            jsonObject.put("backgroundType",backgroundType);
            jsonObject.put("headerBarType",headerBarType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Overwrites the shared static string on each call.
        strJsonBgHeader=jsonObject.toString();
        System.out.println("  strJsonBgHeader  "+strJsonBgHeader+"   width  "+width+"  height  "+height);
    }
}
