package com.oblavel.notificationnotes;

import C1.j_2;

import O.D_2;
import O.M_2;
import O.l_2;

import app.notes.AppUtils;
import app.notes.GroupPreferences;

import a.EdgeToEdge;

import a0.H_2;

import android.content.Context;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.g_2;

import app.notes.ui.GroupButtonAction;
import app.notes.ui.GroupItem;
import app.notes.ui.GroupSettingsAdapter;
import app.notes.ui.GroupSettingsClickListener;
import app.notes.ui.GroupUpdateTask;
import app.notes.ui.ItemDragCallback;
import app.notes.ui.SettingsRefreshAction;

import g.ActionBar;
import g.AppCompatActivity;

import g0.ViewBindings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import l0.PreferenceManager;

import m1.i_2;

import o0.g0_2;
import o0.q_2;
import o0.r_2;
import o0.t_2;
import o0.u_2;

import v1.Intrinsics;

/**
 * Shows the note groups stored in the default shared preferences as a list, with two buttons wired
 * to it.
 */
public final class GroupSettings extends AppCompatActivity {
    /**
     * Static so code outside this activity can launch them. They hold a value only while an
     * instance is alive, because onDestroy sets both to null, so callers must handle null.
     */
    public static g_2 addGroupLauncher;
    public static g_2 pickImageLauncher;
    public l_2 binding;
    public GroupSettingsAdapter groupAdaptor;
    public RecyclerView groupRecyclerView;
    /**
     * Read from noteGroupLastId in onCreate.
     */
    public int lastGroupId;
    public SharedPreferences prefs;
    public static Uri imageUri;
    public static Uri soundUri;
    public static int requestCount;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EdgeToEdge.a(this);
        // Inflated without a parent. The root itself becomes the content view below.
        View view = getLayoutInflater().inflate(2131492893, null, false);
        // Id of the view looked up last, reported when it is missing
        int missingId = 2131296367;
        // Each lookup first records its id in missingId, so the exception at the end names the
        // first view not found. Views checked only for presence are not kept.
        Button firstButton = (Button) ViewBindings.findChildViewById(view, 2131296367);
        if (firstButton != null) {
            missingId = 2131296371;
            Button secondButton = (Button) ViewBindings.findChildViewById(view, 2131296371);
            if (secondButton != null) {
                missingId = 2131296419;
                if (ViewBindings.findChildViewById(view, 2131296419) != null) {
                    missingId = 2131296420;
                    if (ViewBindings.findChildViewById(view, 2131296420) != null) {
                        missingId = R.id.rootLayout;
                        if (ViewBindings.findChildViewById(view, R.id.rootLayout) != null) {
                            missingId = 2131296684;
                            RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(view, 2131296684);
                            if (listView != null) {
                                missingId = 2131296866;
                                if (ViewBindings.findChildViewById(view, 2131296866) != null) {
                                    ConstraintLayout rootLayout = (ConstraintLayout) view;
                                    // The binding keeps the root, both buttons and the list.
                                    this.binding = new l_2(rootLayout, firstButton, secondButton, listView);
                                    setContentView(rootLayout);
                                    // Insets are applied to the rootLayout child, not to the
                                    // ConstraintLayout root.
                                    View findViewById = findViewById(R.id.rootLayout);
                                    O.g_2 insetsListener = new O.g_2(3);
                                    WeakHashMap weakHashMap = M_2.a;
                                    D_2.l(findViewById, insetsListener);
                                    ActionBar supportActionBar = getSupportActionBar();
                                    if (supportActionBar != null) {
                                        supportActionBar.v0(true);
                                    }
                                    setTitle(R.string.note_group_dialog_title);
                                    // Mode 0 is Context.MODE_PRIVATE.
                                    SharedPreferences sharedPreferences = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), 0);
                                    this.prefs = sharedPreferences;
                                    if (sharedPreferences == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                        throw null;
                                    }
                                    GroupPreferences.initGroupPreferences(sharedPreferences);
                                    SharedPreferences lastIdPreferences = this.prefs;
                                    if (lastIdPreferences == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                        throw null;
                                    }
                                    // Falls back to 2 when the key is absent, the highest of the
                                    // ids 0–2 that get built-in names and icons below.
                                    this.lastGroupId = lastIdPreferences.getInt("noteGroupLastId", 2);
                                    // registerForActivityResult must run before the activity
                                    // reaches STARTED. That is why both launchers are created here
                                    // in onCreate rather than on demand.
                                    addGroupLauncher = registerForActivityResult(new H_2(2), new GroupUpdateTask(this, 0));
                                    pickImageLauncher = registerForActivityResult(new H_2(2), new GroupUpdateTask(this, 1));
                                    SharedPreferences groupPreferences = this.prefs;
                                    if (groupPreferences == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                        throw null;
                                    }
                                    // The preferred group id, 0 when unset, goes through
                                    // getGroupId before the adapter receives it.
                                    int groupId = GroupPreferences.getGroupId(groupPreferences, groupPreferences.getInt("noteGroupPreferredId", 0));
                                    l_2 groupSettingsBinding = this.binding;
                                    if (groupSettingsBinding == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    this.groupRecyclerView = (RecyclerView) groupSettingsBinding.d_2;
                                    this.groupAdaptor = new GroupSettingsAdapter(this, groupId);
                                    RecyclerView recyclerView = this.groupRecyclerView;
                                    if (recyclerView == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("groupRecyclerView");
                                        throw null;
                                    }
                                    recyclerView.setLayoutManager(new LinearLayoutManager(1));
                                    RecyclerView recyclerView2 = this.groupRecyclerView;
                                    if (recyclerView2 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("groupRecyclerView");
                                        throw null;
                                    }
                                    GroupSettingsAdapter groupSettingsAdapter = this.groupAdaptor;
                                    if (groupSettingsAdapter == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("groupAdaptor");
                                        throw null;
                                    }
                                    recyclerView2.setAdapter(groupSettingsAdapter);
                                    GroupSettingsAdapter groupSettingsAdapter2 = this.groupAdaptor;
                                    if (groupSettingsAdapter2 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("groupAdaptor");
                                        throw null;
                                    }
                                    // Groups are stored as parallel lists joined with ";__;"
                                    SharedPreferences storedGroups = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), 0);
                                    // All four lists are read at the same index i below. Ids,
                                    // sounds and icons therefore need at least as many entries as
                                    // names, and every id entry must parse as an int or
                                    // Integer.parseInt throws NumberFormatException.
                                    String idsString = storedGroups.getString("noteGroupIds", "");
                                    Intrinsics.checkNotNull(idsString);
                                    Iterable idStrings = j_2.G0(idsString, new String[]{";__;"});
                                    ArrayList idList = new ArrayList<>(i_2.J(idStrings, 10));
                                    for (String id : (Iterable<String>) idStrings) {
                                        idList.add(Integer.valueOf(Integer.parseInt(id)));
                                    }
                                    int[] groupIds = m1.g_2.a0(idList);
                                    String namesString = storedGroups.getString("noteGroupNames", "");
                                    Intrinsics.checkNotNull(namesString);
                                    ArrayList groupNames = m1.g_2.c0(j_2.G0(namesString, new String[]{";__;"}));
                                    String soundsString = storedGroups.getString("noteGroupSounds", "");
                                    Intrinsics.checkNotNull(soundsString);
                                    List groupSounds = j_2.G0(soundsString, new String[]{";__;"});
                                    String iconsString = storedGroups.getString("noteGroupIcons", "");
                                    Intrinsics.checkNotNull(iconsString);
                                    List groupIcons = j_2.G0(iconsString, new String[]{";__;"});
                                    ArrayList groupItems = new ArrayList<>();
                                    int size = groupNames.size();
                                    for (int i = 0; i < size; i++) {
                                        // Only empty names are replaced. Id 0 becomes
                                        // default_group_name3, id 1 becomes default_group_name2
                                        // and id 2 becomes default_group_name1. An empty name on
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
                                                        name = getString(R.string.default_group_name1);
                                                    }
                                                } else {
                                                    name = getString(R.string.default_group_name2);
                                                }
                                            } else {
                                                name = getString(R.string.default_group_name3);
                                            }
                                            Intrinsics.checkNotNull(name);
                                            groupNames.set(i, name);
                                        }
                                        // "-" means no sound, an empty entry the default sound
                                        Uri defaultUri = Intrinsics.areEqual(groupSounds.get(i), "-") ? null : Intrinsics.areEqual(groupSounds.get(i), "") ? Uri.EMPTY : Uri.parse((String) groupSounds.get(i));
                                        Bitmap bitmap;
                                        // A missing or unreadable icon file makes decodeFile
                                        // return null. That fails the not-null check and lands in
                                        // the catch, so such a group gets a built-in drawable
                                        // instead.
                                        try {
                                            String fileName = (String) groupIcons.get(i);
                                            Intrinsics.checkNotNullParameter(fileName, "fileName");
                                            // Icon files live under filesDir/images/group and are
                                            // named by the stored entry.
                                            File file = new File(getFilesDir(), "images/group");
                                            Bitmap decodeFile = BitmapFactory.decodeFile(new File(file, fileName).getAbsolutePath());
                                            Intrinsics.checkNotNullExpressionValue(decodeFile, "decodeFile(...)");
                                            bitmap = decodeFile;
                                        } catch (Exception e) {
                                            // Fallback icon: id 1 gets ic_group_calendar, id 2
                                            // gets ic_group_mail, and id 0 or any other id gets
                                            // ic_group_placeholder.
                                            int iconGroupId = groupIds[i];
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
                                        groupItems.add(new GroupItem(itemId, itemName, defaultUri, bitmap));
                                    }
                                    groupSettingsAdapter2.groups = m1.g_2.c0(groupItems);
                                    groupSettingsAdapter2.a.b();
                                    GroupSettingsAdapter groupSettingsAdapter3 = this.groupAdaptor;
                                    if (groupSettingsAdapter3 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("groupAdaptor");
                                        throw null;
                                    }
                                    ItemDragCallback itemDragCallback = new ItemDragCallback(groupSettingsAdapter3);
                                    u_2 itemTouchHelper = new u_2(itemDragCallback);
                                    RecyclerView recyclerView3 = this.groupRecyclerView;
                                    if (recyclerView3 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("groupRecyclerView");
                                        throw null;
                                    }
                                    // Attach the touch helper, first detaching it from any previous list
                                    RecyclerView previousView = itemTouchHelper.q;
                                    // The whole attach sequence runs only when the list differs
                                    // from the one the helper already holds. With the same list
                                    // the helper is left untouched.
                                    if (previousView != recyclerView3) {
                                        q_2 touchListener = itemTouchHelper.y;
                                        if (previousView != null) {
                                            previousView.e0(itemTouchHelper);
                                            RecyclerView detachedView = itemTouchHelper.q;
                                            detachedView.v.remove(touchListener);
                                            if (detachedView.w == touchListener) {
                                                detachedView.w = null;
                                            }
                                            ArrayList attachListeners = itemTouchHelper.q.H_3;
                                            if (attachListeners != null) {
                                                attachListeners.remove(itemTouchHelper);
                                            }
                                            ArrayList recoverAnimations = itemTouchHelper.p;
                                            for (int k = recoverAnimations.size() - 1; k >= 0; k--) {
                                                r_2 recoverAnimation = (r_2) recoverAnimations.get(0);
                                                recoverAnimation.g.cancel();
                                                RecyclerView currentView = itemTouchHelper.q;
                                                g0_2 viewHolder = recoverAnimation.e;
                                                itemTouchHelper.m.d(currentView, viewHolder);
                                            }
                                            recoverAnimations.clear();
                                            itemTouchHelper.v = null;
                                            VelocityTracker velocityTracker = itemTouchHelper.s;
                                            // A VelocityTracker must be recycled once it is no
                                            // longer used. The field is nulled so a later detach
                                            // cannot recycle it twice.
                                            if (velocityTracker != null) {
                                                velocityTracker.recycle();
                                                itemTouchHelper.s = null;
                                            }
                                            t_2 oldGestureListener = itemTouchHelper.x;
                                            if (oldGestureListener != null) {
                                                oldGestureListener.a = false;
                                                itemTouchHelper.x = null;
                                            }
                                            if (itemTouchHelper.w != null) {
                                                itemTouchHelper.w = null;
                                            }
                                        }
                                        itemTouchHelper.q = recyclerView3;
                                        Resources resources = recyclerView3.getResources();
                                        itemTouchHelper.f = resources.getDimension(2131165343);
                                        itemTouchHelper.g = resources.getDimension(2131165342);
                                        ViewConfiguration.get(itemTouchHelper.q.getContext()).getScaledTouchSlop();
                                        itemTouchHelper.q.i(itemTouchHelper);
                                        itemTouchHelper.q.v.add(touchListener);
                                        RecyclerView attachedView = itemTouchHelper.q;
                                        // H_3 may still be null on this list, so it is created
                                        // before the helper is added to it.
                                        if (attachedView.H_3 == null) {
                                            attachedView.H_3 = new ArrayList<>();
                                        }
                                        attachedView.H_3.add(itemTouchHelper);
                                        itemTouchHelper.x = new t_2(itemTouchHelper);
                                        Context context = itemTouchHelper.q.getContext();
                                        t_2 gestureListener = itemTouchHelper.x;
                                        itemTouchHelper.w = new GestureDetector(context, gestureListener);
                                    }
                                    GroupSettingsAdapter groupSettingsAdapter4 = this.groupAdaptor;
                                    if (groupSettingsAdapter4 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("groupAdaptor");
                                        throw null;
                                    }
                                    groupSettingsAdapter4.selectedListener = new SettingsRefreshAction(this, 0);
                                    l_2 groupSettingsBinding2 = this.binding;
                                    if (groupSettingsBinding2 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    int size2 = groupSettingsAdapter4.groups.size();
                                    Button button = (Button) groupSettingsBinding2.b;
                                    // At ten or more groups the first button's text turns navy.
                                    // Its click listener is attached either way.
                                    if (size2 >= 10) {
                                        button.setTextColor(getColor(R.color.navy));
                                    }
                                    button.setOnClickListener(new GroupSettingsClickListener(this, button));
                                    l_2 groupSettingsBinding3 = this.binding;
                                    if (groupSettingsBinding3 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    Button button2 = (Button) groupSettingsBinding3.c;
                                    button2.setOnClickListener(new GroupSettingsClickListener(button2, this));
                                    GroupSettingsAdapter groupSettingsAdapter5 = this.groupAdaptor;
                                    if (groupSettingsAdapter5 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("groupAdaptor");
                                        throw null;
                                    }
                                    groupSettingsAdapter5.pendingAction = new GroupButtonAction(this, button, 0);
                                    groupSettingsAdapter5.changeListener = new GroupButtonAction(button2, this);
                                    getOnBackPressedDispatcher().a(this, new a0.D_2(this, 2));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any required view is absent, and names the resource of the id recorded
        // last.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing the static launchers stops them from outliving this instance. They read null
        // until another onCreate registers new ones.
        addGroupLauncher = null;
        pickImageLauncher = null;
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up is handed to the back-press dispatcher, where the callback registered in onCreate
        // also applies. Returning true marks it as handled.
        getOnBackPressedDispatcher().c();
        return true;
    }
}
