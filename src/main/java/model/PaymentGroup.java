/*
 * Thin typed wrapper: it fixes the item type of the generic group to PaymentOption and passes the
 * title and items unchanged to the base constructor.
 */
package model;

import java.util.List;

import group.ExpandableGroupItem;

/**
 * A section of the payment screen: its title is "TypeName~GroupIcon" and its items are the
 * payout modes of that kind (PaymentDetailActivity, shown by PaymentOptionAdapter).
 */
public class PaymentGroup extends ExpandableGroupItem<PaymentOption> {

    public PaymentGroup(String title, List<PaymentOption> items) {
        super(title, items);
    }
}
