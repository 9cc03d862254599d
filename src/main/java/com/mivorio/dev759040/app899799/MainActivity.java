/*
 * Home screen built on MivorioActivity. The base onCreate inflates activity_main and installs its
 * toolbar, then this onCreate fills the list with gallery titles, and a tap on a row opens the
 * matching gallery activity. It has no parent screen, so no up arrow is shown.
 */
package com.mivorio.dev759040.app899799;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The home screen: lists the galleries by title; a tap opens one.
 */
public class MainActivity extends MivorioActivity implements AdapterView.OnItemClickListener {
    /**
     * Parallel to GALLERY_TITLES: a row's position indexes both arrays, so they must keep the same
     * length and order.
     */
    private static final Class<?>[] GALLERIES = {Gallery187272.class, Gallery187493.class};
    private static final int[] GALLERY_TITLES = {R.string.Gallery187272_activity_title, R.string.Gallery187493_activity_title};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.app_name);

        String[] titles = new String[GALLERY_TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(GALLERY_TITLES[i]);
        }
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the list row, and it maps straight onto GALLERIES because the adapter holds
        // the titles in the same order.
        IntentNavigator.start(this, new Intent(this, GALLERIES[position]));
    }

    @Override
    public String[] getParentClassNamesArray() {
        // With no names, findParentClass returns null, so a home press falls through to the
        // framework.
        return new String[0];
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Home";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_main);
    }
}
