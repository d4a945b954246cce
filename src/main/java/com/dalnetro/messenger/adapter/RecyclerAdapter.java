/*
 * Base RecyclerView adapter that inflates every row from one layout id and leaves filling the row
 * to a subclass's onBind. Each bind also installs a click listener that forwards the row's
 * position to an optional OnItemClickListener.
 */
package com.dalnetro.messenger.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter over a list, each row inflated from one layout. Subclasses fill a row in onBind; a tap
 * on a row reaches the OnItemClickListener with that row's position.
 */
public abstract class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    /**
     * Only its size is read here. The list is held by reference, so changes made to it elsewhere
     * change the count. Being private, it cannot be read by subclasses, which need their own
     * reference to the elements.
     */
    private List<?> items;
    private int layoutId;
    private OnItemClickListener onItemClickListener;

    public RecyclerAdapter(List<?> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    public abstract void onBind(ViewHolder holder, int position);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent still
        // supplies the row's layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        onBind(holder, position);
        // The listener is set again on every bind, so it always carries the position from the
        // latest bind of that row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no listener has been set, taps are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Searches the row's views on every call; nothing is cached.
         */
        public View getView(int id) {
            return itemView.findViewById(id);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
