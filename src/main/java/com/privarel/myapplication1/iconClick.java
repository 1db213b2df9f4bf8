/*
 * Launches the app behind a tapped entry. The click position indexes the same icons.Pac array the
 * list displays, and that entry's packageName and name become the explicit component of a
 * MAIN/LAUNCHER intent started from the stored context.
 */
package com.privarel.myapplication1;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;

public class iconClick implements AdapterView.OnItemClickListener {
    PackageManager packageManager;
    Context ctx = null;
    icons.Pac[] pacs = null;

    public iconClick(Context c, icons.Pac[] p, PackageManager pm) {
        this.ctx = c;
        this.pacs = p;
        this.packageManager = pm;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        Intent launch = new Intent("android.intent.action.MAIN");
        launch.addCategory("android.intent.category.LAUNCHER");
        // The index only picks the right app if this array is in the same order as the adapter's;
        // a shorter array throws on out-of-range positions.
        ComponentName componentName = new ComponentName(this.pacs[index].packageName, this.pacs[index].name);
        launch.setComponent(componentName);
        this.ctx.startActivity(launch);
    }
}
