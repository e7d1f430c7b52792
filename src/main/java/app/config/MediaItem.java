package app.config;

import java.util.HashMap;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * The class represents the media item
 */
public class MediaItem {
    /**
     * Attributes of the media item
     */
    public class Attributes {
        /**
         * Gson maps these snake_case JSON names to the fields; renaming a field keeps the mapping
         * only while the annotation stays.
         */
        @SerializedName("cust_id")
        public String custId;

        @SerializedName("their_cust_id")
        public String theirCustId;

        @SerializedName("vehicle_id")
        public String vehicleId;

        /**
         * Gson builds this map from a JSON object whose values must be numeric, or parsing fails.
         */
        @SerializedName("form_fields")
        public HashMap<String,Integer> formFields;

        @NonNull
        @Override
        public String toString() {
            // A fresh Gson per call; an inner class is serialized without its outer instance.
            return new Gson().toJson(this);
        }
    }

    @SerializedName("id")
    public String id;

    @SerializedName("internal_name")
    public String internalName;

    @SerializedName("display_name")
    public String displayName;

    @SerializedName("display_order")
    public int displayOrder;

    @SerializedName("attributes")
    public Attributes attributes;

    @SerializedName("table_name")
    public String tableName;

    /**
     * Returns the assigned display order
     * @return display order
     */
    public int getDisplayOrder() {
        return this.displayOrder;
    }

    /**
     * Returns the current form fields (names)
     * @return form fields
     */
    public HashMap getFormFields() {
        // Throws a NullPointerException when no attributes were parsed or set.
        return this.attributes.formFields;
    }

    /**
     * Returns the media item identifier
     * @return item id
     */
    public String getId() { return this.id; }

    /**
     * Returns the ID of the pre-associated vehicle
     * @return vehicle id
     */
    public String getVehicleId() { return this.attributes.vehicleId; }

    /**
     * Sets the vehicle id to be pre-associated with the media item
     * @param vehicleId
     */
    public void setVehicleId(String vehicleId) {
        // Creates the attributes lazily so a bare item can still take a vehicle id.
        if (null==this.attributes) {
            this.attributes = new Attributes();
        }
        this.attributes.vehicleId = vehicleId;
    }

    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
