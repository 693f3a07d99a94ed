/*
 * Maps a zip code to the neighbourhood id it belongs to in the zip_code table, and extends
 * IdEntity.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "zip_code")
public class ZipCodeEntity extends IdEntity {

    /**
     * Held as text, so leading zeros and non-numeric codes are stored as given.
     */
    public String code;

    @Column(column = "neighborhood_id")
    public Integer neighborhoodId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getNeighborhoodId() {
        return neighborhoodId;
    }

    public void setNeighborhoodId(Integer neighborhoodId) {
        this.neighborhoodId = neighborhoodId;
    }
}
