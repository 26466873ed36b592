/*
 * Handles a tap on the toolbar's menu item by showing the campaign's action menu anchored to that
 * item.
 */
package com.bridano.sdkandroid;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

/** The toolbar's action button opens the campaign's action menu under it. */
class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    private final WebViewActivity activity;

    ToolbarMenuListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The item has no view of its own when it is not shown as an action, so the toolbar serves
        // as the anchor.
        View anchor = activity.findViewById(item.getItemId());
        activity.showActionMenu(anchor != null ? anchor : activity.toolbar);
        return true;
    }
}
