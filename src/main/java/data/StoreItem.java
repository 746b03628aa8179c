/*
 * Plain text holder for one store row. Each field is set on its own after construction and stays
 * null until then.
 */
package data;

/** A store where the phone can be handed in (StoreLocatorFragment, shown by StoreListAdapter). */
public class StoreItem {
    private String storeId;
    private String storeName;
    private String address;
    /**
     * offer and noOffer are stored independently; nothing here ties one to the other.
     */
    private String offer;
    private String noOffer;
    /** Opening hours. */
    private String storeTime;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public String getNoOffer() {
        return noOffer;
    }

    public void setNoOffer(String noOffer) {
        this.noOffer = noOffer;
    }

    /**
     * Returned exactly as stored; the hours are not parsed here.
     */
    public String getStoreTime() {
        return storeTime;
    }

    public void setStoreTime(String storeTime) {
        this.storeTime = storeTime;
    }
}
