/*
 * Handles two broadcasts with the same pattern: take goAsync's pending result, do the work on the
 * app scope with the IO dispatcher, and finish the pending result in finally. That order keeps the
 * broadcast open until the work ends and releases it even when the work throws.
 */
package com.fenrevel.mobile.system

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.format.DateFormat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.room.util.performSuspending
import com.fenrevel.mobile.MainActivity
import com.fenrevel.mobile.MobileApp
import com.fenrevel.mobile.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import unnamed.Reminder
import unnamed.ReminderQuery
import unnamed.StateHolder

/**
 * A reminder's alarm (action com.fenrevel.action.REMINDER, extra "id"): raises its notification
 * on the "reminders" channel; a tap opens the reminder's channel. After a boot it sets the alarms
 * of the reminders to come again (StateHolder.scheduleUpcoming).
 */
class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val app = context.applicationContext as MobileApp
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            val pending = goAsync()
            app.appScope.launch(Dispatchers.IO) {
                try {
                    suspendCoroutineUninterceptedOrReturn<Any?> { StateHolder(app, app.getGraph().database).scheduleUpcoming(it) }
                } finally {
                    pending.finish()
                }
            }
        }
        // A boot broadcast also reaches this check and returns here, because only the reminder
        // action goes on.
        if (intent.action != "com.fenrevel.action.REMINDER") return
        // A missing extra gives id 0, which is still looked up; if no reminder is found, nothing
        // is posted.
        val id = intent.getLongExtra("id", 0L)
        val pending = goAsync()
        app.appScope.launch(Dispatchers.IO) {
            try {
                val database = app.getGraph().database
                // Room runs this read-only and outside a transaction. A null result means no
                // stored reminder has this id.
                val reminder = performSuspending(database, true, false, ReminderQuery(id, 2)) as Reminder?
                if (reminder != null) notify(app, reminder)
            } finally {
                pending.finish()
            }
        }
    }

    @android.annotation.SuppressLint("MissingPermission")
    private fun notify(context: Context, reminder: Reminder) {
        // NEW_TASK is needed because the activity starts from a non-activity context. CLEAR_TOP
        // brings an existing MainActivity forward instead of stacking another.
        val open = Intent(context, MainActivity::class.java).putExtra("channel_ref", reminder.channelKey)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The reminder id, as an Int, is the PendingIntent request code, so each reminder keeps
        // its own tap intent; extras alone would not tell them apart.
        val notification = NotificationCompat.Builder(context, "reminders")
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(reminder.title)
            .setContentText(context.getString(R.string.reminder_starts, DateFormat.getTimeFormat(context).format(reminder.startTime)))
            .setContentIntent(PendingIntent.getActivity(context, reminder.id.toInt(), open, PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
            .build()
        // Tag and id together identify the notification, so a repeat alarm for a reminder replaces
        // its notification, and these ids do not clash with untagged ones.
        NotificationManagerCompat.from(context).notify("reminder", reminder.id.toInt(), notification)
    }
}
