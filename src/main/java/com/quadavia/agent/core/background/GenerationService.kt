/*
 * Keeps the app in the foreground while a response is generated. Each start request makes sure a
 * low-importance notification channel exists, posts an ongoing progress notification whose tap
 * reopens MainActivity, and takes a partial wake lock with a 30-minute cap if none is held. The
 * lock lives in a field that onDestroy releases, so stopping the service, for example through
 * stop(), ends both the notification and the lock.
 */
package com.quadavia.agent.core.background

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import com.quadavia.agent.MainActivity
import com.quadavia.agent.R

/**
 * モデル応答の生成中に前景通知を表示する前景サービス。
 * 生成中に CPU が suspend しないよう PARTIAL_WAKE_LOCK を保持し、
 * [onDestroy] で wakelock を開放する。wakelock の保持時間の上限は WAKELOCK_TIMEOUT_MS（30 分）。
 */
class GenerationService : Service() {

    /**
     * Shared by onStartCommand, which creates it only when none is held, and onDestroy, which
     * releases and clears it; it stays null if PowerManager is unavailable.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Returning null means clients cannot bind, so only start requests and stop() drive the
     * service.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        try {
            // The isHeld check skips release once the 30-minute timeout has already freed the
            // lock.
            if (wakeLock?.isHeld == true) wakeLock?.release()
        } catch (e: RuntimeException) {
            // wakelock の開放に失敗してもサービスの終了処理は続行する
        }
        wakeLock = null
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(NotificationManager::class.java)
        // The channel is created on the first start only; later starts find it and skip creation.
        if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                getString(R.string.bg_notif_channel_name),
                NotificationManager.IMPORTANCE_LOW,
            ).apply {
                description = getString(R.string.bg_notif_channel_desc)
                setShowBadge(false)
            }
            manager.createNotificationChannel(channel)
        }
        val launchIntent = Intent(this, MainActivity::class.java).apply {
            // 通知タップ時は既存の MainActivity を前面に戻す（CLEAR_TOP + SINGLE_TOP）。
            this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every start reuse one PendingIntent rather
        // than add another.
        val pending = PendingIntent.getActivity(
            this,
            0,
            launchIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val built = NotificationCompat.Builder(this, CHANNEL_ID).apply {
            setSmallIcon(R.mipmap.ic_launcher)
            setContentTitle(getString(R.string.bg_notif_title))
            setContentText(getString(R.string.bg_notif_text))
            setContentIntent(pending)
            setOngoing(true)
            setOnlyAlertOnce(true)
            setPriority(NotificationCompat.PRIORITY_LOW)
            setCategory(NotificationCompat.CATEGORY_PROGRESS)
        }.build()
        // Android 14 以降は前景サービスの種類を指定して開始する。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(NOTIFICATION_ID, built, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            startForeground(NOTIFICATION_ID, built)
        }
        // 生成中の CPU suspend を防ぐため PARTIAL_WAKE_LOCK を取得する（画面は点灯しない）。
        if (wakeLock == null || wakeLock?.isHeld != true) {
            getSystemService(PowerManager::class.java)?.let { powerManager ->
                wakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK,
                    "exampleapp:generation",
                ).apply {
                    setReferenceCounted(false)
                    acquire(WAKELOCK_TIMEOUT_MS)
                }
            }
        }
        // プロセスが終了されてもサービスは再起動しない。
        return Service.START_NOT_STICKY
    }

    /**
     * WAKELOCK_TIMEOUT_MS works out to 30 × 60 × 1000 = 1,800,000 ms.
     */
    companion object {
        private const val CHANNEL_ID = "generation"

        // PARTIAL_WAKE_LOCK の保持時間の上限（30 分）。
        private const val WAKELOCK_TIMEOUT_MS = 30L * 60L * 1000L
        /**
         * A fixed id makes each startForeground call replace the same notification instead of
         * adding another.
         */
        private const val NOTIFICATION_ID = 1001

        /** Stops the service; the notification and the wake lock go with it. */
        fun stop(context: Context) {
            context.stopService(Intent(context, GenerationService::class.java))
        }
    }
}
