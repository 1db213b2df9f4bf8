/*
 * Sets the activity_main layout and, on a first creation only, adds a widgets fragment to
 * widgetArea and an icons fragment to drawer in one transaction.
 */
package com.privarel.myapplication1;

import android.app.Activity;
import android.os.Bundle;

/**
 * The start: shows the widget area above the app drawer.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the commit, because the two fragments go into containers
        // it defines.
        setContentView(R.layout.activity_main);
        // On a re-creation the fragment manager restores both fragments itself.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.widgetArea, widgets.newInstance())
                    .add(R.id.drawer, icons.newInstance())
                    .commit();
        }
    }
}
