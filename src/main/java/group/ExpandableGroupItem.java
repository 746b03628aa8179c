/*
 * Pairs a section title with its item list. The constructor keeps the list it is given rather than
 * a copy, so later changes the caller makes to that list appear here too.
 */
package group;

import java.util.List;

/**
 * One section of an adapter.BaseSectionAdapter: a title and the items listed under it when the
 * section is open.
 */
public class ExpandableGroupItem<T> {
    private String title;
    private List<T> items;

    public ExpandableGroupItem(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        // A null list counts as an empty section, so callers can count rows without a null check.
        return items == null ? 0 : items.size();
    }
}
