/*
 * Empty abstract base that ReportIndexModel and ReportOldTrendModel both extend, giving them one
 * shared type.
 */
package com.melsarel.calendar.details.model;

public abstract class BaseReportImageModel {
}
