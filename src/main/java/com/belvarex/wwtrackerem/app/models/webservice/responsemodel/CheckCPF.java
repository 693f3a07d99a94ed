/*
 * Reply wrapper whose single extra field is the nested User, which carries the known member's
 * profile as read-only fields; User is Serializable on its own. Nearly every value is text, even
 * the ids, so callers convert before use.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

import java.io.Serializable;

/**
 * Reply of POST /check-cpf: the user already known for that CPF. The ids are numeric text.
 */
public class CheckCPF extends BaseBean {

    /**
     * Null when the reply has no user object; getUser returns it without a check.
     */
    private User user;

    public User getUser() {
        return user;
    }

    /**
     * The known user. Callers parse the id fields with Long.parseLong.
     */
    public static class User implements Serializable {

        /**
         * Numeric text; Long.parseLong on null or on non-digits such as "12a" throws
         * NumberFormatException, so a caller must handle that.
         */
        private String id;

        /**
         * The one primitive field: it reads 0 when absent, and Constants.Gender.getInstance(0)
         * gives Female.
         */
        private int gender;

        private String zipCode;

        private String firstName;

        private String lastName;

        private String email;

        private String birthday;

        /**
         * Text here, while ZipCode returns the same state, city and neighborhood ids as Long.
         */
        private String stateId;

        private String cityId;

        private String neighborhoodId;

        private String address;

        private String cellphone;

        private String telephone;

        private String apartmentNumber;

        private String buildingNumber;

        private String vehicleCategoryId;

        private String vehicleId;

        public String getId() {
            return id;
        }

        public int getGender() {
            return gender;
        }

        public String getZipCode() {
            return zipCode;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getEmail() {
            return email;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getStateId() {
            return stateId;
        }

        public String getCityId() {
            return cityId;
        }

        public String getNeighborhoodId() {
            return neighborhoodId;
        }

        public String getAddress() {
            return address;
        }

        public String getCellphone() {
            return cellphone;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getApartmentNumber() {
            return apartmentNumber;
        }

        public String getBuildingNumber() {
            return buildingNumber;
        }

        public String getVehicleCategoryId() {
            return vehicleCategoryId;
        }

        public String getVehicleId() {
            return vehicleId;
        }
    }
}
