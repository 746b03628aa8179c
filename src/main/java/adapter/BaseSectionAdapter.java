package adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import group.ExpandableGroupItem;
import listener.ItemClickListener;

/**
 * RecyclerView adapter for a list of sections. Each section shows one group row, and tapping that
 * row opens or closes the rows of its items under it. Subclasses make and fill the two kinds of
 * rows.
 */
public abstract class BaseSectionAdapter<GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CHILD = 1;
    private static final int TYPE_GROUP = 2;

    protected List<? extends ExpandableGroupItem> groups;
    // expanded[i] tells whether the items of groups.get(i) are shown
    private boolean[] expanded;
    private ItemClickListener itemClickListener;

    public BaseSectionAdapter(List<? extends ExpandableGroupItem> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroupItem group);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroupItem group, int childIndex);

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Finds the row at a list position: {group index, item index}, the item index being -1 for the
     * group row itself.
     */
    private int[] locate(int flatPosition) {
        int position = 0;
        for (int g = 0; g < groups.size(); g++) {
            if (position == flatPosition) {
                return new int[]{g, -1};
            }
            position++;
            if (expanded[g]) {
                int count = groups.get(g).getItemCount();
                if (flatPosition < position + count) {
                    return new int[]{g, flatPosition - position};
                }
                position += count;
            }
        }
        throw new IndexOutOfBoundsException("No row at " + flatPosition);
    }

    /**
     * Opens a closed section or closes an open one; flatPosition is the position of its group row.
     */
    public void toggleGroup(int flatPosition) {
        int g = locate(flatPosition)[0];
        int count = groups.get(g).getItemCount();
        expanded[g] = !expanded[g];
        if (expanded[g]) {
            notifyItemRangeInserted(flatPosition + 1, count);
        } else {
            notifyItemRangeRemoved(flatPosition + 1, count);
        }
    }

    @Override
    public int getItemCount() {
        int count = groups.size();
        for (int g = 0; g < groups.size(); g++) {
            if (expanded[g]) {
                count += groups.get(g).getItemCount();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] == -1 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_GROUP) {
            return onCreateChildViewHolder(parent, viewType);
        }
        final GVH holder = onCreateGroupViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                toggleGroup(position);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(groups.get(locate(position)[0]));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION || itemClickListener == null) {
                    return false;
                }
                itemClickListener.onItemLongClick(groups.get(locate(position)[0]));
                return true;
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        ExpandableGroupItem group = groups.get(at[0]);
        if (at[1] == -1) {
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, at[1]);
        }
    }
}
