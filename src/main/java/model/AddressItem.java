/*
 * Bean for one search result with no logic of its own. The adapter shows the name and icon, and
 * the address and coordinates are what the map screen uses once a row is picked. Text fields are
 * null until set.
 */
package model;

/**
 * One place found by the address search of the map screen (LoadMapActivity), shown by
 * MapAddressAdapter. The search reply gives name, formatted_address, icon and location.
 */
public class AddressItem {
    /** Place name, the row headline. */
    private String name;
    /** Full address copied into the address box. */
    private String formattedAddress;
    /** Place icon url. */
    private String icon;
    /**
     * Primitive doubles, so a place whose reply had no location reads as 0.0, 0.0 rather than
     * null, and callers cannot tell it apart from a real point at that spot.
     */
    private double latitude;
    private double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
