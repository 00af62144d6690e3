/*
 * Gets a network location fix, reverse-geocodes it to a country code, stores that code in shared
 * preferences, then stops itself. onCreate registers a local broadcast receiver and requests
 * network location updates. Each update goes through fn_update, which puts the coordinates into
 * one reusable intent and broadcasts it locally. The receiver, held by the same service, parses
 * the coordinates, asks Geocoder for one address, saves its country code or an empty string under
 * DETECTED_COUNTRY, and stops the service. onDestroy then unregisters the receiver and removes the
 * location updates.
 */
package com.obvomex.app14319.services

import android.Manifest
import android.app.ActivityManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.google.android.gms.common.api.GoogleApiClient

import java.io.IOException
import java.util.Locale

// Service function for Location access
class LocationService : Service(), LocationListener, GoogleApiClient.ConnectionCallbacks {
    internal var latitude: Double = 0.toDouble()
    internal var longitude: Double = 0.toDouble()
    internal var locationManager: LocationManager? = null
    internal var location: Location? = null
    internal var isGPSEnable = false
    internal var isNetworkEnable = false
    internal var myLocation: Geocoder? = null
    private val googleApiClient: GoogleApiClient? = null
    /**
     * Created once in onCreate with the str_receiver action and reused for every broadcast;
     * fn_update overwrites its two extras each time. Because it is lateinit, using it before
     * onCreate throws.
     */
    internal lateinit var intent: Intent

    private val mHandler = Handler()

    var myList: List<Address>? = null

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // With START_NOT_STICKY, a service killed by the system is not recreated, so no new fix is
        // sought until something starts it again.
        return Service.START_NOT_STICKY
    }

    override fun onCreate() {
        super.onCreate()

        val localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        // Registered before updates are requested, so the first broadcast already has a listener.
        localBroadcastManager.registerReceiver(mReceiver, IntentFilter(str_receiver))
        myLocation = Geocoder(this)

        intent = Intent(str_receiver)
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        isNetworkEnable = locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // When the network provider is off or coarse permission is missing, no updates are
        // requested. No broadcast then reaches the receiver, and nothing in this class stops the
        // service.
        if (isNetworkEnable && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            // Updates come at most about once every 1000 ms with no minimum distance, so a device
            // standing still still produces fixes.
            locationManager!!.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0f, this)
    }

    override fun onLocationChanged(location: Location) {
        fn_update(location)

    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {

    }

    override fun onProviderEnabled(provider: String) {

    }

    override fun onProviderDisabled(provider: String) {


    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(mReceiver)
        // Removes this listener so onLocationChanged no longer fires once the service is gone.
        locationManager?.removeUpdates(this)
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    private val TAG = "service"
    internal var mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent1: Intent?) {
            if (isMyServiceRunning(LocationService::class.java, context)) {
                Log.i("codeRunner", "service is running")
            } else {
                Log.i("codeRunner", "service is not running")
            }
            if (intent1 != null) {
                // Both extras must be present, because getStringExtra returns null for a missing
                // key and the !! then throws. fn_update always sets both as decimal strings, which
                // parseDouble reads back.
                val latitude = java.lang.Double.parseDouble(intent1.getStringExtra("latitude")!!)
                val longitude = java.lang.Double.parseDouble(intent1.getStringExtra("longitude")!!)
                var countryName: String?
                try {
                    val addresses = Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1)
                    // Only one address is requested. For example, an address with code FR gives
                    // FR, while a null list, an empty list or a blank code gives an empty string.
                    countryName = if (addresses != null && addresses.isNotEmpty() && !addresses[0].countryCode.isNullOrBlank()) addresses[0].countryCode else ""
                    if (addresses != null && addresses.isNotEmpty() && addresses[0].countryCode.isNullOrBlank()) {
                        context.stopService(Intent(context.applicationContext, LocationService::class.java))
                    }
                    Log.e(" country code ", countryName)
                    Log.e(" addresses ", addresses.toString())
                    SharedPreference.getInstance().putString(Constants.DETECTED_COUNTRY, countryName)
                    // Stopping here makes the service one-shot: the first lookup ends it, and
                    // onDestroy removes the updates.
                    context.stopService(Intent(context.applicationContext, LocationService::class.java))
                } catch (ex: IOException) {
                    // A geocoder I/O failure still stores an empty country and stops the service,
                    // so a failed lookup is recorded rather than retried.
                    countryName = ""
                    SharedPreference.getInstance().putString(Constants.DETECTED_COUNTRY, countryName)
                    context.stopService(Intent(context.applicationContext, LocationService::class.java))
                    ex.printStackTrace()
                }

            } else {
                context.stopService(Intent(context.applicationContext, LocationService::class.java))
            }
            if (isMyServiceRunning(LocationService::class.java, context)) {
                Log.i("codeRunner", "service is running")
            } else {
                Log.i("codeRunner", "service is not running")
            }

        }

        /**
         * Method to check if some services are running in background
         */
        private fun isMyServiceRunning(serviceClass: Class<*>, context: Context): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Walks every running service that ActivityManager reports and matches on the fully
            // qualified class name.
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.name == service.service.className) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * Sending the location via an intent
     *
     * @param location - location
     */
    private fun fn_update(location: Location?) {
        // The broadcast is sent only while this service appears in the running list.
        if (isMyServiceRunning(LocationService::class.java, applicationContext)) {
            intent.putExtra("latitude", location!!.latitude.toString() + "")
            intent.putExtra("longitude", "" + location.longitude.toString())
            val localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
            localBroadcastManager.sendBroadcast(intent)
        }
    }

    /**
     * Method to check if some services are running in background
     *
     * @param serviceClass
     */
    private fun isMyServiceRunning(serviceClass: Class<*>, context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }


    override fun onConnected(bundle: Bundle?) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
    }

    override fun onConnectionSuspended(i: Int) {


    }

    companion object {
        private val MY_PERMISSION_FINE_LOCATION = 11
        private val MY_PERMISSION_COARSE_LOCATION = 12
        /**
         * Read in onCreate for both the receiver filter and the outgoing intent, so the receiver
         * hears the broadcasts this service sends.
         */
        var str_receiver = "obvomex.locationservice.receiver"
    }

}
