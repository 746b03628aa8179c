/*
 * Exercises the map screen for choosing a pickup address. Robolectric shadows stand in for the
 * geocoder and location manager, and the stub backend answers place searches. LoadMapActivity's
 * static geocoder, googleMap, addressEditText and placesRecycler are read and stubbed directly.
 * The geocoder is stubbed between create() and start(), so the first lookup of the device position
 * sees the stubbed answer. The first test runs from the address form to the map and back; the
 * second starts without permission and grants it on request.
 */
package com.example.hp.yaantrabuyback.activity.userAuth;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;
import com.example.hp.yaantrabuyback.activity.SaleStoreFragmentActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.Locale;

import app.checkout.AddressFragment;
import app.session.SessionManager;
import yaantra.phoneCash.appDiagnose.R;

/** Picking the pickup address on the map from the address form. */
@RunWith(RobolectricTestRunner.class)
public class LoadMapActivityTest {
    @Rule
    public StubBackendRule stub = new StubBackendRule();

    /** What the device's geocoder answers for the map's position. */
    private static void geocoderFinds(String line, String pincode) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, line);
        address.setPostalCode(pincode);
        shadowOf(LoadMapActivity.geocoder).setFromLocation(Collections.singletonList(address));
    }

    /** The device is at 18.52, 73.85 with GPS on. */
    private static void deviceAtPune() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Enabling GPS and setting its last known fix gives the screen a starting position without
        // a live location update.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void typedTextListsPlacesARowMovesTheMapAndSaveFillsTheAddressForm() {
        // Granting up front lets the map go straight to the device position; the second test
        // covers the request path instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        deviceAtPune();
        SessionManager.getInstance().saveMobileNumber("9000012345");
        SaleStoreFragmentActivity host = Robolectric.buildActivity(SaleStoreFragmentActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        AddressFragment form = (AddressFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_activity);

        // The field opens the map. Its intent is kept so the map is built from it and the result
        // can be handed back to the host at the end.
        form.rootView.findViewById(R.id.et_current_location).performClick();
        Intent open = TestScreens.nextStartedActivity();
        ActivityController<LoadMapActivity> controller = Robolectric.buildActivity(LoadMapActivity.class, open).create();
        geocoderFinds("4 Station Road, Pune 411001", "411001");
        LoadMapActivity map = controller.start().resume().visible().get();
        shadowOf(getMainLooper()).idle();
        // The camera sits on the device's 18.52 latitude, and the text is the geocoder's line for
        // that spot.
        assertEquals(18.52, LoadMapActivity.googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals("4 Station Road, Pune 411001", LoadMapActivity.addressEditText.getText().toString());

        LoadMapActivity.addressEditText.performClick();
        // Clearing then appending makes the text watcher see "MG Road" as typed input. The adapter
        // appears once the search answers, and a further idle lays out its rows.
        LoadMapActivity.addressEditText.setText("");
        LoadMapActivity.addressEditText.append("MG Road");
        TestScreens.waitFor(() -> LoadMapActivity.placesRecycler.getAdapter() != null);
        shadowOf(getMainLooper()).idle();
        // The space in the query is sent URL-encoded as %20.
        assertEquals("query=MG%20Road", stub.backend.last("SearchPlaces").query);
        assertEquals(2, LoadMapActivity.placesRecycler.getAdapter().getItemCount());
        View row = LoadMapActivity.placesRecycler.getChildAt(0);
        assertEquals("MG Road", ((TextView) row.findViewById(R.id.txt_address)).getText().toString());

        // a place the geocoder cannot resolve still fills the address and moves the map
        shadowOf(LoadMapActivity.geocoder).setFromLocation(Collections.emptyList());
        // With the geocoder empty, the row's own full description fills the text and the camera
        // moves to its latitude, 12.9755.
        LoadMapActivity.placesRecycler.getChildAt(1).findViewById(R.id.rel_address).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(12.9755, LoadMapActivity.googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals("MG Road, Bengaluru, Karnataka 560001, India", LoadMapActivity.addressEditText.getText().toString());

        geocoderFinds("22 MG Road, Camp, Pune 411001", "411001");
        // The copy icon of row 0, the view captured earlier, moves the map to 18.5167. The
        // geocoder's line for that spot then replaces the text.
        row.findViewById(R.id.img_copy_icon).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(18.5167, LoadMapActivity.googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals("22 MG Road, Camp, Pune 411001", LoadMapActivity.addressEditText.getText().toString());

        map.findViewById(R.id.btn_save_location).performClick();
        Intent result = shadowOf(map).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        shadowOf(host).receiveResult(open, Activity.RESULT_OK, result);
        assertEquals("22 MG Road, Camp, Pune 411001", form.address1Input.getText().toString());
        assertEquals("411001", form.pinCodeInput.getText().toString());
        TestScreens.waitFor(() -> "Pune".equals(form.cityInput.getText().toString()));
    }

    @Test
    public void onFirstLaunchTheGrantedLocationIsShownLettersTypedOneByOneSearchAndAPlaceWithoutAddressKeepsNoEarlierAddressOrPincode() {
        deviceAtPune();
        // No intent and no granted permission, so the screen must ask for ACCESS_FINE_LOCATION
        // first.
        ActivityController<LoadMapActivity> controller = Robolectric.buildActivity(LoadMapActivity.class).create();
        geocoderFinds("4 Station Road, Pune 411001", "411001");
        LoadMapActivity map = controller.start().resume().visible().get();
        shadowOf(getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(map).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric does not answer permission requests, so the grant is recorded on the shadow
        // and the callback is delivered by the test.
        map.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(getMainLooper()).idle();
        assertEquals(18.52, LoadMapActivity.googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals("4 Station Road, Pune 411001", LoadMapActivity.addressEditText.getText().toString());

        LoadMapActivity.addressEditText.performClick();
        LoadMapActivity.addressEditText.setText("");
        // Seven separate edits fire the watcher repeatedly. After settle(), the last search sent
        // is still the full "MG Road".
        for (char letter : "MG Road".toCharArray()) {
            LoadMapActivity.addressEditText.append(String.valueOf(letter));
        }
        TestScreens.settle();
        assertEquals("query=MG%20Road", stub.backend.last("SearchPlaces").query);
        assertEquals(2, LoadMapActivity.placesRecycler.getAdapter().getItemCount());

        // the user drags the map to a spot the geocoder knows nothing about
        shadowOf(LoadMapActivity.geocoder).setFromLocation(Collections.emptyList());
        // Moving the camera to 18.60, 73.90 triggers a lookup that now finds nothing. Saving
        // returns empty result and pincode rather than the earlier Station Road address and
        // 411001.
        LoadMapActivity.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(18.60, 73.90)).zoom(16).build()));
        shadowOf(getMainLooper()).idle();
        map.findViewById(R.id.btn_save_location).performClick();
        assertEquals("", shadowOf(map).getResultIntent().getStringExtra("result"));
        assertEquals("", shadowOf(map).getResultIntent().getStringExtra("pincode"));
    }
}
