package com.altarex.news.pref;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.altarex.news.R;
import com.altarex.news.config.NewsCategory;
import com.altarex.news.config.NewsConfiguration;
import com.altarex.news.config.NewsMaster;
import com.altarex.news.config.NewsSite;
import com.altarex.news.ds.NewsArchiveDs;
import com.altarex.news.util.Const;
import com.altarex.news.util.MyAsyncTask;
import com.zenvodor.commons.util.AppUtil;

import java.util.List;

public class Preferences extends PreferenceActivity {

    // Values 2 to 6 are custom intervals in hours
    private final static String[] alertIntervalValues = {
            "" + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
            "" + AlarmManager.INTERVAL_HALF_HOUR,
            "" + AlarmManager.INTERVAL_HOUR, "2",
            "3", "4",
            "5", "6",
            "" + AlarmManager.INTERVAL_HALF_DAY, "" + AlarmManager.INTERVAL_DAY, };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Load the preferences from xml
        addPreferencesFromResource(R.xml.preferences);


        // Entry values are set here so they equal the values onReceive compares against. Their
        // order must match the entry labels in R.xml.preferences, because ListPreference pairs
        // them by index.
        ListPreference alertIntervalPref = (ListPreference) findPreference("alertInterval");
        alertIntervalPref.setEntryValues(alertIntervalValues);

        CheckBoxPreference isAlertNews = (CheckBoxPreference) findPreference("isAlertNews");
        // With the meta-data flag off, the checkbox is unchecked and locked. The unchecked state
        // is what PreferenceUtil.isAlertNews reads under the same key.
        if (!AppUtil.getMetaData(this).getBoolean(Const.META_DATA.isAlertEnabled.name())) {

            isAlertNews.setChecked(false);
            isAlertNews.setEnabled(false);
        }

        // Find alert paper preference from the preference category
        final PreferenceScreen newPaperList = (PreferenceScreen) findPreference("newsAlertPapers");

        // The per-paper list is built on first click rather than in onCreate.
        newPaperList.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            // Set when the build starts, so a second tap before it ends starts no second build.
            private boolean isPaperListBuilding;

            // The list counts as built when the screen has more than one child or its build has
            // started. The click then falls through to default handling.
            @Override
            public boolean onPreferenceClick(Preference preference) {

                // Is news list already added then return from there
                if (newPaperList.getPreferenceCount() > 1 || isPaperListBuilding)
                    return false;
                isPaperListBuilding = true;

                // News list not yet been added then add it in background thread to avoid UI
                // blocking
                new MyAsyncTask<Void, PreferenceScreen, Void>() {

                    // Builds one sub-screen per site, each holding a checkbox per alert-capable
                    // category.
                    @Override
                    protected Void doInBackground(Void... params) {

                        // Get all news sites
                        List<NewsSite> newsList = NewsConfiguration.getInstance(Preferences.this).NEWS_MASTER
                                .getNewsSites();

                        // Create preference screen for each paper
                        for (NewsSite newsSite : newsList) {

                            PreferenceScreen paper = getPreferenceManager()
                                    .createPreferenceScreen(Preferences.this);
                            String name = newsSite.getName();
                            String eng = newsSite.getNameEng();
                            paper.setTitle(name);

                            // The English name is shown only when it differs from the displayed
                            // name.
                            if (!name.equals(eng))
                                paper.setSummary(eng);

                            boolean isAtleaseOneCheckboxAdded = false;
                            List<NewsCategory> newsTypes = newsSite.getNewsCategories();

                            // Create checkbox for each news category
                            for (NewsCategory newsCategory : newsTypes) {
                                // Categories without alert support get no checkbox and so can
                                // never be switched on here.
                                if (newsCategory.isAlertSupported()) {

                                    // Create key
                                    String key = NewsMaster.getAlertKey(newsSite, newsCategory);

                                    CheckBoxPreference checkboxPref = new CheckBoxPreference(
                                            Preferences.this);
                                    // Same key NewsNotifier passes to isAlertNewsFor, so this
                                    // checkbox is what it reads.
                                    checkboxPref.setKey(key);

                                    name = newsCategory.getName();
                                    eng = newsCategory.getNameEng();
                                    checkboxPref.setTitle(name);

                                    if (!name.equals(eng))
                                        checkboxPref.setSummary(eng);

                                    // Set default alert papers
                                    if (newsCategory.isAlertEnabledByDefault()
                                            && !PreferenceUtil.contains(Preferences.this, key))
                                        checkboxPref.setChecked(true);

                                    // A category enabled by default shows checked only while
                                    // nothing is saved under its key, matching the rule in
                                    // NewsNotifier.
                                    paper.addPreference(checkboxPref);

                                    isAtleaseOneCheckboxAdded = true;
                                }
                            }

                            if (isAtleaseOneCheckboxAdded) // Atleast one checkbox added in screen
                                publish(paper);
                        }

                        return null;
                    }

                    // Runs on the main thread, so the attached hierarchy is changed only there.
                    @Override
                    protected void onProgressUpdate(PreferenceScreen... papers) {
                        newPaperList.addPreference(papers[0]);
                    }
                }.execute();

                // Returning true marks the click as handled.
                return true;
            }
        });

        /*
         * Cache management
         */

        final PreferenceScreen clearCache = (PreferenceScreen) findPreference("clearCache");

        /*
         * TODO
         * I18N the text preferably from xml
         */
        NewsArchiveDs newsDS = new NewsArchiveDs();
        clearCache.setTitle("Number of news in Cache: " + newsDS.getCount());

        clearCache.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {

                new AlertDialog.Builder(Preferences.this)

                        .setMessage(R.string.ask_clear_cache)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        NewsArchiveDs newsDS = new NewsArchiveDs();
                                        // Removes every archived item, read or not. The next alert
                                        // run treats every feed item as new again, since the
                                        // archive is the only de-duplication.
                                        newsDS.deleteAll();
                                        clearCache.setTitle("Number of news in Cache: " + newsDS.getCount());
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        /* User clicked cancel */
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_alert).show();

                // Returning false leaves the click to default handling after the dialog is shown.
                return false;
            }
        });
    }

}
