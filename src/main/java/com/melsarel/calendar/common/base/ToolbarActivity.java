package com.melsarel.calendar.common.base;

/**
 * Base of the screens that show the title bar with their title and a back button.
 */
public abstract class ToolbarActivity extends BaseActivity {
}
