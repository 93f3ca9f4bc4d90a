/*
 * Filled through setters with the product id, the name and an extension string.
 * WelbeDexUSDK.onPayResult then passes it unchanged to the game's listener.
 */
package com.welbedex.usdk.data.local;

/**
 * A finished payment, handed to the game's listener.
 */
public class PayResult {

    private String productID;
    private String productName;
    private String extension;

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
