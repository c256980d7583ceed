/*
 * Builds the star page's block list off the main thread, then swaps it into activity.richModels
 * and refreshes starsAdapter on the main thread. The order is fixed: the first_word line, the info
 * title, lines and picture, a 八字 heading with its lines and pictures, then one card per article.
 * Null or empty values add no block.
 */
package com.melsarel.calendar.details.activity;

import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.details.model.ArticleModel;
import com.melsarel.calendar.details.model.StarsModel;
import com.melsarel.calendar.details.model.rich.RichBaseModel;
import com.melsarel.calendar.details.model.rich.RichCardModel;
import com.melsarel.calendar.details.model.rich.RichImageModel;
import com.melsarel.calendar.details.model.rich.RichTextModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the star into rich blocks: the opening words, the profile (title, text, picture), the
 * bazi (text, pictures) and the articles as cards; then the list shows them.
 */
class StarsContentTask implements Runnable {
    private final StarsDetailsActivity activity;
    private final StarsModel model;

    StarsContentTask(StarsDetailsActivity activity, StarsModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void run() {
        // Built in a local list, so the activity's list is only touched on the main thread.
        List<RichBaseModel> blocks = new ArrayList<>();
        text(blocks, model.first_word, 16, true);
        text(blocks, model.info_title, 18, true);
        texts(blocks, model.info_content);
        image(blocks, model.info_img);
        // The heading is added only when bazi_info has at least one entry; passing null makes
        // text() skip it.
        text(blocks, model.bazi_info == null || model.bazi_info.isEmpty() ? null : "八字", 18, true);
        texts(blocks, model.bazi_info);
        // Each url in bazi_img becomes an image block, in order; image() skips null or empty urls.
        if (model.bazi_img != null) {
            for (String url : model.bazi_img) {
                image(blocks, url);
            }
        }
        if (model.articles != null) {
            for (ArticleModel article : model.articles) {
                RichCardModel card = new RichCardModel();
                card.article = article;
                margins(card);
                blocks.add(card);
            }
        }
        // Clearing and refilling keeps the activity's list instance, and notifyDataSetChanged then
        // redraws every row.
        ThreadUtils.runOnMainThread(() -> {
            activity.richModels.clear();
            activity.richModels.addAll(blocks);
            activity.starsAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Each line becomes a size-15, non-strong text block; a null list adds nothing.
     */
    private static void texts(List<RichBaseModel> blocks, List<String> lines) {
        if (lines != null) {
            for (String line : lines) {
                text(blocks, line, 15, false);
            }
        }
    }

    /**
     * Adds one text block with the given size and weight, or nothing for a null or empty value.
     * Titles use 18 and first_word uses 16, both strong.
     */
    private static void text(List<RichBaseModel> blocks, String value, int size, boolean strong) {
        if (value != null && !value.isEmpty()) {
            RichTextModel text = new RichTextModel();
            text.text = value;
            text.size = size;
            text.strong = strong;
            margins(text);
            blocks.add(text);
        }
    }

    /**
     * Adds one image block, or nothing for a null or empty url.
     */
    private static void image(List<RichBaseModel> blocks, String url) {
        if (url != null && !url.isEmpty()) {
            RichImageModel image = new RichImageModel();
            image.url = url;
            margins(image);
            blocks.add(image);
        }
    }

    /**
     * Every block, cards included, gets the same spacing: 16 on the left and right, 8 on top.
     */
    private static void margins(RichBaseModel block) {
        block.left_margin = block.right_margin = 16;
        block.top_margin = 8;
    }
}
