/*
 * Holds a nested list of string lists in one public field.
 */
package com.melsarel.calendar.home.model.question;

import java.util.List;

public class CatEntity {

    public List<List<String>> data;

}
