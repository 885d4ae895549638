/*
 * Copies a coordinate pair and the fields of a geocoded Address into public fields and serializes
 * them as JSON. Each address field stays null when no address was found.
 */
package app.device;

import android.location.Address;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A location fix with the Geocoder's address for it, when there is one.
 */
public class LocationInfo {
    public double latitude;
    public double longitude;
    public String countryCode;
    public String countryName;
    public String adminArea;
    public String locality;
    public String postalCode;
    public String addressLine;

    public LocationInfo(double latitude, double longitude, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        if (address != null) {
            countryCode = address.getCountryCode();
            countryName = address.getCountryName();
            adminArea = address.getAdminArea();
            locality = address.getLocality();
            postalCode = address.getPostalCode();
            // getMaxAddressLineIndex is -1 when the address has no lines, so the first line is
            // kept only when one exists.
            addressLine = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        }
    }

    /**
     * Null address fields drop out of the JSON because JSONObject.put removes a key given null,
     * and a NaN or infinite coordinate makes put throw a JSONException.
     */
    public String toJson() throws JSONException {
        return new JSONObject()
                .put("latitude", latitude)
                .put("longitude", longitude)
                .put("countryCode", countryCode)
                .put("countryName", countryName)
                .put("adminArea", adminArea)
                .put("locality", locality)
                .put("postalCode", postalCode)
                .put("addressLine", addressLine)
                .toString();
    }
}
