/*
 * Shows the whitelist store's entries as number and label rows. When editable is true, each row
 * shows an icon that opens a popup menu. The menu can delete the entry (saving the store, sending
 * the removal to a service and redrawing) or copy the number or the label to the clipboard.
 */
package app.screens.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.WhitelistEntry;
import app.logic.WhitelistManager;
import app.db.executor.ApiClient;

import com.garmedor.carephone.R;

public class WhitelistAdapter extends AnimatedListAdapter {
    /**
     * Rows start read-only; editable must be true at bind time for the menu icon to appear.
     */
    public WhitelistAdapter(RecyclerView recyclerView) {
        super(recyclerView);
        this.itemLayoutRes = R.layout.recyclable_phone_number_template;
        this.context2 = recyclerView.getContext();
        this.store = WhitelistManager.getInstance();
        this.editable = false;
    }

    public class WhitelistMenuListener implements PopupMenu.OnMenuItemClickListener {
        /**
         * The row position captured when the popup was opened, used as the index into
         * store.entries.
         */
        public int position;

        public WhitelistMenuListener(int position) {
            this.position = position;
        }

        /**
         * Delete removes the entry at the position captured when the menu was opened, saves
         * locally, then sends the removal through the caretaker or user service depending on
         * store.isRemote.
         */
        @Override public boolean onMenuItemClick(MenuItem menuItem) {
            if (menuItem.getItemId() == R.id.whitelist_editor_delete) {
                // The removed entry supplies the phone number sent to the service.
                WhitelistEntry removed = store.entries.remove(position);
                store.save();

                if (store.isRemote)
                    ApiClient.getRemoteUserClient().removeFromCaredWhitelist(removed.phone, null);
                else
                    ApiClient.getCareClient().removeFromWhitelist(removed.phone, null);

                store.analytics.logEvent("remove_from_whitelist", null);
                // Redraws all rows, since every row after the removed one moved up by one.
                notifyDataSetChanged();
            }

            else if (menuItem.getItemId() == R.id.whitelist_editor_copy_phone) {
                // Copies the entry's phone number, with the phone string as the clip description.
                ClipboardManager clipboard = (ClipboardManager) context2.getSystemService(Context.CLIPBOARD_SERVICE);
                String clip_label = context2.getString(R.string.general_phone);
                String phone = store.get(position).phone;
                ClipData clip=ClipData.newPlainText(clip_label, phone);
                clipboard.setPrimaryClip(clip);
            }

            else if (menuItem.getItemId() == R.id.whitelist_editor_copy_label) {
                // Works like the phone copy, but uses the entry's label and the name string as the
                // description.
                ClipboardManager clipboard = (ClipboardManager) context2.getSystemService(Context.CLIPBOARD_SERVICE);
                String clip_label = context2.getString(R.string.general_name);
                String phone = store.get(position).label;
                ClipData clip=ClipData.newPlainText(clip_label, phone);
                clipboard.setPrimaryClip(clip);
            }

            return false;
        }
    }

    public Context context2;
    public WhitelistManager store;

    /**
     * Decides whether bindItem shows the menu icon.
     */
    public boolean editable;

    @Override public int getItemCount() {
        return store.entries.size();
    }

    @Override public void bindItem(ViewGroup item, int position) {
        WhitelistEntry user = store.entries.get(position);

        TextView phone = item.findViewById(R.id.recycler_number);
        phone.setText(user.phone);

        TextView name = item.findViewById(R.id.recycler_label);
        name.setText(user.label);

        // Both branches set visibility so a recycled row does not keep the icon from another mode.
        if (editable) {
            item.findViewById(R.id.recycler_img).setVisibility(View.VISIBLE);
            item.findViewById(R.id.recycler_img).setOnClickListener((v) -> showPopupMenu(v, position));
        }
        else item.findViewById(R.id.recycler_img).setVisibility(View.GONE);

        animateEntrance(item, position);
    }

    public final void showPopupMenu(View view, int position) {
        PopupMenu popup;

        // From API 22, the constructor that takes a style attribute and a style resource applies
        // the custom popup style; older versions use the default style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
            popup = new PopupMenu(view.getContext(), view, 0, R.attr.popupMenuStyle, R.style.Widget_Custom_PopupMenu);
        else
            popup = new PopupMenu(view.getContext(), view, 0);

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.whitelist_editor, popup.getMenu());
        popup.show();

        // The listener receives the same position the row was bound with.
        popup.setOnMenuItemClickListener(new WhitelistMenuListener(position));
    }
}
