/*
 * Declares no members beyond those it inherits from BaseEmptyModel.
 */
package com.melsarel.calendar.home.model.bazi;

import com.melsarel.calendar.home.model.BaseEmptyModel;

public class NoContentModel extends BaseEmptyModel {

}
