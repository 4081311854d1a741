/*
 * Holds a title, an int image value and a whole-number price, filled only through setters rather
 * than mapped from JSON.
 */
package com.belvavio.aroma.models;

import java.io.Serializable;

public class CartBabySit implements Serializable {

    private String title;
    private int image;
    private int price;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
