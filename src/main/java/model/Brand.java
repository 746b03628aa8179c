/*
 * Plain bean with no logic. One class serves all three list levels, so which fields are filled
 * depends on the level an instance was built for. A brand-level entry returns null for every model
 * and variant field, and a variant entry holds values copied from the earlier levels together with
 * its own.
 */
package model;

/**
 * A brand, a model of a brand, or a RAM/ROM variant of a model in the manual price flow
 * (ManualHomeGetBrandActivity, BrandSeriesListActivity, SelectRamRamActivity). Each step copies the
 * brand and model values of the step before into its own entries.
 */
public class Brand {
    private String brandId;
    private String brandName;
    /** Brand logo url. */
    private String brandImage;
    /**
     * Null on brand-level entries, which are built before a model is chosen.
     */
    private String modelId;
    private String modelName;
    /**
     * Kept as text; nothing here derives it from modelName.
     */
    private String modelCode;
    private String modelImage;
    /** Variant text of the form "RAM/ROM", e.g. "4GB/64GB". */
    private String ramRom;
    /**
     * Primitive and set only through setImageResource, with no getter, so it reads as 0 by default
     * and cannot be read back through this class.
     */
    private int imageResource;
    private String variantId;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandImage() {
        return brandImage;
    }

    public void setBrandImage(String brandImage) {
        this.brandImage = brandImage;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public String getModelImage() {
        return modelImage;
    }

    public void setModelImage(String modelImage) {
        this.modelImage = modelImage;
    }

    public String getRamRom() {
        return ramRom;
    }

    public void setRamRom(String ramRom) {
        this.ramRom = ramRom;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    /** No screen of the app sets a variant id, so this stays null. */
    public String getVariantId() {
        return variantId;
    }
}
