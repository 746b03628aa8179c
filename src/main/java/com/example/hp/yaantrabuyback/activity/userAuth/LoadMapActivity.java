/*
 * Lets the user pick an address on a map and returns it, with its postal code, to the calling
 * activity. On create, the location permission check leads to fetchCurrentLocation, which reads
 * the GPS fix (or asks for GPS to be switched on and retries) and hands it to showLocationOnMap.
 * That method drops a red marker, centres the camera and, each time the camera comes to rest,
 * reverse-geocodes the centre into the address field. Typing in the field instead runs a places
 * search whose results fill a list under it. The map, marker, geocoder, field and pincode are
 * static so the static methods and the listeners share them, and both the save and back paths
 * clear them before finishing.
 */
package com.example.hp.yaantrabuyback.activity.userAuth;

import model.AddressItem;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import app.util.GpsTracker;
import app.util.MarkerHelper;
import app.util.NetworkUtils;
import app.util.DialogUtils;
import app.util.AppConstants;

import com.example.hp.yaantrabuyback.Adapter.MapAddressAdapter;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.network.ApiClient;

import android.support.v4.content.ContextCompat;

import callbacks.AnimationListener;
import app.callback.ResponseCallback;
import callbacks.ValueCallback;

import yaantra.phoneCash.appDiagnose.R;

public class LoadMapActivity extends AppCompatActivity {

    public static MapView mapView;
    public static GoogleMap googleMap;
    /**
     * Set to true whenever the camera-idle handler writes a geocoded address into the field, so
     * the text change this causes does not start a places search; a click on the field sets it
     * back to false so that typed text searches again.
     */
    public static  boolean isGeocoding = false;
    static GpsTracker gpsTracker;
    /**
     * Set when the map first becomes ready and set back to null on save or back; the idle handler
     * adds a marker itself if it finds none.
     */
    static Marker marker;
    static Geocoder geocoder;
    public static RecyclerView placesRecycler;
    public static EditText addressEditText;
    public static ArrayList<AddressItem> places;
    public static double latitude, longitude;
    /**
     * Postal code of the last geocoded spot, which the save button returns; it becomes empty when
     * geocoding fails and when the screen is left.
     */
    static String pincode = "";
    ProgressBar progressBar;
    /**
     * Recorded in beforeTextChanged so that onTextChanged can tell a deletion from an insertion by
     * comparing lengths.
     */
    int previousTextLength;
    boolean isTextDeleted;
    Button saveLocationButton;
    String locationPermission = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * Uses a fresh GpsTracker each call. With location on, it reads the fix and shows it on the
     * map. Otherwise it asks for GPS to be enabled; only an "On" result retries, after one second
     * and only if the network is connected, by calling this method again. Any other result leaves
     * the map without a marker.
     */
    public static void fetchCurrentLocation(final Activity activity) {

        gpsTracker = new GpsTracker(activity);
        if (gpsTracker.isLocationEnabled()) {
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
            LatLng latLng = new LatLng(latitude, longitude);
            showLocationOnMap(activity, latLng);
        } else {
            gpsTracker.requestGpsEnable(new ValueCallback<String>() {
                @Override
                public void onResult(String result) {
                    switch (result) {
                        case "On":
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!NetworkUtils.isConnected(activity)) {
                                        return;
                                    }
                                    fetchCurrentLocation(activity);
                                }
                            }, 1000);

                            break;
                    }
                }
            });

        }
    }

    /**
     * Waits for the map asynchronously. Then, if fine or coarse location is granted, it turns on
     * the my-location layer, puts the marker at latLng, jumps the camera there at zoom 16 and
     * installs the idle listener that keeps the marker and the address in step with the camera
     * centre. Without either permission nothing is drawn.
     */
    public static void showLocationOnMap(final Activity activity, final LatLng latLng) {
        mapView.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap googleMapObject) {
                googleMap = googleMapObject;

                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Neither location permission is granted
                    return;
                } else {
                    googleMap.setMyLocationEnabled(true);
                    // The marker is set here, before the idle listener is installed, so the
                    // listener normally takes its else branch and follows the camera centre.
                    marker = googleMap.addMarker(
                            new MarkerOptions()
                                    .position(latLng)
                                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                    CameraPosition camPos =
                            new CameraPosition.Builder().target(latLng).zoom(16).build();
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(camPos));

                    googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
                        @Override
                        public void onCameraMoveStarted(int i) {

                        }
                    });

                    googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                        // The first idle ends the move to latLng; each later one follows the user moving the map.
                        boolean moved;

                        @Override
                        public void onCameraIdle() {

                            // Read on every idle, so the value is whatever the user last panned
                            // to.
                            LatLng center = googleMap.getCameraPosition().target;

                            // Only reached if the marker was cleared after the map became ready;
                            // this branch geocodes the original latLng, not center, and moves the
                            // cursor to the end of the text.
                            if (marker == null) {
                                DialogUtils.logString("TAG ", "IF");
                                // Set before setText so that the text watcher skips the places
                                // search for this programmatic change.
                                isGeocoding = true;
                                marker = googleMap.addMarker(
                                        new MarkerOptions()
                                                .position(latLng)
                                                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

                                // An IOException from the geocoder, or an empty result where
                                // get(0) throws, both land in the catch, which clears pincode and
                                // leaves the field as it was.
                                try {
                                    List<Address> addresses = geocoder.getFromLocation(latLng.latitude,
                                            latLng.longitude, 1);
                                    String address = addresses.get(0).getAddressLine(0);
                                    addressEditText.setText(address);
                                    addressEditText.setSelection(addressEditText.getText().length());
                                    pincode = addresses.get(0).getPostalCode();
                                    DialogUtils.logString("TAG ", "pincode " + pincode);
                                } catch (Exception e) {
                                    pincode = "";
                                }

                            } else {
                                isGeocoding = true;
                                DialogUtils.logString("TAG ", "ELSE");
                                // Slides the existing marker to the new centre instead of adding
                                // another one.
                                MarkerHelper.animateMarker(marker, center, new AnimationListener.Default());
                                try {
                                    List<Address> addresses = geocoder.getFromLocation(center.latitude,
                                            center.longitude, 1);
                                    String address = addresses.get(0).getAddressLine(0);
                                    addressEditText.setText(address);
                                    pincode = addresses.get(0).getPostalCode();
                                    DialogUtils.logString("TAG ", "pincode " + pincode);
                                } catch (Exception e) {
                                    pincode = "";
                                    // The address shown is the earlier spot's: it no longer holds for the marker.
                                    if (moved) {
                                        addressEditText.setText("");
                                        DialogUtils.showToastSafely(activity, "Address not found for this location, please enter it");
                                    }
                                }
                            }
                            // Set only after the first idle has run, so a failed lookup for the
                            // initial fix keeps the field and shows no toast, while every later
                            // failure clears the field.
                            moved = true;
                        }
                    });

                }
            }
        });
    }

    /**
     * Sends the query, appended to PLACES_SEARCH_URL, as a GET request. On a reply whose status is
     * OK in any letter case, it rebuilds places from results and shows them through a new
     * MapAddressAdapter. Any other status returns with the list still hidden. The progress bar is
     * hidden on both success and error.
     */
    void searchPlaces(final Activity activity, String query) {

        String url = AppConstants.PLACES_SEARCH_URL + query;
        ApiClient.getInstance(activity).new GetTask(url, new ResponseCallback<String>() {

            @Override
            public void onSuccess(String response) {

                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject responseData = new JSONObject(response);

                    // Upper-casing first means "ok" and "Ok" pass as well as "OK".
                    if (!responseData.getString("status").toUpperCase().equals("OK")) {

                        return;
                    }

                    // set list of matching places
                    places = new ArrayList<>();
                    JSONArray jsonArray = responseData.getJSONArray("results");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        AddressItem place = new AddressItem();
                        // Missing name, address or icon values become empty strings, but
                        // geometry.location with lat and lng is required; a result without them
                        // throws, and the catch then shows none of the results.
                        place.setFormattedAddress(obj.isNull("formatted_address") ? "" : obj.getString("formatted_address"));
                        place.setIcon(obj.isNull("icon") ? "" : obj.getString("icon"));
                        place.setName(obj.isNull("name") ? "" : obj.getString("name"));
                        JSONObject geoJson = obj.getJSONObject("geometry");
                        JSONObject geoObj = geoJson.getJSONObject("location");
                        place.setLatitude(geoObj.getDouble("lat"));
                        place.setLongitude(geoObj.getDouble("lng"));

                        places.add(place);
                    }

                    // The layout manager and adapter are set again on every reply, so each search
                    // replaces the whole list.
                    placesRecycler.setVisibility(View.VISIBLE);
                    placesRecycler.setHasFixedSize(true);
                    placesRecycler.setLayoutManager(new LinearLayoutManager(activity));
                    placesRecycler.setAdapter(new MapAddressAdapter(activity, places));

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);

            }
        }).execute();
    }

    /**
     * Checks only fine location. Without it, the method requests it with code 123, which is
     * handled in onRequestPermissionsResult. With it, the location is fetched only when the
     * network is connected; otherwise a toast is shown.
     */
    public void checkLocationPermission(Activity activity) {
        try {
            int permission = ContextCompat.checkSelfPermission(activity, locationPermission);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{locationPermission}, 123);

            } else {
                if (!NetworkUtils.isConnected(activity)) {
                    DialogUtils.showToastSafely(activity, "Please Check Internet Connection");
                    return;
                }

                fetchCurrentLocation(activity);

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onBackPressed() {
        // The shared statics outlive this instance, so they are cleared here to let the next
        // opening start without a stale marker, map or pincode.
        gpsTracker = null;
        marker = null;
        pincode = "";
        googleMap = null;
        geocoder = null;
        // Returns cancelled with an empty intent and finishes directly, without calling super.
        setResult(RESULT_CANCELED, new Intent());
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_layout);
        DialogUtils.setupToolbar(this, "Personal Information");

        // Created before the permission check because the idle handler, which the check can lead
        // to, reads it.
        geocoder = new Geocoder(this, Locale.getDefault());

        try {
            mapView = findViewById(R.id.mapView);
            // A MapView needs its host's lifecycle calls forwarded to it; onCreate and onResume
            // are passed here, and onPause, onResume and onDestroy below.
            mapView.onCreate(savedInstanceState);
            mapView.onResume();
            MapsInitializer.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        placesRecycler = findViewById(R.id.places_recycler);
        addressEditText = findViewById(R.id.map_reg_text);
        addressEditText.requestFocus();

        progressBar = findViewById(R.id.progress_bar);
        saveLocationButton = findViewById(R.id.btn_save_location);

        // Runs after the views are found because the location chain uses mapView and
        // addressEditText.
        checkLocationPermission(LoadMapActivity.this);

        addressEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.logString("TAG", "On Click Button");
                isGeocoding = false;
            }
        });

        addressEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                try {
                    addressEditText.requestFocus();
                    // Selecting all lets typing replace a geocoded address; returning false lets
                    // the field handle the touch as usual.
                    addressEditText.selectAll();
                } catch (Exception e) {
                }

                return false;
            }
        });

        addressEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousTextLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // For example, going from 10 to 9 characters counts as a deletion: the list is
                // hidden and no search runs.
                isTextDeleted = previousTextLength > s.length();
                if (isTextDeleted) {
                    // hide places list
                    placesRecycler.setVisibility(View.GONE);
                } else {

                    placesRecycler.setVisibility(View.GONE);

                    // Searches only with more than three characters: "Main" (4) searches, "Mai"
                    // does not.
                    if (s.length() > 3) {
                        if (NetworkUtils.isConnected(LoadMapActivity.this)) {
                            // Both branches search; only spaces are encoded, so "Main St" is sent
                            // as "Main%20St" and other characters go as typed.
                            if (s.toString().contains(" ")) {
                                if (!isGeocoding) {

                                    progressBar.setVisibility(View.VISIBLE);
                                    searchPlaces(LoadMapActivity.this, s.toString().replace(" ", "%20"));
                                }
                            } else {
                                if (!isGeocoding) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    searchPlaces(LoadMapActivity.this, s.toString());
                                }
                            }
                        } else {
                            NetworkUtils.showNoNetworkMessage(LoadMapActivity.this);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Returns whatever the field holds, typed or geocoded, together with pincode, then clears
        // the statics the same way the back button does.
        saveLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("result", addressEditText.getText().toString());
                intent.putExtra("pincode", pincode);
                setResult(RESULT_OK, intent);
                gpsTracker = null;
                marker = null;
                pincode = "";
                googleMap = null;
                geocoder = null;
                LoadMapActivity.this.finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location granted in the dialog: fetch and show the current location as on a later start.
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkLocationPermission(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.logString("TAG ", "Destroy");
        // Forwards destruction so the MapView releases its resources with the activity.
        mapView.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_goToHome:
                // The dialog asks for confirmation and the item is consumed; other items fall
                // through to the default handling.
                DialogUtils.showHomeConfirmDialog(this, "Are you sure you want to go home ?");
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        DialogUtils.logString("TAG ", "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        DialogUtils.logString("TAG ", "onResume");
    }

}
