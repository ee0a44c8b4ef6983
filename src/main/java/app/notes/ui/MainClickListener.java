/*
 * Click listener for MainActivity in which the action number picks the effect. Actions 0 and 1
 * both call resetFilters(true), and any other value opens AddNoteActivity with an explicit Intent.
 * The clicked view is not read, so one instance can serve any view.
 */
package app.notes.ui;

import android.content.Intent;
import android.view.View;

import com.oblavel.notificationnotes.AddNoteActivity;
import com.oblavel.notificationnotes.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainClickListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 0:
                // Reading this static field only makes sure MainActivity is initialized; the value
                // is not used afterwards.
                String language = MainActivity.cachedLanguage;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.resetFilters(true);
                break;
            case 1:
                String languageSetting = MainActivity.cachedLanguage;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.resetFilters(true);
                break;
            default:
                String chosenLanguage = MainActivity.cachedLanguage;
                // The Intent has no extras, so AddNoteActivity starts with nothing passed from
                // here.
                Intent intent = new Intent(mainActivity, AddNoteActivity.class);
                mainActivity.startActivity(intent);
                break;
        }
    }
}
