/*
 * Decouples the section adapter from its owner: the adapter calls one of these methods with the
 * row's group, and the implementer decides what a tap or a long press does.
 */
package listener;

import group.ExpandableGroupItem;

/**
 * Told when a section (group) row of an adapter.BaseSectionAdapter is tapped or long-pressed; it
 * receives that section's group.
 */
public interface ItemClickListener {
    void onItemClick(ExpandableGroupItem item);

    void onItemLongClick(ExpandableGroupItem item);
}
