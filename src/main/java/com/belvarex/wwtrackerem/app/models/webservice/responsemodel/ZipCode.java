/*
 * Address lookup reply that adds the address text and boxed Long ids to BaseBean; absent ids read
 * null, and CheckCPF.User carries the same ids as text.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

/**
 * Reply of GET /check-zip-code/{zip}.
 */
public class ZipCode extends BaseBean {

    private String address;

    private Long stateId;

    private Long cityId;

    private Long neighborhoodId;

    public String getAddress() {
        return address;
    }

    public Long getStateId() {
        return stateId;
    }

    public Long getCityId() {
        return cityId;
    }

    public Long getNeighborhoodId() {
        return neighborhoodId;
    }
}
