/*
 * Mutable carrier of an id, a name and an image path, each with a pass-through getter and setter
 * and no checks; the id is boxed, so an unset one reads null.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel.pointsync;

/**
 * A flavour boost picture of a catalogue meal in a base-data sync.
 */
public class FlavorBoostsImage {

    private Long id;

    private String name;

    private String imagePath;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
