/*
 * Supplies the RecyclerView rows for quick-reply buttons, one button per message fragment. Each
 * row is inflated from a fixed layout and held in b_2. onBindViewHolder writes the label of a
 * QuickReplyButtonFragment, shortened past 30 characters, and sets an ac listener, built from this
 * adapter and the full label, on the row's parent view. The a_2 callback given to the constructor
 * is kept in a package-visible field.
 */
package com.freshchat.consumer.sdk.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;

import java.util.List;

public class ab extends RecyclerView.Adapter<ab.b_2> {
    private final Context context;
    private final List<MessageFragment> messages;
    /**
     * This field is package-visible rather than private, so classes in this package can reach the
     * callback through the adapter.
     */
    final a_2 clickListener;

    public ab(@NonNull Context context, @NonNull List<MessageFragment> messages, @NonNull a_2 clickListener) {
        this.messages = messages;
        this.clickListener = clickListener;
        this.context = context;
    }

    @NonNull
    @Override
    public b_2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.freshchat_quick_actions_button, parent, false);
        return new b_2(v);
    }

    @Override
    public int getItemCount() {
        // When the w_2.a check on the list fails, the adapter reports no rows, so onBindViewHolder
        // is never asked to bind a position from that list.
        if (com.freshchat.consumer.sdk.util.w_2.a(messages)) {
            return messages.size();
        } else return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull b_2 holder, int position) {
        TextView view = holder.getButton();
        if (com.freshchat.consumer.sdk.util.w_2.a(messages)) {
            final MessageFragment message = messages.get(position);
            if (message instanceof QuickReplyButtonFragment) {
                String label = ((QuickReplyButtonFragment) message).getLabel();
                // The visible text is capped at 30 characters plus an ellipsis: a 45-character
                // label shows its first 30 characters followed by "...", 33 characters in all. ac
                // is still built with the full label.
                if (label.length() > 30) {
                    view.setText(label.substring(0, 30) + "...");
                } else {
                    view.setText(label);
                }
                // Only rows holding a QuickReplyButtonFragment get text and a click listener. Rows
                // with other fragment types are left as the holder already was.
                holder.getParentView().setOnClickListener(new ac(this, label));
            }
        }
    }

    public interface a_2 {
        void h(@NonNull String label);
    }

    /**
     * This is an inner, non-static holder, so each instance is tied to an adapter instance. Its
     * getters are private but still reachable from the enclosing adapter.
     */
    public class b_2 extends RecyclerView.ViewHolder {
        private final FrameLayout parentView;
        private final Button button;

        public b_2(@NonNull View itemView) {
            super(itemView);
            parentView = itemView.findViewById(R.id.freshchat_quick_action_button_parent_view);
            button = itemView.findViewById(R.id.freshchat_quick_action_button);
        }

        private Button getButton() {
            return button;
        }

        private FrameLayout getParentView() {
            return parentView;
        }
    }
}
