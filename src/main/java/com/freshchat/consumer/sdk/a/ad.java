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
 * Dropdown adapter for quick replies in single or multi select. jW and jR track the selected quick
 * replies, and multi-select checked buttons are kept in a shared store reached through j_2.fA().
 */
public class ad extends RecyclerView.Adapter<ad.e_2> {
    private final LayoutInflater hq;
    List<MessageFragment> dD;
    final a_2 jS;
    final long a;
    public final QuickReplyOptions.DropdownType jT;
    private final Context b;
    private final c_2 jX;
    private final b_2 jY;
    final d jV;
    final List<MessageFragment> jR = new ArrayList<MessageFragment>();
    final List<QuickReplyButtonFragment> jW = new ArrayList<QuickReplyButtonFragment>();
    int jZ = 0;


    public ad(@NonNull final Context context, @NonNull final List<MessageFragment> fragments,
                           @NonNull a_2 selectionListener, long channelId, @NonNull QuickReplyOptions.DropdownType dropdownType, @NonNull d listUpdater, @NonNull c_2 quickReplySorter, @NonNull b_2 multiSelectSorter, @NonNull QuickReplyOptions.QuickReplyMessageType quickReplyMessageType) {
        this.dD = fragments;
        this.jS = selectionListener;
        this.hq = LayoutInflater.from(context);
        this.a = channelId;
        this.b = context;
        this.jT = dropdownType;
        this.jV = listUpdater;
        this.jX = quickReplySorter;
        this.jY = multiSelectSorter;
    }

    @Nullable
    private MessageFragment s(int position) {
        // Returns null when the util check reports the list empty, so binding then skips both
        // fragment branches.
        if (com.freshchat.consumer.sdk.util.w_2.e(dD)) return null;
        return dD.get(position);
    }

    public void ag() {
        Collections.sort(jW, new ak(this));

        jX.a(jW, a);
    }

    /**
     * Select-all toggle: with nothing selected, it selects every fragment; otherwise it clears the
     * selection. It assumes all fragments are QuickReplyButtonFragment.
     */
    public void an() {
        if (jW.size() == 0) {
            jR.clear();
            for (MessageFragment fragment : dD) {
                jW.add((QuickReplyButtonFragment) fragment);
            }
            jR.addAll(dD);
            jV.a(dD, null, true, false);
        } else {
            // When everything was selected the full list is passed on; otherwise only the tracked
            // subset is.
            if (jW.size() == dD.size()) {
                jV.a(dD, null, false, false);
            } else {
                jV.a(jR, null, false, false);
            }
            jW.clear();
            jR.clear();
        }
    }

    /**
     * Sorts the shared store's list in place before passing it to the sorter.
     */
    public void dE() {
        Collections.sort(com.freshchat.consumer.sdk.b.j_2.fA().fC(), new aj(this));
        jY.b(com.freshchat.consumer.sdk.b.j_2.fA().fC(), a);
    }

    /**
     * Same toggle for multi-select buttons; when the shared store is empty, every non-null
     * fragment is added to it.
     */
    public void dF() {
        if (com.freshchat.consumer.sdk.b.j_2.fA().fC().size() == 0) {
            for (MessageFragment fragment : dD) {
                if (fragment != null) {
                    com.freshchat.consumer.sdk.b.j_2.fA().b((MultiSelectCheckedButtonFragment) fragment);
                }
            }
            jV.a(com.freshchat.consumer.sdk.b.j_2.fA().fC(), null, true, false, false);
        } else {
            jV.a(com.freshchat.consumer.sdk.b.j_2.fA().fC(), null, false, true, false);
        }
    }

    @NonNull
    @Override
    public e_2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = hq.inflate(R.layout.freshchat_listitem_dropdown, parent, false);
        return new e_2(view);
    }

    @Override
    public int getItemCount() {
        return com.freshchat.consumer.sdk.util.w_2.b(dD);
    }

    /**
     * Records the style attribute in jZ, which is applied to the text at the end of binding.
     */
    private void a(@NonNull final CheckBox checkBox, @NonNull final e_2 holder, int resId, boolean isSelected) {
        checkBox.setChecked(isSelected);
        holder.dI().setSelected(isSelected);
        jZ = resId;
    }

    public void f(@NonNull final List<MessageFragment> fragments) {
        this.dD = fragments;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ad.e_2 holder, int position) {
        final TextView textView = holder.dG();
        // Reset for each bind, so recycled rows do not keep a selected style.
        jZ = R.attr.freshchatDropDownItemTextStyle;
        final CheckBox checkBox = holder.dH();
        final MessageFragment fragment = s(position);
        // The old listener is cleared first, so the setChecked calls below do not fire it and
        // alter the selection lists.
        checkBox.setOnCheckedChangeListener(null);
        if (fragment instanceof QuickReplyButtonFragment) {
            final QuickReplyButtonFragment quickReplyFragment = (QuickReplyButtonFragment) fragment;
            final com.freshchat.consumer.sdk.l.z_2 messageFragmentBinder = new com.freshchat.consumer.sdk.l.z_2(b);
            messageFragmentBinder.b(quickReplyFragment);
            // Newlines are replaced by spaces so each label stays on one row.
            final String quickReplyLabel = ds.a(messageFragmentBinder.mr()).toString().replace("\n", " ").trim();
            textView.setText(quickReplyLabel);
            if (jT == QuickReplyOptions.DropdownType.SINGLE_SELECT) {
                com.freshchat.consumer.sdk.b.o_2.d(checkBox);
                holder.dI().setOnClickListener(new ae(this, fragment));
            } else {
                if (quickReplyFragment.isSelected()) {
                    a(checkBox, holder, R.attr.freshchatDropDownSelectedItemTextStyle, true);
                } else if (checkBox.isChecked()) {
                    a(checkBox, holder, R.attr.freshchatDropDownItemTextStyle, false);
                }
                checkBox.setOnCheckedChangeListener(new af(this, fragment, holder));
                holder.dI().setOnClickListener(new ag(this, holder, checkBox));
            }
        } else if (fragment instanceof MultiSelectCheckedButtonFragment) {
            final MultiSelectCheckedButtonFragment multiSelectCheckedButtonFragment = (MultiSelectCheckedButtonFragment) fragment;
            final List<MessageFragment> callbackButtonFragments = multiSelectCheckedButtonFragment.getFragmentsForSection(SectionKey.BUTTON_CALLBACK);
            if (com.freshchat.consumer.sdk.util.w_2.a(callbackButtonFragments)) {
                // When there are several callback buttons, the last one with a non-empty label
                // sets the text.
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
                a(checkBox, holder, R.attr.freshchatDropDownSelectedItemTextStyle, true);
            } else if (checkBox.isChecked()) {
                a(checkBox, holder, R.attr.freshchatDropDownItemTextStyle, false);
            }
            checkBox.setOnCheckedChangeListener(new ah(this, fragment, holder));
            holder.dI().setOnClickListener(new ai(this, holder, checkBox));
        }

        // jZ here is the last style chosen for this row.
        if (textView != null) {
            com.freshchat.consumer.sdk.b.o_2.a(b, textView, jZ);
        }
    }

    /**
     * Toggles a row on click; it becomes selected only when neither the layout nor the checkbox is
     * currently selected.
     */
    final void a(@NonNull e_2 holder, @NonNull CheckBox checkBox) {
        // setChecked fires the row's checked-change listener, which updates the selection lists.
        final boolean selected = !holder.dI().isSelected() && !checkBox.isChecked();
        checkBox.setChecked(selected);
        holder.dI().setSelected(selected);
    }

    public interface d {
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
        private final TextView kf;
        private final CheckBox kj;
        final LinearLayoutCompat kk;

        public e_2(@NonNull View itemView) {
            super(itemView);
            kf = itemView.findViewById(R.id.drop_down_list_item_text);
            kj = itemView.findViewById(R.id.freshchat_selection_checkbox);
            kk = itemView.findViewById(R.id.item_layout);
        }

        private TextView dG() {
            return kf;
        }

        private CheckBox dH() {
            return kj;
        }

        private LinearLayoutCompat dI() {
            return kk;
        }
    }
}
