/*
 * Drives each kind of dictionary picker (single, two-column and three-column) through Robolectric
 * as a user would, and checks what reaches the item listener. open builds a picker with
 * DictDialogFactory, attaches a listener that appends to the shared picked list, shows the picker
 * and returns the newest dialog. tap then finds the named row among that dialog's shown ListViews
 * and clicks it. Tests that open several dialogs clear picked between them, because the list lasts
 * for the whole test method and each assertion counts from zero.
 */
package com.cytavo.official.dictdialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The dictionary pickers (data from assets/dict) hand the row the user taps to their listener. */
@RunWith(RobolectricTestRunner.class)
public class DictDialogTest {

    /**
     * A new host activity is built before each test, and every picker is created against it.
     */
    private Activity activity;
    /**
     * Holds each item a picker hands to its listener, in order. Tests assert on its size, so it
     * must be cleared before a second dialog is used in the same test.
     */
    private final List<DictItem> picked = new ArrayList<DictItem>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so a dialog has a live
        // window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Preselects value when it is non-null and adds the any row when any is true, then shows the
     * picker. The main looper is idled so the show has finished before
     * ShadowDialog.getLatestDialog is read; otherwise the dialog returned could be an earlier one.
     */
    private Dialog open(IDictDialog.DictDialogType type, DictDataManager.DictType dict, String value, boolean any) {
        IDictDialog picker = DictDialogFactory.create(type, activity, dict, value);
        picker.setTitle("请选择");
        if (any) {
            // Called before show, so the 不限 row is already in the list that the tap later
            // searches.
            picker.addUnlimitedOption();
        }
        picker.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {
            public void onDictItemClick(DictItem item) {
                picked.add(item);
            }
        });
        picker.show();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void singlePickerHandsOnTheDegree() {
        Dialog dialog = open(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, DictDataManager.DictType.ASSETS_DEGREE, null, false);
        // One tap on 本科 is expected to deliver code 13 with that name and to dismiss the dialog.
        tap(dialog, "本科");
        assertEquals(1, picked.size());
        assertEquals(13, picked.get(0).code);
        assertEquals("本科", picked.get(0).name);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void secondaryPickerHandsOnTheCityOfTheProvince() {
        Dialog dialog = open(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, DictDataManager.DictType.CITY1, null, false);
        // This first tap only opens the province's city column; nothing reaches the listener until
        // a city is tapped.
        tap(dialog, "广东");
        assertTrue("a province alone is not a choice", picked.isEmpty());
        tap(dialog, "深圳");
        assertEquals(1, picked.size());
        assertEquals(440300, picked.get(0).code);
        assertFalse(dialog.isShowing());

        // "不限" (any city) is a choice of its own, without a second column
        picked.clear();
        dialog = open(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, DictDataManager.DictType.CITY1, null, true);
        // With the any row added, a single tap on 不限 delivers code 0 and closes the dialog without
        // a second column.
        tap(dialog, "不限");
        assertEquals(1, picked.size());
        assertEquals(0, picked.get(0).code);
        assertFalse(dialog.isShowing());

        // opened on the screen's current city: its province's cities are listed, a tap hands another on
        picked.clear();
        // Preselecting 深圳 opens the picker on 广东's cities, so 广州 (440100) can be tapped without
        // choosing the province first.
        dialog = open(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, DictDataManager.DictType.CITY1, "深圳", false);
        tap(dialog, "广州");
        assertEquals(1, picked.size());
        assertEquals(440100, picked.get(0).code);
    }

    @Test
    public void thirdLevelPickerHandsOnThePosition() {
        Dialog dialog = open(IDictDialog.DictDialogType.THIRD_DICT_DIALOG, DictDataManager.DictType.POSITION_FUNCTION, null, false);
        // Takes three taps, category then subcategory then leaf; only the leaf, Java with code
        // 110101, reaches the listener.
        tap(dialog, "技术");
        tap(dialog, "后端开发");
        assertTrue(picked.isEmpty());
        tap(dialog, "Java");
        assertEquals(1, picked.size());
        assertEquals(110101, picked.get(0).code);
        assertEquals("Java", picked.get(0).name);
        assertFalse(dialog.isShowing());

        // opened again on the screen's current value: its three columns are there, another tap hands that on
        picked.clear();
        // Preselecting Java shows all three columns at once, so Python (110102) is picked with a
        // single tap.
        dialog = open(IDictDialog.DictDialogType.THIRD_DICT_DIALOG, DictDataManager.DictType.POSITION_FUNCTION, "Java", false);
        tap(dialog, "Python");
        assertEquals(1, picked.size());
        assertEquals(110102, picked.get(0).code);
        assertFalse(dialog.isShowing());
    }

    /** Taps the row showing this item, in whichever of the dialog's lists holds it. */
    private static void tap(Dialog dialog, String name) {
        // Idles first so that any column shown by the previous tap has its adapter set and is laid
        // out before the search.
        ShadowLooper.idleMainLooper();
        ListView list = null;
        int position = -1;
        // Scans every shown list under the decor view and keeps going after a match, so if several
        // lists hold an item with this name, the last one found wins.
        for (ListView l : lists(dialog.getWindow().getDecorView(), new ArrayList<ListView>())) {
            ListAdapter a = l.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                Object item = a.getItem(i);
                if (item instanceof DictItem && name.equals(((DictItem) item).name)) {
                    list = l;
                    position = i;
                }
            }
        }
        if (list == null) {
            fail(name + " is not listed");
        }
        // getChildAt counts only the rows on screen, so the adapter position is shifted by the
        // first visible position; a row scrolled out of view gives null here.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // performItemClick runs the list's OnItemClickListener as a real tap would, passing the
        // adapter's id for that row.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        // Idles again so that whatever the click posted (a dismiss, the next column, the listener
        // call) has run before the test asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Walks the view tree depth-first and adds each ListView whose isShown is true, so hidden
     * columns are skipped; it returns the same list it was given.
     */
    private static List<ListView> lists(View v, List<ListView> found) {
        if (v instanceof ListView && v.isShown()) {
            found.add((ListView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), found);
            }
        }
        return found;
    }
}
