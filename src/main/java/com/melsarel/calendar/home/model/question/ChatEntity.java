/*
 * Chat item made of a title, content, an id and a list of text buttons.
 */
package com.melsarel.calendar.home.model.question;

import java.util.List;

public class ChatEntity {


    public String content;

    public String id;

    public List<ChatButtonEntity> param;

    public String title;


    public static class ChatButtonEntity {

        public String text;
    }
}
