package com.google.firebase.messaging.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Stand-in for the Kotlin extension of com.google.firebase:firebase-messaging-ktx, which no
 * registry serves: `Firebase.messaging` hands on to FirebaseMessaging.getInstance().
 */
val Firebase.messaging: FirebaseMessaging
    get() = FirebaseMessaging.getInstance()
