package data;

/** A phone on sale in the product list (ShowAllItemActivity, shown by ViewAllAdapter). */
public class Product {
    private String sku;
    /** Price as text: setListPrice writes it, getPrice reads it. */
    private String listPrice;
    /** Thumbnail url, or "": setImageUrl writes it, getImage reads it. */
    private String imageUrl;
    /** setProductName writes it, getName reads it. */
    private String productName;
    /** Stock count as text, or "". */
    private String stock;
    /** "Parent [ Child ]" category text. */
    private String category;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getPrice() {
        return listPrice;
    }

    public void setListPrice(String listPrice) {
        this.listPrice = listPrice;
    }

    public String getImage() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
