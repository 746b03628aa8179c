package model;

/**
 * One place found by the address search of the map screen (LoadMapActivity), shown by
 * MapAddressAdapter. The search reply gives name, formatted_address, icon and location.
 */
public class AddressItem {
    /** Place name, the row headline: setName writes it, getAddress reads it. */
    private String name;
    /** Full address copied into the address box: setFormattedAddress writes it, getDescription reads it. */
    private String formattedAddress;
    /** Place icon: setIcon writes it, getIconUrl reads it. */
    private String icon;
    private double latitude;
    private double longitude;

    public String getAddress() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public String getIconUrl() {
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
