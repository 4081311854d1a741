/*
 * Plain Serializable holder for a cart food entry that is built in code through setters: a title,
 * a quantity, an int image value and a float price, with no Gson key mapping on any field.
 */
package com.belvavio.aroma.models;

import java.io.Serializable;

public class CartFood implements Serializable {

    private String title;
    private int quantity;
    private int image;
    private float price;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
