/*
 * Carries one pay request from the game to the order request and on to a channel's pay plugin,
 * with the order id and extension filled in later. toJson and fromJson convert it to and from a
 * JSON object with matching key names, so a value written by one reads back through the other.
 */
package com.eltator.game.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * What the game pays for; the SDK adds the order id and the order's extension.
 */
public class TWPayParams {
    private double price;
    private String orderID;
    private String extension;
    private String serverId;
    private String serverName;
    private String productDesc;
    private String roleName;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String toJson() {
        return toJson(null);
    }

    /**
     * The params as a JSON object text, with the extra keys merged in.
     */
    public String toJson(Map<String, Object> extra) {
        // A field that is null is left out of the object, since org.json removes the key on a null
        // value.
        JSONObject object = new JSONObject();
        try {
            object.put("price", price);
            object.put("orderID", orderID);
            object.put("extension", extension);
            object.put("serverId", serverId);
            object.put("serverName", serverName);
            object.put("productDesc", productDesc);
            object.put("roleName", roleName);
            if (extra != null) {
                for (Map.Entry<String, Object> entry : extra.entrySet()) {
                    // Extra keys are written after the params, so an extra key with the same name,
                    // such as "orderID", replaces the params' value.
                    object.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            // A price that is NaN or infinite makes the first put throw, and because price is
            // written first, the text returned is "{}".
            android.util.Log.e("eltator", e.toString());
        }
        return object.toString();
    }

    public TWPayParams fromJson(JSONObject object) {
        // A missing key leaves price at 0 and each text field at null; the method fills this
        // object and returns it for chaining.
        price = object.optDouble("price", 0);
        orderID = object.optString("orderID", null);
        extension = object.optString("extension", null);
        serverId = object.optString("serverId", null);
        serverName = object.optString("serverName", null);
        productDesc = object.optString("productDesc", null);
        roleName = object.optString("roleName", null);
        return this;
    }
}
