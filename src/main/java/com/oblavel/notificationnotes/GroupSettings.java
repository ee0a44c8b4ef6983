/*
 * Shows an editable, reorderable list of note groups that are stored in shared preferences as
 * parallel delimited strings. onCreate inflates the layout and checks each required child view in
 * turn, then builds the binding. It then reads the group ids, names, sounds and icon files,
 * turning each index into a NoteGroup for GroupSettingsAdapter. The adapter gets drag support
 * through ItemTouchHelper, and the add button, the save button, row removal and change events are
 * wired to listener and task objects that hold this activity. Two static result launchers, one for
 * picking a sound and one for an image, are registered on each creation and set to null in
 * onDestroy.
 */
package com.oblavel.notificationnotes;

import app.callbacks.BackPressCallback;

import com.oblavel.notificationnotes.databinding.ActivityGroupSettingsBinding;

import app.notes.AppUtils;
import app.notes.GroupUtils;

import androidx.activity.EdgeToEdge;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notes.ui.ActivityResultHandler;
import app.notes.ui.NoteGroup;
import app.notes.ui.GroupSettingsAdapter;
import app.notes.ui.GroupSettingsClickListener;
import app.notes.ui.GroupUpdateTask;
import app.notes.ui.ItemDragCallback;
import app.notes.ui.SettingsRefreshAction;

import androidx.viewbinding.ViewBindings;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class GroupSettings extends AppCompatActivity {
    /**
     * The launcher is static, assigned in onCreate and set to null in onDestroy, so anything
     * reading it before creation or after destruction gets null.
     */
    public static ActivityResultLauncher<Intent> pickSoundLauncher;
    public static ActivityResultLauncher<Intent> pickImageLauncher;
    public ActivityGroupSettingsBinding binding;
    public GroupSettingsAdapter groupAdaptor;
    public RecyclerView groupRecyclerView;
    /**
     * Read from the noteGroupLastId preference, with 2 when that key is unset.
     */
    public int lastGroupId;
    public SharedPreferences prefs;
    public static Uri pickedSoundUri;
    public static Uri pickedImageUri;
    public static int pickerGroupPosition;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        // The layout is inflated with no parent and without attaching, so every required child can
        // be checked before it becomes the content view.
        View view = getLayoutInflater().inflate(2131492893, null, false);
        // Id of the view looked up last, reported when it is missing
        int missingId = 2131296367;
        // Each lookup is nested inside the previous one's success, and missingId is updated before
        // it. The first absent view therefore skips straight to the exception at the end, which
        // reports that view's id.
        Button addGroupBtn = (Button) ViewBindings.findChildViewById(view, 2131296367);
        if (addGroupBtn != null) {
            missingId = 2131296371;
            Button saveGroupsBtn = (Button) ViewBindings.findChildViewById(view, 2131296371);
            if (saveGroupsBtn != null) {
                missingId = 2131296419;
                if (ViewBindings.findChildViewById(view, 2131296419) != null) {
                    missingId = 2131296420;
                    if (ViewBindings.findChildViewById(view, 2131296420) != null) {
                        missingId = R.id.rootLayout;
                        if (ViewBindings.findChildViewById(view, R.id.rootLayout) != null) {
                            missingId = 2131296684;
                            RecyclerView groupRecycler = (RecyclerView) ViewBindings.findChildViewById(view, 2131296684);
                            if (groupRecycler != null) {
                                missingId = 2131296866;
                                if (ViewBindings.findChildViewById(view, 2131296866) != null) {
                                    // The root is cast to ConstraintLayout. Only the add button,
                                    // the save button and the group list go into the binding; the
                                    // other checked views are verified to exist and nothing more.
                                    ConstraintLayout rootLayout = (ConstraintLayout) view;
                                    this.binding = new ActivityGroupSettingsBinding(rootLayout, addGroupBtn, saveGroupsBtn, groupRecycler);
                                    setContentView(rootLayout);
                                    View findViewById = findViewById(R.id.rootLayout);
                                    // Edge-to-edge was enabled before inflation. The insets
                                    // listener is attached to the rootLayout view, which is looked
                                    // up after setContentView.
                                    SystemBarsInsetsListener insetsListener = new SystemBarsInsetsListener();
                                    ViewCompat.setOnApplyWindowInsetsListener(findViewById, insetsListener);
                                    ActionBar supportActionBar = getSupportActionBar();
                                    if (supportActionBar != null) {
                                        supportActionBar.setDisplayHomeAsUpEnabled(true);
                                    }
                                    setTitle(R.string.note_group_dialog_title);
                                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                                    this.prefs = sharedPreferences;
                                    // Every field read in this method is guarded the same way: a
                                    // null field throws UninitializedPropertyAccessException
                                    // naming that property.
                                    if (sharedPreferences == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                        throw null;
                                    }
                                    // Called before any noteGroup preference key is read further
                                    // down.
                                    GroupUtils.initGroupPreferences(sharedPreferences);
                                    SharedPreferences lastIdPreferences = this.prefs;
                                    if (lastIdPreferences == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                        throw null;
                                    }
                                    this.lastGroupId = lastIdPreferences.getInt("noteGroupLastId", 2);
                                    // Launchers have to be registered before the activity starts,
                                    // so they are created here in onCreate. Both use
                                    // StartActivityForResult and the same handler class; the
                                    // second argument, 0 for sound and 1 for image, is the only
                                    // difference between them.
                                    pickSoundLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 0));
                                    pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 1));
                                    SharedPreferences groupPreferences = this.prefs;
                                    if (groupPreferences == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                        throw null;
                                    }
                                    // The preferred group id, 0 when unset, goes through
                                    // indexOfGroupId: the adapter receives its row position.
                                    int preferredPosition = GroupUtils.indexOfGroupId(groupPreferences, groupPreferences.getInt("noteGroupPreferredId", 0));
                                    ActivityGroupSettingsBinding groupSettingsBinding = this.binding;
                                    if (groupSettingsBinding == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    // The binding's groupList view is the RecyclerView found by
                                    // the nested lookup above.
                                    this.groupRecyclerView = (RecyclerView) groupSettingsBinding.groupList;
                                    // The adapter gets this activity and the preferred group's row
                                    // position rather than its id.
                                    this.groupAdaptor = new GroupSettingsAdapter(this, preferredPosition);
                                    RecyclerView recyclerView = this.groupRecyclerView;
                                    if (recyclerView == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("groupRecyclerView");
                                        throw null;
                                    }
                                    // Without a layout manager the RecyclerView lays out no rows,
                                    // so one is set before the adapter.
                                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                                    RecyclerView listForAdapter = this.groupRecyclerView;
                                    if (listForAdapter == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("groupRecyclerView");
                                        throw null;
                                    }
                                    GroupSettingsAdapter groupSettingsAdapter = this.groupAdaptor;
                                    if (groupSettingsAdapter == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("groupAdaptor");
                                        throw null;
                                    }
                                    listForAdapter.setAdapter(groupSettingsAdapter);
                                    GroupSettingsAdapter adapterToFill = this.groupAdaptor;
                                    if (adapterToFill == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("groupAdaptor");
                                        throw null;
                                    }
                                    // Groups are stored as parallel lists joined with ";__;"
                                    SharedPreferences storedGroups = PreferenceManager.getDefaultSharedPreferences(this);
                                    String idsString = storedGroups.getString("noteGroupIds", "");
                                    Intrinsics.checkNotNull(idsString);
                                    // Pattern.quote makes the delimiter literal, and the limit of
                                    // -1 keeps trailing empty strings, so every list keeps one
                                    // entry per group and the lists stay aligned by index. Each id
                                    // entry must parse as an int. For example, "0;__;1;__;5" gives
                                    // ids [0, 1, 5], while an empty noteGroupIds string splits
                                    // into one empty entry and parseInt throws
                                    // NumberFormatException.
                                    Iterable idStrings = Arrays.asList(idsString.split(Pattern.quote(";__;"), -1));
                                    ArrayList idList = new ArrayList<>();
                                    for (String id : (Iterable<String>) idStrings) {
                                        idList.add(Integer.valueOf(Integer.parseInt(id)));
                                    }
                                    int[] groupIds = CollectionsKt.toIntArray(idList);
                                    String namesString = storedGroups.getString("noteGroupNames", "");
                                    Intrinsics.checkNotNull(namesString);
                                    // Names are copied into a mutable ArrayList because default
                                    // names are written back with set. Sounds and icons stay as
                                    // fixed-size asList views because they are only read.
                                    ArrayList groupNames = new ArrayList(Arrays.asList(namesString.split(Pattern.quote(";__;"), -1)));
                                    String soundsString = storedGroups.getString("noteGroupSounds", "");
                                    Intrinsics.checkNotNull(soundsString);
                                    List groupSounds = Arrays.asList(soundsString.split(Pattern.quote(";__;"), -1));
                                    String iconsString = storedGroups.getString("noteGroupIcons", "");
                                    Intrinsics.checkNotNull(iconsString);
                                    List groupIcons = Arrays.asList(iconsString.split(Pattern.quote(";__;"), -1));
                                    ArrayList groupItems = new ArrayList<>();
                                    // The loop count comes from the names list. Ids, sounds and
                                    // icons are read at the same index i, so each of them needs at
                                    // least as many entries as there are names.
                                    int size = groupNames.size();
                                    for (int i = 0; i < size; i++) {
                                        // Only empty names are replaced. Id 0 becomes
                                        // default_group_name, id 1 becomes default_name_favorites
                                        // and id 2 becomes default_name_drafts. An empty name on
                                        // any other id stays empty.
                                        if (Intrinsics.areEqual(groupNames.get(i), "")) {
                                            // Unnamed built-in groups get their default name
                                            int builtInId = groupIds[i];
                                            String name;
                                            if (builtInId != 0) {
                                                if (builtInId != 1) {
                                                    if (builtInId != 2) {
                                                        name = (String) groupNames.get(i);
                                                    } else {
                                                        name = getString(R.string.default_name_drafts);
                                                    }
                                                } else {
                                                    name = getString(R.string.default_name_favorites);
                                                }
                                            } else {
                                                name = getString(R.string.default_group_name);
                                            }
                                            Intrinsics.checkNotNull(name);
                                            groupNames.set(i, name);
                                        }
                                        // "-" means no sound, an empty entry the default sound
                                        Uri groupSound = Intrinsics.areEqual(groupSounds.get(i), "-") ? null : Intrinsics.areEqual(groupSounds.get(i), "") ? Uri.EMPTY : Uri.parse((String) groupSounds.get(i));
                                        Bitmap bitmap;
                                        // Icons are files under filesDir/images/group, named by
                                        // the icon entry. A missing or undecodable file makes
                                        // decodeFile return null, the not-null check then throws,
                                        // and the catch falls back to a built-in drawable.
                                        try {
                                            String fileName = (String) groupIcons.get(i);
                                            Intrinsics.checkNotNullParameter(fileName, "fileName");
                                            File file = new File(getFilesDir(), "images/group");
                                            Bitmap decodeFile = BitmapFactory.decodeFile(new File(file, fileName).getAbsolutePath());
                                            Intrinsics.checkNotNullExpressionValue(decodeFile, "decodeFile(...)");
                                            bitmap = decodeFile;
                                        } catch (Exception e) {
                                            int iconGroupId = groupIds[i];
                                            // The fallback icon depends on the id: 1 gets
                                            // ic_group_calendar, 2 gets ic_group_mail, and 0 or
                                            // any other id keeps ic_group_placeholder.
                                            int iconId = R.drawable.ic_group_placeholder;
                                            if (iconGroupId != 0) {
                                                if (iconGroupId != 1) {
                                                    if (iconGroupId == 2) {
                                                        iconId = R.drawable.ic_group_mail;
                                                    }
                                                } else {
                                                    iconId = R.drawable.ic_group_calendar;
                                                }
                                            }
                                            Drawable drawable = getDrawable(iconId);
                                            Intrinsics.checkNotNull(drawable);
                                            bitmap = AppUtils.drawableToBitmap(drawable);
                                        }
                                        int itemId = groupIds[i];
                                        String itemName = (String) groupNames.get(i);
                                        // Each NoteGroup pairs the id with the name (possibly
                                        // defaulted), the sound URI (null, EMPTY or parsed) and
                                        // the bitmap from the file or the fallback.
                                        groupItems.add(new NoteGroup(itemId, itemName, groupSound, bitmap));
                                    }
                                    // The adapter receives its own copy of the built list, and a
                                    // full data-set refresh then redraws every row.
                                    adapterToFill.groups = new ArrayList<>(groupItems);
                                    adapterToFill.notifyDataSetChanged();
                                    GroupSettingsAdapter adapterForDrag = this.groupAdaptor;
                                    if (adapterForDrag == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("groupAdaptor");
                                        throw null;
                                    }
                                    // The drag callback is built around the same adapter and is
                                    // attached through ItemTouchHelper to the list that displays
                                    // that adapter.
                                    ItemDragCallback itemDragCallback = new ItemDragCallback(adapterForDrag);
                                    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragCallback);
                                    RecyclerView listForDrag = this.groupRecyclerView;
                                    if (listForDrag == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("groupRecyclerView");
                                        throw null;
                                    }
                                    // Attach the touch helper, first detaching it from any previous list
                                    // The whole attach sequence runs only when the list differs
                                    // from the one the helper already holds. With the same list
                                    // the helper is left untouched.
                                    itemTouchHelper.attachToRecyclerView(listForDrag);
                                    GroupSettingsAdapter adapterForListener = this.groupAdaptor;
                                    if (adapterForListener == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("groupAdaptor");
                                        throw null;
                                    }
                                    adapterForListener.selectedListener = new SettingsRefreshAction(this, 0);
                                    ActivityGroupSettingsBinding bindingForAdd = this.binding;
                                    if (bindingForAdd == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    // The count is taken after the adapter has been filled. For
                                    // example, 12 groups meet 12 >= 10 and the add button text
                                    // turns navy, while 9 groups keep the default color. The
                                    // button stays clickable either way.
                                    int groupCount = adapterForListener.groups.size();
                                    Button button = (Button) bindingForAdd.addGroupButton;
                                    if (groupCount >= 10) {
                                        button.setTextColor(getColor(R.color.navy));
                                    }
                                    // The add and save buttons use the same listener class and are
                                    // told apart by argument order: (activity, button) for add and
                                    // (button, activity) for save.
                                    button.setOnClickListener(new GroupSettingsClickListener(this, button));
                                    ActivityGroupSettingsBinding bindingForSave = this.binding;
                                    if (bindingForSave == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    Button button2 = (Button) bindingForSave.saveButton;
                                    button2.setOnClickListener(new GroupSettingsClickListener(button2, this));
                                    GroupSettingsAdapter adapterForTasks = this.groupAdaptor;
                                    if (adapterForTasks == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("groupAdaptor");
                                        throw null;
                                    }
                                    // Row removal gets a task holding the add button and the
                                    // argument 0, while changes get one holding the save button,
                                    // matching the button pairing used for the click listeners.
                                    adapterForTasks.afterRowRemoved = new GroupUpdateTask(this, button, 0);
                                    adapterForTasks.changeListener = new GroupUpdateTask(button2, this);
                                    // The callback is registered with this activity as lifecycle
                                    // owner, so it is removed when the activity is destroyed; 2 is
                                    // its constructor argument.
                                    getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 2));
                                    // Returning here skips the exception below, which is reached
                                    // only when one of the nested lookups finds nothing.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message gives the full resource name of the first view that was not found, taken
        // from missingId.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing the static launchers on destroy drops their link to this destroyed activity's
        // registry, and any later reader of them sees null.
        pickSoundLauncher = null;
        pickImageLauncher = null;
    }

    @Override
    public final boolean onSupportNavigateUp() {
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }
}
