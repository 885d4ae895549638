/*
 * Drives adapters from the Freshchat package directly, binding rows into a plain FrameLayout and
 * clicking them. Every callback handed to the dropdown adapter appends a line to heard, so a
 * single list records the order and arguments of picks, selection updates, store updates and
 * sorts. The tests compare that list, the selection lists and the store reached through
 * j_2.fA().fC() with expected values. The store is emptied before each test so that selections
 * from an earlier test do not show up.
 */
package com.freshchat.consumer.sdk.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cocos.game.AppTest;
import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.b.j_2;
import com.freshchat.consumer.sdk.beans.Article;
import com.freshchat.consumer.sdk.beans.QuickReplyOptions;
import com.freshchat.consumer.sdk.beans.fragment.CallbackButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AdaptersTest extends AppTest {
    private final List<String> heard = new ArrayList<>();
    private FrameLayout parent;

    @Before
    public void clearStore() {
        j_2.fA().fC().clear();
        parent = new FrameLayout(activity);
    }

    /**
     * Every callback receives 42L as its id, so each log line ends in 42. The anonymous listener
     * logs "update" with list size and the all and remove flags for quick replies, and "store"
     * with size, all, remove and fromCheck for checked-button fragments.
     */
    private ad dropdown(List<MessageFragment> fragments, QuickReplyOptions.DropdownType type) {
        return new ad(activity, fragments, (fragment, id) -> heard.add("picked " + fragment.getLabel() + " " + id), 42L, type,
                new ad.d() {
                    @Override
                    public void a(List<MessageFragment> list, MessageFragment selected, boolean all, boolean remove) {
                        heard.add("update " + list.size() + " " + all + " " + remove);
                    }

                    @Override
                    public void a(List<MultiSelectCheckedButtonFragment> list, MessageFragment selected, boolean all, boolean remove, boolean fromCheck) {
                        heard.add("store " + list.size() + " " + all + " " + remove + " " + fromCheck);
                    }
                },
                (list, id) -> heard.add("sorted " + labels(list) + " " + id),
                (list, id) -> heard.add("store sorted " + list.size() + " " + id),
                QuickReplyOptions.QuickReplyMessageType.DROPDOWN);
    }

    /**
     * Joins the labels into list text, for example [red, green], so that the order can be compared
     * as a string.
     */
    private static String labels(List<QuickReplyButtonFragment> list) {
        List<String> labels = new ArrayList<>();
        for (QuickReplyButtonFragment f : list) {
            labels.add(f.getLabel());
        }
        return labels.toString();
    }

    /**
     * Creates a fresh holder of view type 0 and binds the given position, as a recycler does when
     * a row scrolls into view.
     */
    private ad.e_2 row(ad adapter, int position) {
        ad.e_2 holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static CheckBox box(ad.e_2 holder) {
        return holder.itemView.findViewById(R.id.freshchat_selection_checkbox);
    }

    @Test
    public void articleTitles() {
        // The second article's id "12" is expected back as item id 12. A null list is expected to
        // count as empty and to give null for position 0.
        a_2 articles = new a_2(activity, Arrays.asList(new Article("11", "How to pay"), new Article("12", "Refunds")));
        assertEquals(2, articles.getCount());
        assertEquals(12, articles.getItemId(1));
        View view = articles.getView(1, null, parent);
        assertEquals("Refunds", ((TextView) view.findViewById(R.id.freshchat_article_listitem_title)).getText().toString());
        a_2 empty = new a_2(activity, null);
        assertEquals(0, empty.getCount());
        assertNull(empty.getItem(0));
    }

    @Test
    public void quickReplyButtonsShortenLongLabels() {
        // The long label is 48 characters. The button is expected to show its first 30 followed by
        // three dots, while the click still passes the full label.
        String longLabel = "I want to talk to a human agent right now please";
        ab buttons = new ab(activity, Arrays.asList(new QuickReplyButtonFragment("Yes"), new QuickReplyButtonFragment(longLabel)),
                label -> heard.add(label));
        ab.b_2 holder = buttons.createViewHolder(parent, 0);
        buttons.bindViewHolder(holder, 1);
        TextView button = holder.itemView.findViewById(R.id.freshchat_quick_action_button);
        assertEquals(longLabel.substring(0, 30) + "...", button.getText().toString());
        holder.itemView.findViewById(R.id.freshchat_quick_action_button_parent_view).performClick();
        assertEquals(Collections.singletonList(longLabel), heard);
    }

    @Test
    public void singleSelectReportsTheRow() {
        // The label carries bold markup and a newline. The row shows "Cash back" with the checkbox
        // hidden, while the pick callback receives the raw label and 42.
        ad.e_2 holder = row(dropdown(Arrays.asList(new QuickReplyButtonFragment("<b>Cash</b>\nback")), QuickReplyOptions.DropdownType.SINGLE_SELECT), 0);
        assertEquals("Cash back", ((TextView) holder.itemView.findViewById(R.id.drop_down_list_item_text)).getText().toString());
        assertEquals(View.GONE, box(holder).getVisibility());
        holder.itemView.performClick();
        assertEquals(Collections.singletonList("picked <b>Cash</b>\nback 42"), heard);
    }

    @Test
    public void multiSelectKeepsTheSelectionInStep() {
        QuickReplyButtonFragment red = new QuickReplyButtonFragment("red");
        QuickReplyButtonFragment green = new QuickReplyButtonFragment("green");
        ad adapter = dropdown(Arrays.asList(red, green), QuickReplyOptions.DropdownType.MULTI_SELECT);
        // Clicks green and then red. Each click logs an update with the growing list size, so the
        // log opens with update 1 and then update 2.
        ad.e_2 greenRow = row(adapter, 1);
        greenRow.itemView.performClick();
        TextView text = greenRow.itemView.findViewById(R.id.drop_down_list_item_text);
        assertTrue(box(greenRow).isChecked());
        row(adapter, 0).itemView.performClick();
        assertEquals(Arrays.asList(green, red), adapter.selectedQuickReplies);
        assertEquals(Arrays.asList(green, red), adapter.selectedFragments);
        adapter.ag();
        // a recycled row shows green unchecked though it is held: checking it holds it twice
        row(adapter, 1).itemView.performClick();
        greenRow.itemView.performClick();
        assertEquals(Collections.singletonList(red), adapter.selectedQuickReplies);
        // Trace: the two clicks give sizes 1 and 2, then comes the sort line with red before
        // green, then the two later clicks both log size 3, the second with remove true.
        assertEquals(Arrays.asList("update 1 true false", "update 2 true false", "sorted [red, green] 42",
                "update 3 true false", "update 3 false true"), heard);

        // The log is cleared so that the next assertion covers only the three an() calls.
        heard.clear();
        adapter.an();
        adapter.an();
        assertEquals(Arrays.asList(red, green), adapter.selectedQuickReplies);
        adapter.an();
        assertTrue(adapter.selectedQuickReplies.isEmpty() && adapter.selectedFragments.isEmpty());
        assertEquals(Arrays.asList("update 3 false false", "update 2 true false", "update 2 false false"), heard);
    }

    @Test
    public void multiSelectCheckedButtonsShareTheStore() {
        // small holds two buttons, one labelled only by a space, and its row text is expected to
        // read just "Small".
        MultiSelectCheckedButtonFragment small = new MultiSelectCheckedButtonFragment(
                Arrays.asList(new CallbackButtonFragment("Small"), new CallbackButtonFragment(" ")));
        MultiSelectCheckedButtonFragment large = new MultiSelectCheckedButtonFragment(Arrays.asList(new CallbackButtonFragment("Large")));
        ad adapter = dropdown(Arrays.asList(small, large), QuickReplyOptions.DropdownType.MULTI_SELECT);
        ad.e_2 largeRow = row(adapter, 1);
        ad.e_2 smallRow = row(adapter, 0);
        assertEquals("Small", ((TextView) smallRow.itemView.findViewById(R.id.drop_down_list_item_text)).getText().toString());
        // Large is clicked before small, so the store first holds them in click order. After dE()
        // they are expected in list order, and the rebound row for large is drawn bold.
        largeRow.itemView.performClick();
        smallRow.itemView.performClick();
        assertEquals(Arrays.asList(large, small), j_2.fA().fC());
        adapter.dE();
        assertEquals(Arrays.asList(small, large), j_2.fA().fC());
        TextView selected = row(adapter, 1).itemView.findViewById(R.id.drop_down_list_item_text);
        assertEquals(Typeface.BOLD, selected.getTypeface().getStyle());

        largeRow.itemView.performClick();
        smallRow.itemView.performClick();
        adapter.dF();
        // select-all put both in the store unchecked: checking large holds it twice
        largeRow.itemView.performClick();
        largeRow.itemView.performClick();
        assertEquals(Collections.singletonList(small), j_2.fA().fC());
        // Trace: two adds give sizes 1 and 2, the sort reports 2, and two clicks remove with sizes
        // 1 then 0 and fromCheck true. dF() then logs size 2 with all true, and the two clicks on
        // large give 3 and then 1.
        assertEquals(Arrays.asList("store 1 false false false", "store 2 false false false", "store sorted 2 42",
                "store 1 false false true", "store 0 false false true", "store 2 true false false",
                "store 3 false false false", "store 1 false false true"), heard);
    }
}
