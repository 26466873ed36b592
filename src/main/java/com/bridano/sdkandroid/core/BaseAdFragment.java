package com.bridano.sdkandroid.core;

/** The player's fragment: it keeps the settings under this name. */
public class BaseAdFragment extends BaseFragment {
    protected AppSettings settings;
}
