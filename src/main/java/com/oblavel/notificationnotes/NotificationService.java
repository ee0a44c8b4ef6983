/*
 * A bound and started service that shows the app's persistent notification on API 26 and later.
 * onCreate shows it once with language-localized resources, and each onStartCommand that carries
 * an intent shows it again. onBind returns a single LocalBinder that is created with the service
 * and kept for its lifetime.
 */
package com.oblavel.notificationnotes;

import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;

import app.notes.AppUtils;
import app.notes.ui.LocalBinder;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationService extends Service {
    public static final int notificationId;
    public final LocalBinder binder = new LocalBinder();

    static {
        notificationId = 0;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        return this.binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Resources localizedResources = AppUtils.localizedResources(this);
        // Below API 26, neither this method nor onStartCommand shows the notification.
        if (Build.VERSION.SDK_INT >= 26) {
            AppUtils.showPersistentNotification(this, localizedResources);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Resources localizedResources = AppUtils.localizedResources(this);
        // A null intent skips the notification, while the start is still accepted and the same
        // value is returned.
        if (Build.VERSION.SDK_INT >= 26 && intent != null) {
            AppUtils.showPersistentNotification(this, localizedResources);
        }
        return 1;
    }
}
