package app.notes.ui;

import android.content.Context;
import android.content.res.Resources;

import app.notes.AppUtils;

import com.oblavel.notificationnotes.AddNoteActivity;
import com.oblavel.notificationnotes.NotificationButtonReceiver;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.LinkedHashSet;

/**
 * A deferred refresh of the group notification. Size and resources are captured at construction,
 * so later changes are not seen.
 */
public final class ResourceTask implements Function0 {
    public final Context context;
    public final int heightPx;
    public final Resources resources;
    public final int widthPx;

    public ResourceTask(Context context, Resources resources, int widthPx, int heightPx) {
        this.context = context;
        this.resources = resources;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
    }

    @Override // functions.ValueSupplier
    public final Object invoke() {
        int initialValue = NotificationButtonReceiver.initialValue;
        Resources resources = this.resources;
        LinkedHashSet openNoteIds = AddNoteActivity.openNoteIds;
        // widthPx and heightPx are passed on unchanged.
        AppUtils.refreshGroupNotification(this.context, resources, this.widthPx, this.heightPx);
        return Unit.INSTANCE;
    }
}
