package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Table;

/**
 * The columns are named after the fields, name and vehicleCategoryId.
 */
@Table(name = "vehicle")
public class VehicleEntity extends IdEntity {

    public String name;

    /**
     * This field has no accessor pair and is read and written directly.
     */
    public Integer vehicleCategoryId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
