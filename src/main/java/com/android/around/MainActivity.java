/*
 * Shows the device's last known position on demand. In onCreate it binds the views and registers a
 * GPS listener that ignores every update. Each press of the refresh button reads the cached GPS
 * fix, falling back to the network fix, and marks the source on a read-only radio button. It then
 * fills in longitude, latitude, altitude, accuracy and time, or resets everything to "n/a" with a
 * toast when neither provider has a fix.
 */
package com.android.around;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Date;

public class MainActivity extends Activity
{
	private Button btnRefresh;
    private RadioButton radioLMGPS;
    private RadioButton radioLMNetwork;
    private TextView valueLng;
    private TextView valueLat;
    private TextView valueAlt;
    private TextView valueAcc;
    private TextView valueTime;
    private LocationManager lm;
    /**
     * Every callback is empty, so this listener exists only to keep the GPS provider running.
     */
    private MyLocationListener gpsListener = new MyLocationListener();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
       
        setContentView(R.layout.main);
        btnRefresh = findViewById(R.id.btnRefresh);
        btnRefresh.setOnClickListener(btnListener);
        radioLMGPS = findViewById(R.id.radioLMGPS);
        // Made unclickable so the radio buttons only show which provider gave the fix and never
        // let the user pick one.
        radioLMGPS.setClickable(false);
        radioLMNetwork = findViewById(R.id.radioLMNetwork);
        radioLMNetwork.setClickable(false);
        valueLng = findViewById(R.id.valueLng);
        valueLat = findViewById(R.id.valueLat);
        valueAlt = findViewById(R.id.valueAlt);
        valueAcc = findViewById(R.id.valueAcc);
        valueTime = findViewById(R.id.valueTime);
        
        lm = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
        // Keep GPS active so that a last known fix becomes available
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
    }

    @Override
    protected void onDestroy()
    {
        // Undoes the registration made in onCreate, so GPS updates stop once the activity is
        // destroyed.
        lm.removeUpdates(gpsListener);
        super.onDestroy();
    }

    private View.OnClickListener btnListener = new View.OnClickListener()
    {
		public void onClick(View v)
		{
			// GPS is preferred, and the network provider is queried only when GPS has no cached
			// fix, so at most one setChecked(true) happens per press.
			Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		    
			if ( null != loc ) {
				radioLMGPS.setChecked(true);
			}
			else {
				loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				
		    	if ( null != loc ) {
		    		radioLMNetwork.setChecked(true);
		    	}				
			}
	    	
	    	if ( null != loc )
	    	{
		    	valueLng.setText(Double.toString(loc.getLongitude()));
		    	valueLat.setText(Double.toString(loc.getLatitude()));
		    	
		    	// Altitude and accuracy are optional in a Location, so each one falls back to
		    	// "n/a" when it is absent.
		    	if (loc.hasAltitude()) {
		    		valueAlt.setText(Double.toString(loc.getAltitude()));	
		    	}
		    	else {
		    		valueAlt.setText("n/a");	
		    	}
		    	
		    	if (loc.hasAccuracy()) {
		    		valueAcc.setText(Double.toString(loc.getAccuracy()));
		    	}
		    	else {
		    		valueAcc.setText("n/a");
		    	}
		    	
		    	// The fix time is in epoch milliseconds, and its date and time are formatted
		    	// separately in the default locale and joined with a space.
		    	valueTime.setText(DateFormat.getDateInstance(DateFormat.LONG).format(new Date(loc.getTime())) + " " + DateFormat.getTimeInstance(DateFormat.MEDIUM).format(new Date(loc.getTime())));
	    	}
	    	else {
	    		Toast.makeText(MainActivity.this, "Impossible de récupérer la position", Toast.LENGTH_SHORT).show();
	    		// Clearing both radio buttons and every value keeps an older fix from looking
	    		// current.
	    		radioLMGPS.setChecked(false);
		    	radioLMNetwork.setChecked(false);
		    	valueLng.setText("n/a");
		    	valueLat.setText("n/a");
		    	valueAlt.setText("n/a");
		    	valueAcc.setText("n/a");
		    	valueTime.setText("n/a");
	    	}
	    	
		}
    };
    
    private class MyLocationListener implements LocationListener
    {

		public void onLocationChanged(Location location) {
			
		}

		public void onProviderDisabled(String provider) {
			
		}

		public void onProviderEnabled(String provider) {
			
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
			
		}
    	
    }
    
    
}
