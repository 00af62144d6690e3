/*
 * Receives Firebase Cloud Messaging callbacks and only logs them: an incoming message with its
 * notification body, or a newly issued registration token. sendNotification separately builds and
 * posts a local notification that opens a web page when tapped.
 */
package com.obvomex.app14319.services

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService()
{

    override fun onMessageReceived(remoteMessage: RemoteMessage)
    {
        super.onMessageReceived(remoteMessage)
        Log.e("MessageNotification", remoteMessage.toString())

        // When the message has no notification payload, the safe call yields null, and toString
        // logs the text null instead of throwing.
        Log.e("MessageNotification", remoteMessage.notification?.body.toString())
    }

    override fun onNewToken(p0: String) {
        super.onNewToken(p0)
        Log.e("Token",p0)
    }
    fun sendNotification()
    {
        val builder= NotificationCompat.Builder(this)
        builder.setSmallIcon(android.R.drawable.ic_dialog_alert)
        val intent = PendingIntent.getActivity(this, 0,
                Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.obvomex.app14319&hl=en")), 0)
        builder.setContentIntent(intent)
        builder.setContentTitle("Notifications Title")
        builder.setContentText("Your notification content here.")
        builder.setSubText("Tap to view the website.")
        val notificationManager= getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationManager1= builder.build()
        // Because the id is always 1, each call replaces the notification posted before it instead
        // of adding another.
        notificationManager.notify(1, notificationManager1)
    }

}
