/*
 * Shows rich content blocks in a RecyclerView, each drawn as one of four row kinds picked by the
 * model's runtime class: text, image, article card or HTML. getItemViewType maps each model to a
 * type code. onCreateViewHolder builds a bare view for that code, and onBindViewHolder fills it
 * from the model at that position. Every row also takes its margins from the model's four margin
 * fields, converted from dp to pixels. The model list is kept by reference, so the caller must
 * notify the adapter whenever it changes the list.
 */
package com.melsarel.calendar.module.adapter.rich;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melsarel.calendar.R;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.utils.DensityUtils;
import com.melsarel.calendar.details.model.ArticleModel;
import com.melsarel.calendar.details.model.rich.RichBaseModel;
import com.melsarel.calendar.details.model.rich.RichCardModel;
import com.melsarel.calendar.details.model.rich.RichImageModel;
import com.melsarel.calendar.details.model.rich.RichTextModel;
import com.melsarel.calendar.details.model.rich.RichWebModel;

import java.util.List;

/** Rich content blocks: text, image, article card (opens the article) and web content. */
public class RichAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes. TEXT is the fallback for any model that is not an image, card or web model.
     */
    private static final int TEXT = 0, IMAGE = 1, CARD = 2, WEB = 3;
    private final Activity activity;
    /**
     * Held as given, not copied, so getItemCount and each bind always read the caller's current
     * list.
     */
    private final List<RichBaseModel> models;

    public RichAdapter(Activity activity, List<RichBaseModel> models) {
        this.activity = activity;
        this.models = models;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        RichBaseModel model = models.get(position);
        // These checks must agree with the instanceof chain in onBindViewHolder, because bind
        // casts the row view to a TextView or WebView from the model class alone.
        return model instanceof RichImageModel ? IMAGE : model instanceof RichCardModel ? CARD : model instanceof RichWebModel ? WEB : TEXT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TEXT and WEB rows are plain views created in code with no layout. IMAGE inflates
        // item_bazi_image, and every other code (here CARD) inflates item_rich_card.
        View view = viewType == TEXT ? new TextView(activity) : viewType == WEB ? new WebView(activity)
                : LayoutInflater.from(activity).inflate(viewType == IMAGE ? R.layout.item_bazi_image : R.layout.item_rich_card, parent, false);
        // Full width and content height. This also makes getLayoutParams return a
        // RecyclerView.LayoutParams for the margin cast in onBindViewHolder.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough here.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RichBaseModel model = models.get(position);
        // Margins are set on every bind, so a recycled row never keeps the previous model's
        // spacing. For example, left_margin 16 becomes 16dp in pixels.
        View view = holder.itemView;
        ((RecyclerView.LayoutParams) view.getLayoutParams()).setMargins(dp(model.left_margin), dp(model.top_margin), dp(model.right_margin), dp(model.bottom_margin));
        if (model instanceof RichTextModel) {
            RichTextModel text = (RichTextModel) model;
            TextView textView = (TextView) view;
            textView.setText(text.text);
            // A size of 0 or less falls back to 15sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, text.size > 0 ? text.size : 15);
            // An empty or null color gives dark gray. Any other value goes through
            // Color.parseColor, which throws IllegalArgumentException on a format it cannot read.
            textView.setTextColor(TextUtils.isEmpty(text.color) ? Color.DKGRAY : Color.parseColor(text.color));
            textView.setTypeface(null, text.strong ? Typeface.BOLD : Typeface.NORMAL);
        } else if (model instanceof RichImageModel) {
            RichImageModel image = (RichImageModel) model;
            ImageView imageView = view.findViewById(R.id.img_view);
            // The placeholder is shown only for a positive resource id, while Glide loads the URL.
            if (image.placeholder > 0) {
                imageView.setImageResource(image.placeholder);
            }
            // Glide's request is tied to the activity's lifecycle.
            Glide.with(activity).load(image.url).into(imageView);
        } else if (model instanceof RichCardModel) {
            ArticleModel article = ((RichCardModel) model).article;
            ((TextView) view.findViewById(R.id.name_tv)).setText(article.title);
            ((TextView) view.findViewById(R.id.date_tv)).setText(article.digest);
            Glide.with(activity).load(article.title_pic).into((ImageView) view.findViewById(R.id.img_view));
            // The listener is set again on every bind, so a recycled card opens its current
            // article.
            view.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("url", article.url);
                bundle.putString("title", article.title);
                bundle.putString("digest", article.digest);
                bundle.putString("titlePic", article.title_pic);
                // The web route gets the article's url, title, digest and titlePic as string
                // extras.
                Router.navigate("/common/web", bundle);
            });
        } else {
            ((WebView) view).loadDataWithBaseURL(null, ((RichWebModel) model).data, "text/html", "utf-8", null);
        }
    }

    /**
     * Converts a dp value to pixels for the current activity's display density.
     */
    private int dp(int value) {
        return DensityUtils.dp2px(activity, value);
    }
}
