/*
 * Drives a dropdown list of quick-reply choices in a RecyclerView, in single select or multi
 * select. Each row binds either a QuickReplyButtonFragment, whose selection lives in this
 * adapter's lists, or a MultiSelectCheckedButtonFragment, whose selection lives in the fragment's
 * own flag and in the store. The af and ah checkbox listeners keep that state and report each
 * change to the d updater. an and dF toggle selecting everything, while ag and dE sort the current
 * selection and pass it, with the channel id, to the c_2 or b_2 sorter. onBindViewHolder detaches
 * the old checkbox listener before it restores a recycled row's state.
 */
package com.freshchat.consumer.sdk.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.QuickReplyOptions;
import com.freshchat.consumer.sdk.beans.fragment.CallbackButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.SectionKey;
import com.freshchat.consumer.sdk.util.ds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dropdown adapter for quick replies in single or multi select. selectedQuickReplies and
 * selectedFragments track the selected quick replies, and multi-select checked buttons are kept in
 * a shared store reached through j_2.fA().
 */
public class ad extends RecyclerView.Adapter<ad.e_2> {
    private final LayoutInflater inflater;
    /**
     * Replaced wholesale by f, which rebinds every row. The selection lists are not touched when
     * the list is replaced.
     */
    List<MessageFragment> fragments;
    final a_2 selectionListener;
    final long channelId;
    /**
     * Chooses the binding path for QuickReplyButtonFragment rows: SINGLE_SELECT gets only a row
     * click, and any other type also gets a checkbox listener.
     */
    public final QuickReplyOptions.DropdownType jT;
    private final Context context;
    private final c_2 quickReplySorter;
    private final b_2 multiSelectSorter;
    /**
     * Receives every selection change, both from the af and ah listeners and from the select-all
     * toggles an and dF.
     */
    final d listUpdater;
    final List<MessageFragment> selectedFragments = new ArrayList<MessageFragment>();
    final List<QuickReplyButtonFragment> selectedQuickReplies = new ArrayList<QuickReplyButtonFragment>();
    /**
     * A scratch value shared by all rows: it is reset at the start of each bind, possibly replaced
     * by applySelection, and applied at the end of the same bind.
     */
    int textStyleAttr = 0;


    public ad(@NonNull final Context context, @NonNull final List<MessageFragment> fragments,
                           @NonNull a_2 selectionListener, long channelId, @NonNull QuickReplyOptions.DropdownType dropdownType, @NonNull d listUpdater, @NonNull c_2 quickReplySorter, @NonNull b_2 multiSelectSorter, @NonNull QuickReplyOptions.QuickReplyMessageType quickReplyMessageType) {
        this.fragments = fragments;
        this.selectionListener = selectionListener;
        this.inflater = LayoutInflater.from(context);
        this.channelId = channelId;
        this.context = context;
        this.jT = dropdownType;
        this.listUpdater = listUpdater;
        this.quickReplySorter = quickReplySorter;
        this.multiSelectSorter = multiSelectSorter;
    }

    @Nullable
    private MessageFragment fragmentAt(int position) {
        // A null result matches neither instanceof branch in onBindViewHolder, so that row only
        // gets its default text style.
        if (com.freshchat.consumer.sdk.util.w_2.e(fragments)) return null;
        return fragments.get(position);
    }

    public void ag() {
        // The sort reorders selectedQuickReplies itself with the ak comparator before the sorter
        // sees it, so later reads of the list also see the sorted order.
        Collections.sort(selectedQuickReplies, new ak(this));

        quickReplySorter.a(selectedQuickReplies, channelId);
    }

    public void an() {
        // Select-all toggle. With nothing selected, every fragment is added to both lists and the
        // updater gets shouldSelectAll true; each fragment must then be a
        // QuickReplyButtonFragment, or the cast throws ClassCastException. With a selection, the
        // updater gets both flags false, and the lists are emptied only afterwards, so the updater
        // still sees the selection. Example: four fragments with none selected gives four entries,
        // and a second call finds 4 == 4 and passes the full fragments list.
        if (selectedQuickReplies.size() == 0) {
            selectedFragments.clear();
            for (MessageFragment fragment : fragments) {
                selectedQuickReplies.add((QuickReplyButtonFragment) fragment);
            }
            selectedFragments.addAll(fragments);
            listUpdater.a(fragments, null, true, false);
        } else {
            if (selectedQuickReplies.size() == fragments.size()) {
                listUpdater.a(fragments, null, false, false);
            } else {
                listUpdater.a(selectedFragments, null, false, false);
            }
            selectedQuickReplies.clear();
            selectedFragments.clear();
        }
    }

    public void dE() {
        // Sorts the store's fC list in place with aj, then hands that list and the channel id to
        // multiSelectSorter.
        Collections.sort(com.freshchat.consumer.sdk.b.j_2.fA().fC(), new aj(this));
        multiSelectSorter.b(com.freshchat.consumer.sdk.b.j_2.fA().fC(), channelId);
    }

    public void dF() {
        // When fC is empty, each non-null fragment is passed to the store's b, and each must be a
        // MultiSelectCheckedButtonFragment. The updater then gets shouldSelectAll true. Otherwise
        // nothing is taken out of the store here, and the updater is called with shouldRemove
        // true.
        if (com.freshchat.consumer.sdk.b.j_2.fA().fC().size() == 0) {
            for (MessageFragment fragment : fragments) {
                if (fragment != null) {
                    com.freshchat.consumer.sdk.b.j_2.fA().b((MultiSelectCheckedButtonFragment) fragment);
                }
            }
            listUpdater.a(com.freshchat.consumer.sdk.b.j_2.fA().fC(), null, true, false, false);
        } else {
            listUpdater.a(com.freshchat.consumer.sdk.b.j_2.fA().fC(), null, false, true, false);
        }
    }

    @NonNull
    @Override
    public e_2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.freshchat_listitem_dropdown, parent, false);
        return new e_2(view);
    }

    @Override
    public int getItemCount() {
        return com.freshchat.consumer.sdk.util.w_2.b(fragments);
    }

    /**
     * Records the style attribute in textStyleAttr, which is applied to the text at the end of
     * binding.
     */
    private void applySelection(@NonNull final CheckBox checkBox, @NonNull final e_2 holder, int resId, boolean isSelected) {
        checkBox.setChecked(isSelected);
        holder.getItemLayout().setSelected(isSelected);
        textStyleAttr = resId;
    }

    public void f(@NonNull final List<MessageFragment> fragments) {
        // Only the reference changes. notifyDataSetChanged then rebinds every visible row against
        // the new list.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ad.e_2 holder, int position) {
        final TextView textView = holder.getTextView();
        // Reset first, because the field still holds the style of whichever row was bound last.
        textStyleAttr = R.attr.freshchatDropDownItemTextStyle;
        final CheckBox checkBox = holder.getCheckBox();
        final MessageFragment fragment = fragmentAt(position);
        // Detaching first matters: applySelection calls setChecked, and on a recycled holder the
        // previous row's af or ah listener would otherwise fire and change the selection of a
        // different fragment.
        checkBox.setOnCheckedChangeListener(null);
        if (fragment instanceof QuickReplyButtonFragment) {
            final QuickReplyButtonFragment quickReplyFragment = (QuickReplyButtonFragment) fragment;
            final com.freshchat.consumer.sdk.l.z_2 messageFragmentBinder = new com.freshchat.consumer.sdk.l.z_2(context);
            messageFragmentBinder.b(quickReplyFragment);
            // Whatever ds.a returns is flattened to one line: each line break becomes a space and
            // outer blanks are trimmed, so two lines "Yes" and "please" read "Yes please".
            final String quickReplyLabel = ds.a(messageFragmentBinder.mr()).toString().replace("\n", " ").trim();
            textView.setText(quickReplyLabel);
            if (jT == QuickReplyOptions.DropdownType.SINGLE_SELECT) {
                com.freshchat.consumer.sdk.b.o_2.d(checkBox);
                // In single select, the checkbox is only passed to o_2.d, and the whole row takes
                // clicks through ae. No checked-change listener is attached.
                holder.getItemLayout().setOnClickListener(new ae(this, fragment));
            } else {
                // A recycled holder keeps its last checked state, so the fragment's isSelected
                // flag is used to restore it. A checked box on an unselected fragment is unchecked
                // with the plain style, and an unchecked box on an unselected fragment is left
                // alone.
                if (quickReplyFragment.isSelected()) {
                    applySelection(checkBox, holder, R.attr.freshchatDropDownSelectedItemTextStyle, true);
                } else if (checkBox.isChecked()) {
                    applySelection(checkBox, holder, R.attr.freshchatDropDownItemTextStyle, false);
                }
                // The listener is attached only after the state is restored, so only changes made
                // by the user reach af.
                checkBox.setOnCheckedChangeListener(new af(this, fragment, holder));
                holder.getItemLayout().setOnClickListener(new ag(this, holder, checkBox));
            }
        } else if (fragment instanceof MultiSelectCheckedButtonFragment) {
            final MultiSelectCheckedButtonFragment multiSelectCheckedButtonFragment = (MultiSelectCheckedButtonFragment) fragment;
            final List<MessageFragment> callbackButtonFragments = multiSelectCheckedButtonFragment.getFragmentsForSection(SectionKey.BUTTON_CALLBACK);
            if (com.freshchat.consumer.sdk.util.w_2.a(callbackButtonFragments)) {
                // Each callback label that is not skipped overwrites the text, so with labels "A"
                // then "B" the row shows "B". Labels for which ds.c returns true are skipped.
                for (final MessageFragment messageFragment : callbackButtonFragments) {
                    if (messageFragment instanceof CallbackButtonFragment) {
                        final CallbackButtonFragment callbackButtonFragment = (CallbackButtonFragment) messageFragment;
                        final String callbackLabel = callbackButtonFragment.getLabel();
                        if (ds.c(callbackLabel)) {
                            continue;
                        }
                        final String multiSelectMessage = ds.a(callbackLabel).toString().replace("\n", " ").trim();
                        textView.setText(multiSelectMessage);
                    }
                }
            }
            if (multiSelectCheckedButtonFragment.isSelected()) {
                applySelection(checkBox, holder, R.attr.freshchatDropDownSelectedItemTextStyle, true);
            } else if (checkBox.isChecked()) {
                applySelection(checkBox, holder, R.attr.freshchatDropDownItemTextStyle, false);
            }
            checkBox.setOnCheckedChangeListener(new ah(this, fragment, holder));
            holder.getItemLayout().setOnClickListener(new ai(this, holder, checkBox));
        }

        // textStyleAttr here is the last style chosen for this row.
        if (textView != null) {
            com.freshchat.consumer.sdk.b.o_2.a(context, textView, textStyleAttr);
        }
    }

    final void toggle(@NonNull e_2 holder, @NonNull CheckBox checkBox) {
        // The new state is true only when neither the row nor the checkbox is selected; any other
        // combination gives false. When this changes the box, setChecked fires the attached af or
        // ah listener.
        final boolean selected = !holder.getItemLayout().isSelected() && !checkBox.isChecked();
        checkBox.setChecked(selected);
        holder.getItemLayout().setSelected(selected);
    }

    public interface d {
        /**
         * The four-argument form carries QuickReplyButtonFragment selections from an and af. The
         * five-argument form carries the store's list from dF and ah, and isFromCheckedChange is
         * true only for an uncheck in ah.
         */
        void a(List<MessageFragment> fragments, MessageFragment selectedFragment, boolean shouldSelectAll, boolean shouldRemove);

        void a(List<MultiSelectCheckedButtonFragment> fragments, MessageFragment selectedFragment, boolean shouldSelectAll, boolean shouldRemove, boolean isFromCheckedChange);
    }

    public interface a_2 {
        void a(@NonNull QuickReplyButtonFragment fragment, long id);
    }

    public interface c_2 {
        void a(@NonNull List<QuickReplyButtonFragment> fragments, long id);
    }

    public interface b_2 {
        void b(@NonNull List<MultiSelectCheckedButtonFragment> fragments, long id);
    }

    public class e_2 extends RecyclerView.ViewHolder {
        private final TextView textView;
        private final CheckBox checkBox;
        /**
         * Package-visible, unlike the other two views, so that af and ah can set the row's
         * selected state directly.
         */
        final LinearLayoutCompat itemLayout;

        public e_2(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.drop_down_list_item_text);
            checkBox = itemView.findViewById(R.id.freshchat_selection_checkbox);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }

        private TextView getTextView() {
            return textView;
        }

        private CheckBox getCheckBox() {
            return checkBox;
        }

        private LinearLayoutCompat getItemLayout() {
            return itemLayout;
        }
    }
}
