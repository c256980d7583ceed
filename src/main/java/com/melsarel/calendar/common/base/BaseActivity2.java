package com.melsarel.calendar.common.base;

/**
 * Base of the screens that draw their own header (splash ad, login, divination, recharge): they
 * give no title, so the title bar stays hidden.
 */
public abstract class BaseActivity2 extends BaseActivity {
}
