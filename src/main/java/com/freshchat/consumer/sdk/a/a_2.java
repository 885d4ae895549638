package com.freshchat.consumer.sdk.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.Article;

import java.util.List;

/**
 * List adapter that shows article titles; the list can be null, which counts as empty.
 */
public class a_2 extends BaseAdapter {
    private final LayoutInflater gG;
    private List<Article> gH;

    public a_2(@NonNull Context context, List<Article> articles) {
        this.gH = articles;
        gG = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (gH != null) {
            return gH.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Requires a non-null list and an article id that parses as a long; otherwise this throws,
        // unlike getCount and getItem.
        Article article = gH.get(position);
        return Long.parseLong(article.getId());
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, ViewGroup parent) {
        a_3 holder;

        // Row views are recycled; the holder is stored in the tag so the title view is looked up
        // only once per row.
        if (convertView == null) {
            holder = new a_3();

            convertView =
                    gG.inflate(R.layout.freshchat_listitem_article, parent, false);

            holder.gI = convertView.findViewById(R.id.freshchat_article_listitem_title);
            convertView.setTag(holder);
        } else {
            holder = (a_3) convertView.getTag();
        }
        String text = gH.get(position).getTitle();
        holder.gI.setText(text);
        return convertView;
    }

    @Nullable
    @Override
    public Article getItem(final int position) {
        if (gH != null) {
            return gH.get(position);
        }
        return null;
    }

    static class a_3 {
        TextView gI;
    }
}
