/*
 * Marker interface with no methods; Service stores one as its listener.
 */
package com.melsarel.calendar.common.element.biz.service.base;

public interface BaseListener {
}
