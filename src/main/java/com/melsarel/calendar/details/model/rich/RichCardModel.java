/*
 * Rich item that carries one ArticleModel, plus the inherited margins.
 */
package com.melsarel.calendar.details.model.rich;

import com.melsarel.calendar.details.model.ArticleModel;

public class RichCardModel extends RichBaseModel {
    public ArticleModel article;
}
