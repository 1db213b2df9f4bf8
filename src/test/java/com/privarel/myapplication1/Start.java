/*
 * Runs MainActivity under Robolectric and prints the label of each drawer cell and the number of
 * children in the widget frame. It asserts nothing, so it passes whatever is shown.
 */
package com.privarel.myapplication1;

import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start on these machines, where Robolectric is the host: runs the launcher activity and
 * prints what it shows. Not part of the test run; README says how to call it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView drawer = activity.findViewById(R.id.grid);
        // Only children the grid has laid out are counted, so cells beyond them are not printed.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            System.out.println("drawer: " + ((TextView) drawer.getChildAt(i).findViewById(R.id.label)).getText());
        }
        System.out.println("widgets: " + ((FrameLayout) activity.findViewById(R.id.frame)).getChildCount());
    }
}
