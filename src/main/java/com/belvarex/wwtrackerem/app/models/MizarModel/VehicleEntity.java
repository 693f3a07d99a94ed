/*
 * Maps a vehicle row with a name and a category id, and extends IdEntity.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * The columns are name and vehicle_category_id.
 */
@Table(name = "vehicle")
public class VehicleEntity extends IdEntity {

    public String name;

    /**
     * Reached only through the public field, since no getter or setter is declared for it.
     */
    @Column(column = "vehicle_category_id")
    public Integer vehicleCategoryId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
