/*
 * Hosts app widgets in a vertically stacked, scrollable frame and stores their IDs in the
 * "widgets" SharedPreferences so they reappear whenever the view is rebuilt. A long press on the
 * scroll view runs selectWidget, which allocates an ID and opens the system picker.
 * onActivityResult then routes the result through configureWidget, which opens the provider's
 * configuration activity when there is one, and then createWidget. createWidget and loadWidget
 * share nextTopMargin to place each widget below the previous one. The host listens for updates
 * only between onCreateView and onDestroyView.
 */
package com.privarel.myapplication1;

import android.app.Activity;
import android.app.Fragment;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class widgets extends Fragment {
    AppWidgetHost appWidgetHost;
    AppWidgetManager appWidgetManager;
    SharedPreferences.Editor editor;
    FrameLayout frameLayout;
    ScrollView scrollView;
    SharedPreferences sharedPreferences;
    /**
     * Request code for the provider's configuration activity; the picker uses the literal 50, and
     * the two must differ for onActivityResult to tell the results apart.
     */
    int REQUEST_CREATE_APPWIDGET = 10;
    /**
     * Running top offset for the next widget; the FrameLayout does no stacking of its own, so each
     * child is pushed down by the total height already placed.
     */
    int nextTopMargin = 0;
    /**
     * Recomputed from preferences on every create, so it only mirrors the stored count.
     */
    int wc = 0;

    public static widgets newInstance() {
        widgets fragment = new widgets();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appWidgetManager = AppWidgetManager.getInstance(getActivity());
        this.appWidgetHost = new AppWidgetHost(getActivity(), R.id.APPWIDGET_HOST_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_widgets, container, false);
        this.scrollView = v.findViewById(R.id.scrollView);
        this.frameLayout = v.findViewById(R.id.frame);
        this.sharedPreferences = getActivity().getSharedPreferences("widgets", Context.MODE_PRIVATE);
        this.editor = this.sharedPreferences.edit();
        // A new view starts with an empty frame, so stacking starts again at the top.
        this.nextTopMargin = 0;
        // Key "widgetCount" holds n and keys "1" to n hold widget IDs in the order they were
        // added, so looping upward from 1 restores the original stacking.
        int savedCount = this.sharedPreferences.getInt("widgetCount", -1);
        if (savedCount != -1) {
            for (int i = 1; i <= savedCount; i++) {
                int widgetId = this.sharedPreferences.getInt(String.valueOf(i), -1);
                loadWidget(widgetId);
            }
        }
        // A long press on the widget area opens the widget picker
        GestureDetector.OnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                widgets.this.selectWidget();
            }
        };
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), listener);
        this.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Every touch goes to the detector so it can time the long press; its return value
                // decides whether the event counts as consumed.
                return gestureDetector.onTouchEvent(event);
            }
        });
        // Paired with stopListening in onDestroyView, so widget updates arrive only while this
        // view exists.
        this.appWidgetHost.startListening();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.appWidgetHost.stopListening();
    }

    void selectWidget() {
        // The ID is allocated before picking so the picker can bind the chosen provider to it; the
        // result carries it back in the "appWidgetId" extra.
        int appWidgetId = this.appWidgetHost.allocateAppWidgetId();
        Log.d("ID", String.valueOf(appWidgetId));
        Intent pickIntent = new Intent("android.appwidget.action.APPWIDGET_PICK");
        pickIntent.putExtra("appWidgetId", appWidgetId);
        addEmptyData(pickIntent);
        startActivityForResult(pickIntent, 50);
    }

    void addEmptyData(Intent pickIntent) {
        pickIntent.putParcelableArrayListExtra("customInfo", new ArrayList<>());
        pickIntent.putParcelableArrayListExtra("customExtras", new ArrayList<>());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 50) {
                configureWidget(data);
            } else if (requestCode == this.REQUEST_CREATE_APPWIDGET) {
                createWidget(data);
            }
        } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
            int appWidgetId = data.getIntExtra("appWidgetId", -1);
            if (appWidgetId != -1) {
                this.appWidgetHost.deleteAppWidgetId(appWidgetId);
            }
        }
    }

    private void configureWidget(Intent data) {
        Bundle extras = data.getExtras();
        int appWidgetId = extras.getInt("appWidgetId", -1);
        AppWidgetProviderInfo appWidgetInfo = this.appWidgetManager.getAppWidgetInfo(appWidgetId);
        // Providers with a configuration activity must finish it first; its OK result returns with
        // request code 10 and only then reaches createWidget, while providers without one are
        // created at once from the picker's data.
        if (appWidgetInfo.configure != null) {
            Intent intent = new Intent("android.appwidget.action.APPWIDGET_CONFIGURE");
            intent.setComponent(appWidgetInfo.configure);
            intent.putExtra("appWidgetId", appWidgetId);
            startActivityForResult(intent, this.REQUEST_CREATE_APPWIDGET);
            return;
        }
        createWidget(data);
    }

    public void createWidget(Intent data) {
        Bundle extras = data.getExtras();
        int appWidgetId = extras.getInt("appWidgetId", -1);
        AppWidgetProviderInfo appWidgetInfo = this.appWidgetManager.getAppWidgetInfo(appWidgetId);
        AppWidgetHostView hostView = this.appWidgetHost.createView(getActivity(), appWidgetId, appWidgetInfo);
        hostView.setAppWidget(appWidgetId, appWidgetInfo);
        // Heights under 150 become a fixed 400. With minHeight 100, the widget gets a 400-high
        // slot at offset 0 and the offset moves to 400. A following widget with minHeight 250
        // keeps 250, so the next one starts at 650.
        if (appWidgetInfo.minHeight < 150) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400);
            lp.topMargin = this.nextTopMargin;
            this.nextTopMargin += 400;
            this.frameLayout.addView(hostView, lp);
            // The count is read back from preferences, not from wc. With nothing stored, -1
            // becomes 1 and the ID is saved under key "1"; the next widget goes under "2" and
            // widgetCount becomes 2.
            this.wc = this.sharedPreferences.getInt("widgetCount", -1);
            if (this.wc == -1) {
                this.wc = 1;
            } else {
                this.wc++;
            }
            this.editor.putInt(String.valueOf(this.wc), appWidgetId);
            this.editor.putInt("widgetCount", this.wc);
            // commit writes synchronously, so the new slot is stored before the next widget can be
            // added.
            this.editor.commit();
            return;
        }
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                appWidgetInfo.minHeight);
        lp2.topMargin = this.nextTopMargin;
        this.nextTopMargin += appWidgetInfo.minHeight;
        this.frameLayout.addView(hostView, lp2);
        this.wc = this.sharedPreferences.getInt("widgetCount", -1);
        if (this.wc == -1) {
            this.wc = 1;
        } else {
            this.wc++;
        }
        this.editor.putInt(String.valueOf(this.wc), appWidgetId);
        this.editor.putInt("widgetCount", this.wc);
        this.editor.commit();
    }

    public void loadWidget(int appWidgetId) {
        AppWidgetProviderInfo appWidgetInfo = this.appWidgetManager.getAppWidgetInfo(appWidgetId);
        // The provider was uninstalled or disabled: nothing to show, and the saved slot stays.
        if (appWidgetInfo == null) {
            return;
        }
        AppWidgetHostView hostView = this.appWidgetHost.createView(getActivity(), appWidgetId, appWidgetInfo);
        hostView.setAppWidget(appWidgetId, appWidgetInfo);
        // Same sizing rule as createWidget but nothing is saved, since these IDs are already
        // stored; both methods must size alike or restored widgets would shift from where they
        // were first placed.
        if (appWidgetInfo.minHeight < 150) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400);
            lp.topMargin = this.nextTopMargin;
            this.nextTopMargin += 400;
            this.frameLayout.addView(hostView, lp);
            return;
        }
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                appWidgetInfo.minHeight);
        lp2.topMargin = this.nextTopMargin;
        this.nextTopMargin += appWidgetInfo.minHeight;
        this.frameLayout.addView(hostView, lp2);
    }
}
