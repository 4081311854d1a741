/*
 * Mutable name and description pair with plain getters and setters and no JSON key mapping; both
 * values start null until they are set.
 */
package com.belvavio.aroma.models;

import java.io.Serializable;

public class CategoryItem implements Serializable {

    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
