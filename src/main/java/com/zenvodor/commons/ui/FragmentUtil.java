/*
 * Swaps the fragment shown in the container view for another one, optionally records the swap on
 * the back stack, and then reports the new fragment's class name to analytics as a creation event.
 */
package com.zenvodor.commons.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.zenvodor.commons.R;
import com.zenvodor.commons.analytics.Analytics;

public class FragmentUtil {

    public static void replaceFragment(Fragment thisFragment, Fragment fragmentToReplace){
        replaceFragment(thisFragment,fragmentToReplace,true);
    }

    public static void replaceFragment(Fragment thisFragment, Fragment fragmentToReplace, boolean addToBackStack){
        FragmentTransaction transaction = thisFragment.getFragmentManager().beginTransaction();

        transaction.replace(R.id.container, fragmentToReplace);
        if(addToBackStack) {
            // The back-stack entry is named after the outgoing fragment's class, and pressing back
            // brings that fragment back.
            transaction.addToBackStack(thisFragment.getClass().getName());
        }
        // Complete the changes added above
        transaction.commit();

        // Reported through the outgoing fragment's activity, because commit only schedules the
        // change.
        Analytics.sendEvent(thisFragment.getActivity(), fragmentToReplace.getClass().getName(), "CREATE");
    }
}
