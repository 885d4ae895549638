/*
 * Backs a list view of help articles, showing each article's title in a reused row layout.
 * getCount and getItem treat a null list as empty. getView and getItemId read the list directly,
 * so they expect a valid position in a non-null list. Rows are recycled through a ViewHolder kept
 * in each view's tag.
 */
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

public class a_2 extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<Article> articles;

    public a_2(@NonNull Context context, List<Article> articles) {
        this.articles = articles;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (articles != null) {
            return articles.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        Article article = articles.get(position);
        // Article ids must be decimal strings within long range. Long.parseLong throws
        // NumberFormatException for anything else, including null.
        return Long.parseLong(article.getId());
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only when the list view has none to recycle. The holder stored in
        // the tag spares the findViewById lookup on later reuse.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView =
                    inflater.inflate(R.layout.freshchat_listitem_article, parent, false);

            holder.titleView = convertView.findViewById(R.id.freshchat_article_listitem_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every call, recycled row or not, so a reused row never keeps the
        // previous article's title.
        String text = articles.get(position).getTitle();
        holder.titleView.setText(text);
        return convertView;
    }

    @Nullable
    @Override
    public Article getItem(final int position) {
        if (articles != null) {
            return articles.get(position);
        }
        return null;
    }

    static class ViewHolder {
        TextView titleView;
    }
}
