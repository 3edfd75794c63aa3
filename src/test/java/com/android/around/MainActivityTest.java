/*
 * Robolectric tests that start MainActivity from its launcher intent and control its location
 * through a shadowed LocationManager. Each test gets a freshly set-up activity from start. Tests
 * then use refresh to plant a last-known fix for one provider, press Refresh and read the screen
 * back as one space-separated string. They check that the provider radios are display-only, that
 * GPS updates stay registered, which provider's fix is shown, and what appears when there is no
 * fix.
 */
package com.android.around;

import static android.location.LocationManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.RadioButton;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private MainActivity activity;
    private ShadowLocationManager lm;

    @Before
    public void start()
    {
        Context app = RuntimeEnvironment.getApplication();
        android.content.Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early unless the package's launcher entry is MainActivity, so every test starts
        // the activity the way the launcher would.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        lm = shadowOf((LocationManager)app.getSystemService(Context.LOCATION_SERVICE));
    }

    /** The checked radio's word and the fields after Refresh with this fix. */
    private String refresh(String provider, Location loc)
    {
        lm.setLastKnownLocation(provider, loc);
        activity.findViewById(R.id.btnRefresh).performClick();
        String screen = "";
        // Only the checked radio adds its label, so a screen with neither radio checked shows no
        // provider word; each value field always adds its text plus a space.
        for (int id : new int[] {R.id.radioLMGPS, R.id.radioLMNetwork, R.id.valueLng, R.id.valueLat, R.id.valueAlt, R.id.valueAcc, R.id.valueTime})
        {
            TextView view = activity.findViewById(id);
            if (!(view instanceof RadioButton) || ((RadioButton)view).isChecked())
                screen += view.getText() + " ";
        }
        return screen;
    }

    @Test
    public void startShowsTheScreenAndKeepsGpsUpdated()
    {
        assertFalse(activity.findViewById(R.id.radioLMGPS).isClickable());
        assertFalse(activity.findViewById(R.id.radioLMNetwork).isClickable());
        // A second activity is set up and destroyed, and exactly one GPS request must remain: the
        // one held by the activity from start.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertEquals(1, lm.getLocationRequests(GPS_PROVIDER).size());
    }

    @Test
    public void refreshShowsTheNetworkFixUntilGpsHasOne()
    {
        Location loc = new Location("");
        loc.setLatitude(48.85);
        loc.setTime(1700000000000L);
        Date time = new Date(loc.getTime());
        String when = DateFormat.getDateInstance(DateFormat.LONG).format(time) + " "
                + DateFormat.getTimeInstance(DateFormat.MEDIUM).format(time) + " ";
        // Altitude and accuracy were never set, so they read n/a, while the unset longitude still
        // shows 0.0.
        assertEquals("Network 0.0 48.85 n/a n/a " + when, refresh(NETWORK_PROVIDER, loc));
        loc.setAltitude(150);
        loc.setAccuracy(5);
        assertEquals("GPS 0.0 48.85 150.0 5.0 " + when, refresh(GPS_PROVIDER, loc));
    }

    @Test
    public void refreshWithoutAnyFixToastsAndClearsTheScreen()
    {
        // Puts a GPS fix on screen first, so the next call proves that the fields and radios are
        // cleared.
        refresh(GPS_PROVIDER, new Location(""));
        assertEquals("n/a n/a n/a n/a n/a ", refresh(GPS_PROVIDER, null));
        assertEquals("Impossible de récupérer la position", ShadowToast.getTextOfLatestToast());
    }
}
