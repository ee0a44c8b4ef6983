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
 * A deferred refresh of the group notification. The ids and resources are captured at construction,
 * so later changes are not seen.
 */
public final class ResourceTask implements Function0 {
    public final Context context;
    public final int targetGroupId;
    public final Resources resources;
    public final int targetNoteId;

    public ResourceTask(Context context, Resources resources, int targetNoteId, int targetGroupId) {
        this.context = context;
        this.resources = resources;
        this.targetNoteId = targetNoteId;
        this.targetGroupId = targetGroupId;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int initialValue = NotificationButtonReceiver.initialValue;
        Resources resources = this.resources;
        LinkedHashSet openNoteIds = AddNoteActivity.openNoteIds;
        // targetNoteId and targetGroupId are passed on unchanged.
        AppUtils.refreshGroupNotification(this.context, resources, this.targetNoteId, this.targetGroupId);
        return Unit.INSTANCE;
    }
}
