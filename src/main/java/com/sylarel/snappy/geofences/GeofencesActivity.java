/*
 * Shows a geofence notification screen: it takes the message text from the intent or from
 * HomeActivity.notificationText, splits it into header, internal link, image and external link,
 * and lets a matching geoFencing config entry in StaticData.jsonObject override those fields. It
 * then sets up a header, an image and a "View Link" button. The button either runs a JavaScript
 * function in HomeActivity's Cordova web view, with arguments quoted by jsString, or opens
 * WebsiteViewActivity. The click listeners read the fields when clicked, so the values set during
 * onCreate are the ones they use. The offline check runs last and replaces the header text.
 */
package com.sylarel.snappy.geofences;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.snappy.HomeActivity;
import com.sylarel.snappy.R;
import com.sylarel.snappy.WebsiteViewActivity;
import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.imageviewer.ImageGalleryActivity;
import com.sylarel.snappy.utils.StaticData;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeofencesActivity extends AppCompactView{
    String MsgHeader = "";
    String Imgurl="";
    String InternalLink="";
    String Ext_link = "";
    /**
     * Holds the raw notification text, then the parsed header, and when offline the connection
     * message that the header shows.
     */
    String Extras;
    String GeoinfoString = "geoFencing";
    String dirId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoAdvtActivity();
        setLayoutView(R.layout.activity_geofences);
        configActionBar();

        // An "Extras" intent extra takes precedence over the static notification text.
        Extras =getIntent().hasExtra("Extras") ? getIntent().getStringExtra("Extras") : HomeActivity.notificationText;
        if(Extras!=null){
            Log.i("GeoValues",Extras);
            // Notification text holds its fields separated by "@@==@@"
            String[] messagestr = Extras.split("@@==@@", -1);
            int fieldCount = messagestr.length;
            Log.e("Geofence", "Length " + fieldCount);
            // Only exactly 5 fields are accepted, and field 0 is never read.
            if(fieldCount == 5)
            {
                MsgHeader = messagestr[1];
                InternalLink = messagestr[2];
                Ext_link    =   messagestr[4];
                Imgurl    =   messagestr[3];
                // Replacing Extras with the header makes the config lookup and the header text use
                // the header.
                Extras = MsgHeader;
            }

            else
                 Log.e("Geofence", "Unknown Notification size");

        }

        try {

            // A config entry whose fenceMessage equals the message, ignoring
            // case, overrides the split fields; dirId is set only here. A null Extras matches
            // nothing, and missing config keeps the earlier values.
            JSONArray jsonArray = StaticData.jsonObject.getJSONObject(GeoinfoString).getJSONArray("fencingData");
            // If several entries match, the last one wins.
            for(int i=0;i <jsonArray.length();i++){
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                // JSONObject.getString throws on a missing key; the catch below ends the loop, and
                // fields already assigned from that entry stay.
                if (jsonObj.getString("fenceMessage").equalsIgnoreCase(Extras)){
                    InternalLink=jsonObj.getString("fenceMsgInternalUrl");
                    dirId= jsonObj.getString("dirId");
                    Imgurl= jsonObj.getString("fenceMsgImage");
                    Ext_link=jsonObj.getString("fenceMsgUrl");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final TextView ViewButton = findViewById(R.id.viewButton);

        ViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("GeofenceActivity", "Ext_link " + Ext_link);
                Log.e("GeofenceActivity", "InternalLink:" + InternalLink + ":");
                Log.e("GeofenceActivity", "InternalLink.trim()  " + (InternalLink.replaceAll(" ", "") != ""));

                try {
                    // Only spaces are stripped, so a link of "  " counts as empty and control
                    // falls to the external-link branch.
                    if (!InternalLink.replaceAll(" ", "").isEmpty()) {

                        Log.e("GeofenceActivity", "click InternalLink " + InternalLink);
                        // With no web view, the click does nothing.
                        if (HomeActivity.cordovaWebView != null) {
                            if(dirId.length() > 0)
                                HomeActivity.cordovaWebView.loadUrl("javascript:openDirectoryListingDetail(" + jsString(InternalLink) + "," + jsString(dirId) +");");
                            else
                                HomeActivity.cordovaWebView.loadUrl("javascript:internallink(" + jsString(InternalLink) + ");");
                        }
                    }
                    else if (!" ".equals(Ext_link)) {
                        if(!"".equals(Ext_link)) {
                            Intent i = new Intent(GeofencesActivity.this, WebsiteViewActivity.class);
                            i.putExtra("url", Ext_link);
                            i.putExtra("headerName", getString(R.string.app_name));
                            startActivity(i);
                            // Finishing closes this screen, so back returns past it.
                            GeofencesActivity.this.finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Log.e("Geofence","Ext_link:"+Ext_link+"InternalLink "+InternalLink);

        ViewButton.setVisibility(View.GONE);
        // Only a value of exactly " " counts as no link here; the default "" still shows the
        // button.
        if (!Ext_link.equalsIgnoreCase(" ")){
            Log.e("Geofence","Ext_link 3:"+Ext_link+"InternalLink 3 "+InternalLink);
            ViewButton.setVisibility(View.VISIBLE);
            SpannableString content = new SpannableString("View Link");
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            ViewButton.setText(content);
        } else if (!InternalLink.equalsIgnoreCase(" ")){
            Log.e("Geofence","Ext_link 3:"+Ext_link+"InternalLink 3 "+InternalLink);
            ViewButton.setVisibility(View.VISIBLE);
            SpannableString content = new SpannableString("View Link");
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            ViewButton.setText(content);
        } else {
            ViewButton.setVisibility(View.GONE);
        }

        ImageView imageView = findViewById(R.id.imageView);
        // An empty Imgurl, such as the default when parsing and config set nothing, hides the
        // image.
        if(Imgurl.isEmpty()){
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(Imgurl).into(imageView);
        }

        // The listener is attached even when the image is hidden; it passes the single URL as
        // bigImageUrls with position "1".
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GeofencesActivity.this, ImageGalleryActivity.class);
                intent.putExtra("position", "1");
                intent.putExtra("bigImageUrls", Imgurl);
                intent.putExtra("pictext", "");
                intent.putExtra("piclikes", "");
                intent.putExtra("piccomments", "");
                intent.putExtra("photoShare", "");
                intent.putExtra("picsTitle","");
                startActivity(intent);
            }
        });

        TextView textView = findViewById(R.id.text_header);
        // Offline, the header is replaced by a message, and the link button is hidden even if it
        // was shown above.
        if(!StaticData.isConnectingToInternet(GeofencesActivity.this)) {
            try {
                // optString gives "" for a missing key, which falls to the built-in text. A
                // missing languageSetting object throws instead, and Extras keeps the message.
                if(!TextUtils.isEmpty(StaticData.jsonObject.getJSONObject("languageSetting").optString("check_internet_connection").trim())) {
                    Extras = StaticData.jsonObject.getJSONObject("languageSetting").optString("check_internet_connection").trim();
                }
                else {
                    Extras = "Oops! Please check your internet connection!";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            textView.setText(Extras);
            ViewButton.setVisibility(View.GONE);
        } else {
            // Online, the header shows the message.
            if (TextUtils.isEmpty(Extras)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(Extras);
            }
        }
    }

    private void configActionBar() {
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    private static String jsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 2);
        sb.append('\'');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '/' || c == '.' || c == '_' || c == '-' || c == ':') {
                sb.append(c);
            } else {
                // A Java char is 16 bits, so the hex is at most 4 digits; the loop below zero-pads
                // shorter ones, so 0x20 becomes 0020.
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    @Override
    public void setIcon1OnClick() {
        super.setIcon1OnClick();
        finish();
    }
}
