package de.db.tnt.app.screens.fragments;

import android.support.v4.app.Fragment;

/**
 * Base fragment for TnT, containing the NavigationDrawerFragment.
 * 
 */
public abstract class TnTFragment extends Fragment {
    /**
     * Null until setNavigationDrawerFragment is called.
     */
    private NavigationDrawerFragment navigationDrawerFragment;

    /**
     * Getter for NavigationDrawerFragment
     * @return
     */
    public NavigationDrawerFragment getNavigationDrawerFragment() {
        return navigationDrawerFragment;
    }

    /**
     * Setter for NavigationDrawerFragment
     * @param drawer
     */
    public void setNavigationDrawerFragment(final NavigationDrawerFragment drawer) {
        navigationDrawerFragment = drawer;
    }
}
