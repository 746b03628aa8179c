/*
 * Plain holder of text values for one listed product. Every field is a String, price and stock
 * included, so a caller that needs numbers must parse them.
 */
package data;

/** A phone on sale in the product list (ShowAllItemActivity, shown by ViewAllAdapter). */
public class Product {
    private String sku;
    /** Price as text. */
    private String listPrice;
    /** Thumbnail url, or "". */
    private String imageUrl;
    private String productName;
    /** Stock count as text, or "". */
    private String stock;
    /** "Parent [ Child ]" category text. */
    private String category;

    /**
     * Every getter returns null for a field that was never set; only the image url and the stock
     * are noted as possibly "".
     */
    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getListPrice() {
        return listPrice;
    }

    public void setListPrice(String listPrice) {
        this.listPrice = listPrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    /**
     * Parent and child come back as one combined text; a caller that needs either part must split
     * it.
     */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
