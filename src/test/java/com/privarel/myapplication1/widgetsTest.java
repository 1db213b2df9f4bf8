/*
 * Drives the widget area of MainActivity through Robolectric's shadow AppWidgetManager,
 * AppWidgetHost and activity. A long press on scrollView, with a widget id preset for allocation,
 * is expected to start the widget picker. Results are fed back through receiveResult, and the
 * outcome is read from the frame's AppWidgetHostView children and the private widgets preferences.
 */
package com.privarel.myapplication1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class widgetsTest {
    private static final ComponentName SETUP = new ComponentName("org.example.clock", "org.example.clock.Setup");

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The file the tests expect to hold widgetCount and one key per slot, "1" upward, whose value
     * is a widget id.
     */
    private static SharedPreferences saved(Activity activity) {
        return activity.getSharedPreferences("widgets", Context.MODE_PRIVATE);
    }

    /** Long-presses the widget area, with id the next to allocate, bound to a provider. */
    private static IntentForResult longPress(MainActivity activity, int id, int minHeight, ComponentName configure) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.minHeight = minHeight;
        info.configure = configure;
        // Binding the id to this info before the press lets the fragment find minHeight and
        // configure for the id it allocates.
        shadowOf(AppWidgetManager.getInstance(activity)).addBoundWidget(id, info);
        widgets area = (widgets) activity.getFragmentManager().findFragmentById(R.id.widgetArea);
        // Fixes the id the host hands out, so the picker intent can be checked to carry it.
        shadowOf(area.appWidgetHost).setAppWidgetIdToAllocate(id);
        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.scrollView)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advances the main looper past the long-press timeout so the pending long click fires; no
        // ACTION_UP is sent.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static Intent withId(int id) {
        return new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
    }

    private static void add(MainActivity activity, int id, int minHeight) {
        IntentForResult picker = longPress(activity, id, minHeight, null);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, withId(id));
    }

    private static void assertStarted(IntentForResult started, String action, int requestCode, int id) {
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        assertEquals(id, started.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }

    /** Asserts the widgets shown, top to bottom, as {id, top margin, height}. */
    private static void assertStack(Activity activity, int[]... expected) {
        FrameLayout frame = activity.findViewById(R.id.frame);
        assertEquals(expected.length, frame.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            AppWidgetHostView view = (AppWidgetHostView) frame.getChildAt(i);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            assertEquals(expected[i][0], view.getAppWidgetId());
            assertEquals(expected[i][1], lp.topMargin);
            assertEquals(expected[i][2], lp.height);
        }
    }

    @Test
    public void longPressOpensPickerAndItsOkAddsAndSavesTheWidget() {
        MainActivity activity = start();
        IntentForResult picker = longPress(activity, 7, 100, null);
        // Request code 50 marks the picker; the configure step in another test uses 10.
        assertStarted(picker, AppWidgetManager.ACTION_APPWIDGET_PICK, 50, 7);
        // Both custom lists must be present and empty; if either extra were missing, isEmpty would
        // throw a NullPointerException.
        assertTrue(picker.intent.getParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO).isEmpty());
        assertTrue(picker.intent.getParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS).isEmpty());

        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, withId(7));
        // minHeight 100 is under 150, so the slot gets the fixed height 400 at top 0; the save
        // writes a count of 1 and key "1" holding 7.
        assertStack(activity, new int[] {7, 0, 400});
        assertEquals(1, saved(activity).getInt("widgetCount", -1));
        assertEquals(7, saved(activity).getInt("1", -1));
    }

    @Test
    public void providerWithConfigureActivityIsAddedAfterItsOk() {
        MainActivity activity = start();
        IntentForResult picker = longPress(activity, 8, 200, SETUP);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, withId(8));
        IntentForResult configure = shadowOf(activity).getNextStartedActivityForResult();
        assertStarted(configure, AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, 10, 8);
        assertEquals(SETUP, configure.intent.getComponent());
        // Nothing is shown while the configure activity is still open.
        assertStack(activity);

        shadowOf(activity).receiveResult(configure.intent, Activity.RESULT_OK, withId(8));
        // minHeight 200 is at least 150, so it is used as the height.
        assertStack(activity, new int[] {8, 0, 200});
        assertEquals(8, saved(activity).getInt("1", -1));
    }

    @Test
    public void cancelledPickerAddsAndSavesNothing() {
        MainActivity activity = start();
        IntentForResult picker = longPress(activity, 9, 100, null);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, withId(9));
        assertStack(activity);
        assertTrue(saved(activity).getAll().isEmpty());
    }

    @Test
    public void slotIs400UnderMinHeight150ElseMinHeightAndStacksBelowTheOthers() {
        MainActivity activity = start();
        add(activity, 1, 100);
        add(activity, 2, 300);
        add(activity, 3, 149);
        add(activity, 4, 150);
        // Worked stack: 100 becomes 400 at top 0; 300 stays 300 at top 0+400=400; 149 becomes 400
        // at top 400+300=700; 150 stays 150 at top 700+400=1100, so 150 is the first minHeight
        // kept as it is.
        assertStack(activity, new int[] {1, 0, 400}, new int[] {2, 400, 300}, new int[] {3, 700, 400},
                new int[] {4, 1100, 150});
        assertEquals(4, saved(activity).getInt("widgetCount", -1));
        // Slot keys count from 1 in the order widgets were added, so the third widget, id 3, sits
        // under key "3".
        assertEquals(3, saved(activity).getInt("3", -1));
    }

    @Test
    public void nextStartShowsSavedWidgetsInOrderSkipsGoneProvidersAndWritesNothing() {
        MainActivity first = start();
        add(first, 5, 300);
        add(first, 6, 100);
        // A third saved widget whose provider is gone: it is not shown, and its slot stays saved.
        saved(first).edit().putInt("3", 99).putInt("widgetCount", 3).commit();
        // The snapshot is taken after the manual edit, so the equality check below shows that the
        // second start writes nothing at all.
        Map<String, ?> before = saved(first).getAll();

        MainActivity next = start();
        // Id 99 has no bound provider in this run, so only 5 and 6 are shown, and 6 still stacks
        // at top 300, just below widget 5's height of 300.
        assertStack(next, new int[] {5, 0, 300}, new int[] {6, 300, 400});
        assertEquals(before, saved(next).getAll());
    }
}
