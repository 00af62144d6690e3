package com.obvomex.app14319.ModelClasses.Orders;

import java.io.Serializable;

/**
 * One product line of an order. Written in Java because the order lists read it both as
 * getPrice() and as price.
 */
public class Line_items implements Serializable {

    /**
     * These are boxed types, so a field missing from the answer stays null. Callers that unbox
     * product_id, quantity or price must check for null first.
     */
    private Integer product_id;

    private String name;

    private Integer quantity;

    /**
     * The unit price as a number, e.g. 18.5.
     */
    private Float price;

    private String currency;

    /**
     * This may be null when only ams_order_thumbnail carries an image.
     */
    private String image;

    /**
     * The product's thumbnail URL added by the store's app plugin.
     */
    private String ams_order_thumbnail;

    public Integer getProduct_id() {
        return product_id;
    }

    public String getName() {
        return name;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Float getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getImage() {
        return image;
    }

    public String getAms_order_thumbnail() {
        return ams_order_thumbnail;
    }
}
