/*
 * Builds the app drawer grid. onCreateView asks the package manager for every activity that
 * resolves a MAIN intent in the LAUNCHER category, and copies each one's icon, label, package name
 * and class name into a Pac array. That one array is handed to both the grid's adapter and its
 * item click listener. Nothing is cached, so the query runs again each time the view is created.
 */
package com.privarel.myapplication1;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * The app drawer: a grid with one cell per installed activity that answers MAIN/LAUNCHER.
 */
public class icons extends Fragment {

    /**
     * One drawer cell; packageName and name together identify the resolved activity.
     */
    static class Pac {
        Drawable icon;
        String label;
        String packageName;
        String name;
    }

    public static icons newInstance() {
        icons fragment = new icons();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_icons, container, false);
        PackageManager packageManager = getActivity().getPackageManager();
        Intent main = new Intent("android.intent.action.MAIN");
        main.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> apps = packageManager.queryIntentActivities(main, 0);
        // Sized from the query result, so an empty result gives an empty array.
        Pac[] pacs = new Pac[apps.size()];
        for (int i = 0; i < pacs.length; i++) {
            ActivityInfo info = apps.get(i).activityInfo;
            pacs[i] = new Pac();
            pacs[i].icon = info.loadIcon(packageManager);
            pacs[i].label = info.loadLabel(packageManager).toString();
            pacs[i].packageName = info.packageName;
            pacs[i].name = info.name;
        }
        // The adapter and the click listener share one array, so a position means the same app
        // to both.
        grid.setAdapter(new iconAdapter(pacs, getActivity()));
        grid.setOnItemClickListener(new iconClick(getActivity(), pacs, packageManager));
        return grid;
    }
}
