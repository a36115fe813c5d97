/*
 * Runs a walking-navigation screen that lays guidance arrows and text over a live camera preview.
 * After the sensor and permission checks in onCreate, init starts fused location updates. The
 * first fix calls Directions_call, whose response fills polylineLatLng with decoded route points
 * and directions with step instructions; config then derives a compass bearing for each route
 * segment into head. Each later fix runs showDirectionAndDistance, which measures the haversine
 * distance to the next route point, advances currentStep within 15 m and shows the arrival dialog
 * near the end. Separately, each orientation event passes the rounded azimuth to showImage, which
 * picks an arrow by comparing it with head[currentStep].
 */
package com.sylarel.snappy.ArNavigation;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.sylarel.snappy.ArNavigation.network.DirectionsResponse;
import com.sylarel.snappy.ArNavigation.network.RetrofitInterface;
import com.sylarel.snappy.R;
import com.sylarel.snappy.appsheet.extensions.ContextExtensionKt;
import com.sylarel.snappy.utils.StaticData;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.core.CameraUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements SensorEventListener so that orientation readings arrive in onSensorChanged while the
 * activity is registered with the SensorManager.
 */
public class ArActivity extends Activity implements SensorEventListener {
    /**
     * Request codes tell onRequestPermissionsResult which prompt a result belongs to. ShowAlert
     * reuses the camera code for its combined camera-and-location request.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 200;
    private static final int REQUEST_LOCATION_PERMISSION = 201;
    CameraSurfaceView cameraSurfaceView;
    LinearLayout linear;
    RelativeLayout loading,loading2;
    TextView directionText, distanceText;
    ProgressBar progressBar;
    TextView progressBar2;
    ImageView image, turn, nextTurn;
    String srcLng, srcLat, desLat, desLng, destLatLng;
    /**
     * Holds at most one list once a route has arrived: the decoded overview points in route order.
     * While currentStep is i, point i+1 is the point being walked towards.
     */
    List<List<LatLng>> polylineLatLng;
    /**
     * Step instructions as HTML strings in route order. They are indexed by the same currentStep
     * counter as the polyline points.
     */
    List<String> directions;
    /**
     * Bearing in whole degrees of the segment from point i to point i+1, normalised by config into
     * 0..359. showImage compares it with the device azimuth.
     */
    List<Integer> head = new ArrayList<>();
    /**
     * Index of the route point last reached. It only increases, in showDirectionAndDistance.
     */
    int currentStep = 0;
    Boolean travelling = true;
    /**
     * Metres from the latest fix to point currentStep+1. It stays 0 until the first measurement,
     * and the step advance treats 0 as no reading.
     */
    double dist;
    /**
     * Mean Earth radius in metres, so haversine returns metres.
     */
    private static final double EarthRadius = 6371000; //m
    /**
     * Latest azimuth from the orientation sensor, rounded to whole degrees.
     */
    int degree;
    Location mLocation;
    public FusedLocationProviderClient mFusedLocationClient;
    private SensorManager mSensorManager;
    /**
     * Set before the route request is sent, so fixes that arrive while it is in flight do not
     * start a second request.
     */
    Boolean directionsRequested = false;

    private static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Location fixes are requested every 10 s, but can arrive as often as every 5 s when other
     * clients ask for faster ones.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar);

        srcLat = getIntent().getStringExtra("SRC_LAT");
        srcLng = getIntent().getStringExtra("SRC_LNG");
        desLat = getIntent().getStringExtra("DES_LAT");
        desLng = getIntent().getStringExtra("DES_LNG");
        // Keeps only the text before the first comma of each extra. For example, "48.85,a" and
        // "2.35,b" give "48.85,2.35", the destination sent with every route request.
        destLatLng = desLat.split(",")[0] + "," + desLng.split(",")[0];

        polylineLatLng = new ArrayList<>();
        directions = new ArrayList<>();
        image = findViewById(R.id.image);
        turn = findViewById(R.id.turn);
        nextTurn = findViewById(R.id.nextTurn);
        directionText = findViewById(R.id.direction);
        distanceText = findViewById(R.id.distance);
        progressBar = findViewById(R.id.progress);
        loading = findViewById(R.id.loading);
        loading2 = findViewById(R.id.loading2);
        progressBar2 = findViewById(R.id.progress2);
        linear = findViewById(R.id.linear);

        try {
            // Each header value becomes its trimmed string, or an empty string when the key is
            // absent. Any exception, such as a missing appData object, is only logged and leaves
            // the remaining fields null.
            JSONObject appDataObject = StaticData.jsonObject.getJSONObject("appData");
            if (appDataObject != null) {
                HeaderType = appDataObject != null && appDataObject.has("headerBarType") && appDataObject.getString("headerBarType") != null ? appDataObject.getString("headerBarType").trim() : "";
                HeaderTitle = appDataObject != null && appDataObject.has("headerBarTitle") && appDataObject.getString("headerBarTitle") != null ? appDataObject.getString("headerBarTitle").trim() : "";
                Basefonturl = appDataObject != null && appDataObject.has("fontUrl") && appDataObject.getString("fontUrl") != null ?appDataObject.getString("fontUrl").trim() : "";
                fontList = appDataObject != null && appDataObject.has("fontList") && appDataObject.getString("fontList") != null ?appDataObject.getString("fontList").trim() : "";
                headerFont = appDataObject != null && appDataObject.has("headerBarFont") && appDataObject.getString("headerBarFont") != null ? appDataObject.getString("headerBarFont").trim() : "";
                Headerbackgroundcolor = appDataObject != null && appDataObject.has("headerBarBackgroundColor") && appDataObject.getString("headerBarBackgroundColor") != null ? appDataObject.getString("headerBarBackgroundColor").trim() : "";
                HeaderTextColor = appDataObject != null && appDataObject.has("headerBarTextColor") && appDataObject.getString("headerBarTextColor") != null ? appDataObject.getString("headerBarTextColor").trim() : "";
                HeaderbarImage = appDataObject != null && appDataObject.has("nav_header_image_name") && appDataObject.getString("nav_header_image_name") != null ? appDataObject.getString("nav_header_image_name").trim() : "";
                appPageFont = appDataObject != null && appDataObject.has("appPageFont") && appDataObject.getString("appPageFont") != null ? appDataObject.getString("appPageFont").trim() : "";
                headerBackNav = appDataObject != null && appDataObject.has("headerBackNav") && appDataObject.getString("headerBackNav") != null ? appDataObject.getString("headerBackNav").trim() : "";
            } else {
                Log.e("YouTubeActivity", "appData is null");
            }
        } catch (Exception e) {
            Log.e("YouTubeActivity", "Cannot fetch the header Information...");
        }


        PackageManager pm = getPackageManager();
        // The accelerometer is checked before the compass, so a device missing both sees only the
        // accelerometer dialog. Choosing OK in either dialog finishes the activity, and in that
        // case no sensor listener is registered here.
        boolean compassAvailable = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
        boolean accelerometerAvailable = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
        if (!accelerometerAvailable){
            AlertDialog.Builder builder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    ? new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
                    : new AlertDialog.Builder(this);
            builder.setTitle("Sensor not found")
                    .setMessage("You device does not have accelerometer sensor.")
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        finish();
                    })
                    .show();
        } else if (!compassAvailable){
            AlertDialog.Builder builder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    ? new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
                    : new AlertDialog.Builder(this);
            builder.setTitle("Sensor not found")
                    .setMessage("You device does not have compass sensor.")
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        finish();
                    })
                    .show();
        } else {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            // values[0] of an orientation event is the azimuth in degrees from magnetic north.
            // SENSOR_DELAY_GAME delivers it often enough for the arrow to follow the phone
            // smoothly.
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);

            // Permissions are asked in a chain: camera first, then location from
            // onRequestPermissionsResult. Returning here also skips the typeface loading below for
            // this creation.
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ArActivity.this, new String[]{CAMERA}, REQUEST_CAMERA_PERMISSION);
                return;
            } else {
                initCameraPreview();
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(getApplicationContext(), ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ArActivity.this, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
                }
            }
        }

        // Applies the loaded "content" typeface to the three text views once it is available.
        ContextExtensionKt.getTypeface(this, "content", null, (typeface, isLoaded) -> {
            directionText.setTypeface(typeface);
            distanceText.setTypeface(typeface);
            progressBar2.setTypeface(typeface);
            return null;
        });
    }

    public void initCameraPreview() {
        // The camera is opened here and handed to CameraSurfaceView, which is added to the
        // camera_preview frame.
        Camera camera = CameraUtils.getCameraInstance();
        FrameLayout preview = findViewById(R.id.camera_preview);
        cameraSurfaceView = new CameraSurfaceView(this, camera);
        preview.addView(cameraSurfaceView);
    }

    public void showDestination() {
        AlertDialog.Builder builder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                ? new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
                : new AlertDialog.Builder(this);
        builder.setTitle("Destination Reached")
                .setMessage("You have reached your destination")
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    finish();
                })
                .setIcon(android.R.drawable.ic_dialog_map)
                .show();
        // Location updates stop as soon as the arrival dialog appears, so no later fix can run the
        // arrival check again.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);

    }

    /**
     * Choosing Allow asks for camera and both location permissions under the camera request code,
     * so the result handler reads grantResults[0] as the camera answer. Choosing Ok ends the
     * activity.
     */
    public void ShowAlert(String permissionName, String msg) {
        AlertDialog.Builder builder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                ? new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
                : new AlertDialog.Builder(this);
        builder.setTitle(permissionName)
                .setMessage(msg)
                .setPositiveButton("Allow", (dialog, which) -> {
                    {
                        ActivityCompat.requestPermissions(ArActivity.this, new String[]{CAMERA, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION}, REQUEST_CAMERA_PERMISSION);
                    }
                })
                .setNegativeButton("Ok", (dialog, which) -> {
                    finish();
                })
                .setIcon(android.R.drawable.ic_dialog_map)
                .show();
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);

    }
    public void init(){
        // A callback from an earlier init is removed before it is replaced, so none stays registered.
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        // A new client and callback are built on each call. Any other place that removes updates
        // must use the callback stored here.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient client = LocationServices.getSettingsClient(this);

        // Each fix is stored in mLocation before showDirectionAndDistance reads it, so distances
        // are always measured from the latest fix.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                mLocation = locationResult.getLastLocation();
                // directionsRequested is set inside Directions_call and never reset here, so only the
                // first non-null fix fetches a route. Later fixes only update the distance and
                // step.
                if (mLocation != null && !directionsRequested)
                    Directions_call(mLocation.getLatitude(), mLocation.getLongitude());
                showDirectionAndDistance();
            }
        };

        // High-accuracy priority asks for precise fixes. The 15 m and 10 m thresholds in
        // showDirectionAndDistance depend on fixes being that precise.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);

        Task<LocationSettingsResponse> locationSettingsResponseTask = client.checkLocationSettings(builder.build());
        // Updates start only after the settings check passes and while location permission is
        // held (init runs on every resume, also before it is granted), and they are delivered on
        // the calling thread's looper.
        locationSettingsResponseTask.addOnSuccessListener(this, response -> {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
            }
        }).addOnFailureListener(this, e -> {
            // A failed settings check is cast to ApiException to read its status code. Codes other
            // than the two below are ignored, and no updates start.
            int statusCode = ((ApiException) e).getStatusCode();
            switch (statusCode) {
                // The system dialog offering to change the location settings is opened, and its
                // result is returned under REQUEST_CHECK_SETTINGS.
                case CommonStatusCodes.RESOLUTION_REQUIRED:
                    Log.i("TAG", "Location settings are not satisfied. Attempting to upgrade location settings ");
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException sendEx) {
                        Log.i("TAG", "PendingIntent unable to execute request.");
                    }
                    break;
                // The settings cannot be changed from a dialog, so the user is told to change them
                // in Settings.
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                    Log.e("TAG", errorMessage);
                    Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void showDirectionAndDistance() {
        // Returns without doing anything until a route has been decoded, so fixes that arrive
        // before the response only update mLocation.
        if (polylineLatLng.size() != 0) {
            // The instruction shown is one ahead of currentStep, whenever that step exists. With 5
            // directions and currentStep 3, 5 > 4 holds and directions[4] is shown.
            if (directions.size() > currentStep + 1) {
                progressBar.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                progressBar2.setVisibility(View.GONE);
                loading2.setVisibility(View.GONE);
                linear.setVisibility(View.VISIBLE);
                // Strips HTML tags from the instruction, so "Turn <b>left</b>" is shown as "Turn
                // left".
                String direction = "" + directions.get(currentStep + 1).replaceAll("<[^>]*>", "");
                directionText.setText(direction);
                // The turn icon is chosen by a case-sensitive search for "right" before "left" in
                // the raw instruction. Any other instruction shows the straight icon.
                if (directions.get(currentStep + 1).contains("right")) {
                    turn.setImageResource(R.drawable.turnright);
                } else if (directions.get(currentStep + 1).contains("left")) {
                    turn.setImageResource(R.drawable.turnleft);
                } else {
                    turn.setImageResource(R.drawable.straight);
                }

                // The small next-turn icon is updated only while currentStep+2 < size-1. With 6
                // directions and currentStep 2, 4 < 5 holds and directions[4] is checked. An
                // instruction with neither word leaves the previous icon in place.
                if (currentStep + 2 < directions.size() -1){
                    if (directions.get(currentStep + 2).contains("right")){
                        nextTurn.setImageResource(R.drawable.nextright);
                    } else if (directions.get(currentStep + 2).contains("left")) {
                        nextTurn.setImageResource(R.drawable.nextleft);
                    }
                } else {
                    nextTurn.setVisibility(View.INVISIBLE);
                }
            } else if (directions.size() - 1 == currentStep){
                progressBar.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                progressBar2.setVisibility(View.GONE);
                loading2.setVisibility(View.GONE);
                linear.setVisibility(View.VISIBLE);
                String direction = "" + directions.get(currentStep).replaceAll("<[^>]*>", "");
                directionText.setText(direction);
                turn.setImageResource(R.drawable.straight);
            }

            // Shows dist as it stood before the recomputation below, so the text reflects the fix
            // before this one.
            String currentDistance = "from " + ((int) dist) + " m";
            distanceText.setText(currentDistance);

            // lastIndex is the second-to-last point. When currentStep reaches it, the point being
            // walked towards is the final one. For 6 points, lastIndex is 4 and the target is
            // point 5.
            int lastIndex = polylineLatLng.get(0).size() - 2;

            // The bound keeps currentStep+1 inside the point list. When it fails, dist keeps its
            // old value.
            if (currentStep + 1 < polylineLatLng.get(0).size())
                dist = haversine(mLocation.getLatitude(), mLocation.getLongitude(), polylineLatLng.get(0).get(currentStep + 1).latitude, polylineLatLng.get(0).get(currentStep + 1).longitude); // in m

            // Advances at most one point per fix once within 15 m. A dist of exactly 0 is taken as
            // no measurement and does not advance.
            if (dist <= 15 && dist != 0 && currentStep != lastIndex) {
                currentStep++;
            }
            // Arrival requires being on the final segment and within 10 m of the last point. The
            // turn arrow is cleared and the arrival dialog opens.
            if (currentStep == lastIndex && dist < 10 && dist >= 0) {
                distanceText.setText("");
                directionText.setText(R.string.destination);
                image.setImageResource(0);
                showDestination();
            }
        }
    }

    /**
     * Great-circle distance between two points given in degrees. For example, a 0.001° change in
     * latitude gives dLat ≈ 1.745e-5 rad, a ≈ 7.6e-11 and c ≈ 1.745e-5, which is about 111 m.
     */
    public static double haversine(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians((lat2 - lat1));
        double dLon = Math.toRadians((lon2 - lon1));

        lat1 = Math.toRadians(lat1);
        lat2 = Math.toRadians(lat2);

        // a is the squared half-chord between the points, and c = 2·asin(√a) is their central
        // angle in radians.
        double a = Math.pow(Math.sin(dLat / 2),2) + Math.pow(Math.sin(dLon / 2),2) * Math.cos(lat1) * Math.cos(lat2);
        double c = 2 * Math.asin(Math.sqrt(a));
        return (EarthRadius * c);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] is checked for the camera, which matches both the onCreate request
        // and the ShowAlert request because CAMERA is listed first in each.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initCameraPreview();
                // location is asked next, as onCreate does once camera permission is held.
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(getApplicationContext(), ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ArActivity.this, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
                }
            } else
                ShowAlert("Permission Needed", "You can't use this feature without camera permission");
        }
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // Both fine and coarse location must be granted before init starts location updates.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1]==PackageManager.PERMISSION_GRANTED) {
                init();
            } else
                ShowAlert("Permission Needed", "You can't use this feature without location permission");
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            image.setVisibility(View.VISIBLE);
            // Rounds the azimuth for the integer comparisons in showImage. Arrows are drawn only
            // after a route is loaded and while currentStep indexes a route point.
            degree = Math.round(event.values[0]);

//        ============Code for Showing Images=============

            if (polylineLatLng.size() != 0 && currentStep < polylineLatLng.get(0).size() && travelling) {
                showImage(degree);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this,"SensorEvent not found",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a new OkHttp client with full-body logging and a Retrofit instance for each call.
     * Only one call is made per activity instance, because directionsRequested is never cleared.
     */
    private void Directions_call(Double lat, Double lng) {
        String source = lat + "," + lng;

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor);
        OkHttpClient client = builder.build();
        // The base URL comes from appData's "directions_base_url", or from the string resource
        // when that key is missing.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(StaticData.jsonObject.optJSONObject("appData").optString("directions_base_url", getResources().getString(R.string.directions_base_url)))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post) // the route is shown on the main thread
                .build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        // Asks for a walking route from the current fix to destLatLng. The key is read from
        // StaticData.
        Call<DirectionsResponse> call = retrofitInterface.getDirections(source, destLatLng, "walking", StaticData.googlePlacesApiKey);
        Log.d("TAG", "Directions_call: srclat lng:" + source);

        // Set before enqueue, not in the callback, so fixes that arrive before the response see it
        // already set. A failed call is not retried from the location callback.
        directionsRequested = true;

        call.enqueue(new Callback<DirectionsResponse>() {

            @Override
            public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                // Both lists are emptied before refilling, so a response that is denied or cannot
                // be parsed leaves no route, and showDirectionAndDistance stays idle.
                polylineLatLng.clear();
                directions.clear();

                try {
                    DirectionsResponse result = response.body();
                    // A denied or over-limit status shows a dialog whose OK finishes the activity.
                    // No route is stored.
                    if (result.getStatus().equalsIgnoreCase("REQUEST_DENIED") || result.getStatus().equalsIgnoreCase("OVER_QUERY_LIMIT")) {
                        new AlertDialog.Builder(ArActivity.this)
                                .setMessage("Request Denied, Not able to get route.")
                                .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                                .show();
                    } else {

                        // Only the first route is used. Its encoded overview polyline is decoded
                        // with PolyUtil into the list of points that currentStep walks.
                        String polylineString = result.getRoutes().get(0).getOverviewPolyline().getPoints();
                        polylineLatLng.add(currentStep, PolyUtil.decode(polylineString));

                        // The instructions come from the first leg's steps, one entry per step, in
                        // order.
                        int size = result.getRoutes().get(0).getLegs().get(0).getSteps().size();
                        for (int i = 0; i < size; i++) {
                            directions.add(result.getRoutes().get(0).getLegs().get(0).getSteps().get(i).getHtmlInstruction());
                        }
                    }
                }catch (Exception e){
                    Log.e("ArActivity", "Direction Error : "+e.getMessage());
                    // no body or no route: tell the user, as for a denied request.
                    new AlertDialog.Builder(ArActivity.this)
                            .setMessage("Not able to get route.")
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                            .show();
                }

                // Runs on every response, including denied or failed ones. With empty lists it
                // adds no bearings and only makes a call that returns at once.
                config();
            }

            @Override
            public void onFailure(Call<DirectionsResponse> call, Throwable t) {
                Log.d("TAG", "onFailure: FAIL" + t.getMessage());
                // The failure dialog has no button and does not finish the activity, so the screen
                // stays open without a route.
                new AlertDialog.Builder(ArActivity.this)
                        .setMessage("Fetch Failed")
                        .show();
            }
        });
    }

    /**
     * Computes the initial bearing of each segment, converting degrees to radians by /180·π. The
     * result for segment i is appended to head.
     */
    private void config() {
        Double lat1, lng1, lat2, lng2;
        for (int j = 0; j < polylineLatLng.size(); j++) {
            for (int i = 0; i < polylineLatLng.get(j).size() - 1; i++) {
                lat1 = polylineLatLng.get(j).get(i).latitude / 180 * Math.PI;
                lng1 = polylineLatLng.get(j).get(i).longitude / 180 * Math.PI;

                lat2 = polylineLatLng.get(j).get(i + 1).latitude / 180 * Math.PI;
                lng2 = polylineLatLng.get(j).get(i + 1).longitude / 180 * Math.PI;

                // Standard forward-azimuth formula. From (0,0) to (0,0.001), y > 0 and x = 0, so
                // atan2 gives π/2, which is 90° (east).
                Double y = sin(lng2 - lng1) * cos(lat2);
                Double x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(lng2 - lng1);
                Double bearing = atan2(y, x);
                // The int cast truncates toward zero, so -45.7° becomes -45.
                head.add((int) (bearing * 180 / Math.PI));


                // Negative bearings are moved into 0..359: -90 (west) becomes 270. head.get(i) is
                // the value just added only while polylineLatLng holds a single list, as
                // Directions_call leaves it.
                if (head.get(i) < 0) {
                    head.set(i, 360 + head.get(i));
                }
                Log.d("TAG", "config: " + String.valueOf(head.get(i)));
            }

        }
        showDirectionAndDistance();
    }

    /**
     * Compares the azimuth data with the bearing h = head[currentStep] in bands: within ±15 is
     * forward, +15..+35 sharp left, +35..+135 left, -35..-15 sharp right, -135..-35 right, and
     * beyond ±135 back. Each band handles wrapping past 0/360, and a later match overwrites an
     * earlier one. Most bounds are strict, so a heading exactly on an edge keeps the previous
     * arrow.
     */
    public void showImage(int data) {
        // Both edges are past 360, so the whole band wraps. For h = 350, sharp left is data
        // between 5 and 25.
        if (head.get(currentStep) + 35 > 360 && head.get(currentStep) + 15 > 360) {
            if (data > head.get(currentStep) + 15 - 360 && data < head.get(currentStep) + 35 - 360) {
                image.setImageResource(R.drawable.sharpleft);
            }
        } else if (head.get(currentStep) + 35 > 360 && head.get(currentStep) + 15 < 360) {
            if (data >= 0 && data < head.get(currentStep) + 35 - 360) {
                image.setImageResource(R.drawable.sharpleft);
            }
            if (data > head.get(currentStep) + 15 && data <= 360) {
                image.setImageResource(R.drawable.sharpleft);
            }
        } else if (data > head.get(currentStep) + 15 && data < head.get(currentStep) + 35) {
            image.setImageResource(R.drawable.sharpleft);
        }

        // The left band is +35..+135. For h = 300, both edges pass 360 and the band becomes
        // 35..75. For h = 250, only the upper edge wraps, so data ≥ 0 and < 25, or data > 285,
        // matches.
        if (head.get(currentStep) + 135 > 360 && head.get(currentStep) + 35 > 360) {
            if (data > head.get(currentStep) + 35 - 360 && data < head.get(currentStep) + 135 - 360) {
                image.setImageResource(R.drawable.left);
            }
        } else if (head.get(currentStep) + 135 > 360 && head.get(currentStep) + 35 < 360) {
            if (data >= 0 && data < head.get(currentStep) + 135 - 360) {
                image.setImageResource(R.drawable.left);
            }
            if (data > head.get(currentStep) + 35 && data <= 360) {
                image.setImageResource(R.drawable.left);
            }
        } else if (data > head.get(currentStep) + 35 && data < head.get(currentStep) + 135) {
            image.setImageResource(R.drawable.left);
        }

        // The mirrored sharp-right band, -35..-15, wraps below 0. For h = 10, the band is
        // 335..355.
        if (head.get(currentStep) - 35 < 0 && head.get(currentStep) - 15 < 0) {
            if (data > head.get(currentStep) - 35 + 360 && data < head.get(currentStep) - 15 + 360) {
                image.setImageResource(R.drawable.sharpright);
            }
        } else if (head.get(currentStep) - 35 < 0 && head.get(currentStep) - 15 > 0) {
            if (data <= 360 && data > head.get(currentStep) - 35 + 360) {
                image.setImageResource(R.drawable.sharpright);
            }
            if (data >= 0 && data < head.get(currentStep) - 15) {
                image.setImageResource(R.drawable.sharpright);
            }
        } else if (data > head.get(currentStep) - 35 && data < head.get(currentStep) - 15) {
            image.setImageResource(R.drawable.sharpright);
        }

        // The right band is -135..-35. For h = 100, only the lower edge wraps, so data > 325 or
        // data < 65 matches.
        if (head.get(currentStep) - 135 < 0 && head.get(currentStep) - 35 < 0) {
            if (data > head.get(currentStep) - 135 + 360 && data < head.get(currentStep) - 35 + 360) {
                image.setImageResource(R.drawable.right);
            }
        } else if ((head.get(currentStep) - 135 < 0 && head.get(currentStep) - 35 > 0)) {
            if (data <= 360 && data > head.get(currentStep) - 135 + 360) {
                image.setImageResource(R.drawable.right);
            }
            if (data >= 0 && data < head.get(currentStep) - 35) {
                image.setImageResource(R.drawable.right);
            }
        } else if (data > head.get(currentStep) - 135 && data < head.get(currentStep) - 35) {
            image.setImageResource(R.drawable.right);
        }

        // For h = 350, forwardLeft 365 wraps to 5 and forwardRight stays 335, so forward is data
        // above 335 or below 5.
        int forwardLeft = head.get(currentStep) + 15;
        int forwardRight = head.get(currentStep) - 15;
        if (forwardLeft <= 360 && forwardRight >= 0) {
            if (data > forwardRight && data < forwardLeft) {
                image.setImageResource(R.drawable.forward_2);
            }
        } else {
            // wrap the forward range around 0/360
            if (forwardLeft > 360) {
                forwardLeft -= 360;
            } else if (forwardRight < 0) {
                forwardRight += 360;
            }
            if (data > forwardRight && data <= 360) {
                image.setImageResource(R.drawable.forward_2);
            }
            if (data >= 0 && data < forwardLeft) {
                image.setImageResource(R.drawable.forward_2);
            }
        }

        // The back band lies between h+135 and h-135, taken around the circle. For h = 300, it is
        // data strictly between 75 and 165.
        if (head.get(currentStep) + 135 > 360) {
            if (head.get(currentStep) + 135 - 360 + 90 > 360) {
                if (data >= head.get(currentStep) + 135 - 360 && data <= 360) {
                    image.setImageResource(R.drawable.back_2);
                }
                if (data < head.get(currentStep) - 135 && data >= 0) {
                    image.setImageResource(R.drawable.back_2);
                }
            } else {

                if (data > head.get(currentStep) + 135 - 360 && data < head.get(currentStep) - 135) {
                    image.setImageResource(R.drawable.back_2);
                }
            }
        } else {
            // For h = 100, the edges are 235 and 325, and 235 + 90 ≤ 360, so back is data strictly
            // between them.
            if (head.get(currentStep) + 135 + 90 > 360) {

                if (data >= head.get(currentStep) + 135 && data <= 360) {
                    image.setImageResource(R.drawable.back_2);
                }
                if (data < head.get(currentStep) - 135 && data >= 0) {
                    image.setImageResource(R.drawable.back_2);
                }
            } else {
                if (data > head.get(currentStep) + 135 && data < head.get(currentStep) - 135 + 360) {
                    image.setImageResource(R.drawable.back_2);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // init runs on every resume and replaces the client and callback, removing the earlier
        // one. onPause removes whichever callback is stored at that time.
        init();
        // When the sensor checks failed in onCreate, mSensorManager is null. The exception from
        // this call is caught, so resuming still works.
        try {
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            mSensorManager.unregisterListener(this);
        } catch (Exception e){
            e.printStackTrace();
        }
        // Removes the callback stored by the most recent init, which is the only one left
        // registered.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    /**
     * Header settings read from appData in onCreate. Each holds a trimmed string, an empty string
     * when the key is absent, or null if the read failed first.
     */
    private String HeaderType;
    private String HeaderTitle;
    private String Basefonturl;
    private String fontList;
    private String headerFont;
    private String Headerbackgroundcolor;
    private String HeaderTextColor;
    private String HeaderbarImage;
    private String appPageFont;
    private String headerBackNav;
}
