/*
 * Menu item with no fields and no equals override, so instances compare equal only by identity.
 */
package com.melsarel.calendar.home.model.menu;

public class HomeMenuDividerModel extends BaseMenuModel {
}
