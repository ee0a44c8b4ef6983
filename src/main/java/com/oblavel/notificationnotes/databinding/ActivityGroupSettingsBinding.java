package com.oblavel.notificationnotes.databinding;

import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of the group settings screen (layout 2131492893), filled by GroupSettings.onCreate:
 * the root, the add-group and save buttons, and the group list.
 */
public final class ActivityGroupSettingsBinding {
    public final ConstraintLayout root;
    public final Button addGroupButton;
    public final Button saveButton;
    public final RecyclerView groupList;

    public ActivityGroupSettingsBinding(ConstraintLayout root, Button addGroupButton, Button saveButton, RecyclerView groupList) {
        this.root = root;
        this.addGroupButton = addGroupButton;
        this.saveButton = saveButton;
        this.groupList = groupList;
    }
}
