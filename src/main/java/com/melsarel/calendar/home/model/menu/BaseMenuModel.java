/*
 * Empty abstract root type that the menu item models extend, with no state.
 */
package com.melsarel.calendar.home.model.menu;

public abstract class BaseMenuModel {
}
