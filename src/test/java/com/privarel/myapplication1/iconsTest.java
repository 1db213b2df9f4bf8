/*
 * Checks the app drawer under Robolectric. Before each test, two launchable activities labelled
 * Alpha and Beta are registered with the shadow package manager, MainActivity is started, and the
 * label text of every grid cell is recorded in shown. One test compares shown with the package
 * manager's own query order and checks that every cell has a drawable. The other clicks Beta's
 * cell and checks the intent that was started.
 */
package com.privarel.myapplication1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class iconsTest {
    private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    private final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    private final List<String> shown = new ArrayList<>();
    private GridView grid;

    @Before
    public void startWithTwoApps() {
        // Registration has to come before the activity starts, because the drawer queries the
        // package manager only while its view is created.
        install(new ComponentName("org.example.alpha", "org.example.alpha.Home"), "Alpha");
        install(new ComponentName("org.example.beta", "org.example.beta.Start"), "Beta");
        grid = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.label)).getText().toString());
        }
    }

    private void install(ComponentName activity, String label) {
        // Adding the activity alone is not enough: without the MAIN/LAUNCHER filter the query
        // would not return it.
        shadowOf(pm).addActivityIfNotPresent(activity).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(activity, filter);
    }

    @Test
    public void drawerShowsEveryLaunchableAppWithIconInQueryOrder() {
        List<String> expected = new ArrayList<>();
        for (ResolveInfo app : pm.queryIntentActivities(launcher, 0)) {
            expected.add(app.loadLabel(pm).toString());
        }
        assertEquals(expected, shown);
        // Equality with the query alone would also pass on two empty lists; this ties the result
        // to the two registered apps.
        assertTrue(shown.containsAll(List.of("Alpha", "Beta")));
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.icon)).getDrawable());
        }
    }

    @Test
    public void tappingACellStartsThatApp() {
        // The position is looked up by label because the query order, not the order of
        // registration, decides where Beta sits.
        int position = shown.indexOf("Beta");
        grid.performItemClick(grid.getChildAt(position), position, 0);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(new ComponentName("org.example.beta", "org.example.beta.Start"), started.getComponent());
    }
}
