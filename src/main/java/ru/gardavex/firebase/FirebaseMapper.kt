package ru.gardavex.firebase

import com.google.firebase.messaging.RemoteMessage

/**
 * Turns a received [RemoteMessage] into the [FirebaseMessage] that [FirebaseService] reads: the
 * message's data map and its notification payload (null for data-only messages).
 */
class FirebaseMapper {

    fun map(remoteMessage: RemoteMessage): FirebaseMessage {
        return FirebaseMessage(HashMap<String, Any?>(remoteMessage.data), remoteMessage.notification)
    }
}

/**
 * One push message: its data values by key and its notification payload, if any.
 */
class FirebaseMessage(val data: Map<String, Any?>, private val notification: RemoteMessage.Notification?) {

    fun getNotification(): RemoteMessage.Notification? = notification

    override fun toString(): String = "FirebaseMessage(data=$data, notification=${notification?.body})"
}
