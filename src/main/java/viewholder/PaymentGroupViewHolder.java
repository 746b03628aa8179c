/*
 * Binds a section header and only renders it: this holder sets no click listener, and expanding or
 * collapsing is left to the adapter. The title is split once per bind, so a recycled header always
 * shows its current section.
 */
package viewholder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import group.ExpandableGroupItem;
import image.ImageLoader;
import yaantra.phoneCash.appDiagnose.R;

/**
 * Header row of one payment section. The section title arrives as "TypeName~GroupIcon": the name
 * is shown as text and the icon is loaded next to it. Tapping the row opens or closes the section
 * (adapter.BaseSectionAdapter).
 */
public class PaymentGroupViewHolder extends RecyclerView.ViewHolder {
    ImageView groupIcon;
    TextView groupTitle;

    public PaymentGroupViewHolder(View itemView) {
        super(itemView);
        groupIcon = itemView.findViewById(R.id.group_icon);
        groupTitle = itemView.findViewById(R.id.group_title);
    }

    public void bindGroup(int flatPosition, Activity activity, ExpandableGroupItem group) {
        // The limit of 2 keeps any later '~' inside the icon part: "UPI~a~b" gives "UPI" and
        // "a~b". A title with no '~' gives one part, and the whole title becomes the name.
        String[] parts = group.getTitle().split("~", 2);
        groupTitle.setText(parts[0]);
        try {
            // With no icon part an empty url is passed. The error image and the catch both use
            // ic_no_brand, so the header shows that drawable whenever loading fails.
            ImageLoader.with(activity).load(parts.length > 1 ? parts[1] : "")
                    .placeholder(R.drawable.ic_no_brand)
                    .error(R.drawable.ic_no_brand)
                    .into(groupIcon);
        } catch (Exception e) {
            groupIcon.setImageResource(R.drawable.ic_no_brand);
        }
    }
}
