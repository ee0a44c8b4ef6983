package app.notes.ui;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.oblavel.notificationnotes.AddNoteActivity;
import com.oblavel.notificationnotes.GroupSettings;

import app.notes.AppUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashSet;

/**
 * Plays queued ringtone Uris from AppUtils.soundQueue, one per run. It reposts itself
 * every 1500 ms on the main thread while entries remain.
 */
public final class RingtonePlayer implements Runnable {

    public final Context context;
    public final boolean vibrateWithSound;

    public RingtonePlayer(Context context, boolean z) {
        this.context = context;
        this.vibrateWithSound = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean z = this.vibrateWithSound;
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "$context");
        try {
            Uri uri = CollectionsKt.firstOrNull(AppUtils.soundQueue);
            if (uri != null) {
                try {
                    // A failure to play one sound is ignored, so the entry is still removed and
                    // the queue advances.
                    RingtoneManager.getRingtone(context, uri).play();
                } catch (Exception ignored) {
                }
            }
            // When vibrateWithSound is true the device also vibrates. The reposted runnable carries the
            // same flag, so this happens with each sound.
            if (z) {
                LinkedHashSet linkedHashSet = AddNoteActivity.openNoteIds;
                AppUtils.vibrateDevice(context);
            }
            AppUtils.soundQueue.remove(uri);
        } catch (Exception ignored) {
        }
        // Play the remaining queued sounds one after another
        if (!AppUtils.soundQueue.isEmpty()) {
            new Handler(Looper.getMainLooper()).postDelayed(new RingtonePlayer(context, z), 1500L);
        }
    }
}
