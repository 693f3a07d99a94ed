/*
 * Accumulates the fields of a sign-up across several steps in one mutable object. Implementing
 * Serializable lets the partly filled instance be carried between those steps. Each step adds its
 * own values through setters, and getters let later steps read much of the earlier input. Nothing
 * here validates or normalises a value; every setter stores its argument as given.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

import java.io.Serializable;

/**
 * Body of POST /sign-up, filled screen by screen during sign-up and passed between them.
 */
public class SignUp implements Serializable {

    /**
     * The cpf, email and password fields stay null until their setters run. getCpf, getEmail and
     * getPassword return them unchanged.
     */
    private String cpf;

    private String email;

    private String password;

    private String firstName;

    private String lastName;

    /**
     * Birthday is free text with no format imposed here. Whatever string a step sets is returned
     * as is.
     */
    private String birthday;

    /**
     * Gender is a primitive int, so a step that never sets it leaves 0. getGender cannot tell that
     * apart from an explicit 0.
     */
    private int gender;

    /**
     * Height and weight have getters but no setters. No method here assigns them, so they read
     * back null unless filled by deserialization.
     */
    private String height;

    private String weight;

    private String zipCode;

    /**
     * The state, city and neighbourhood ids are boxed Longs with setters only. A location that was
     * never chosen stays null rather than 0.
     */
    private Long stateId;

    private Long cityId;

    private Long neighborhoodId;

    /**
     * The address parts are separate strings, so street, building number and apartment number can
     * each be set and read on their own.
     */
    private String address;

    private String buildingNumber;

    private String apartmentNumber;

    private String cellphone;

    private String telephone;

    /**
     * The vehicle ids are boxed Longs with getters, so a null value marks a choice not yet made.
     */
    private Long vehicleCategoryId;

    private Long vehicleId;

    /**
     * This is a boxed Long rather than a boolean; null means it was never set.
     */
    private Long receiveNewsletter;

    private String activationCode;

    /**
     * The device fields have setters but no getters, so they can be written but never read back
     * through this class.
     */
    private String deviceId;

    private String deviceOS;

    private String deviceType;

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setStateId(Long stateId) {
        this.stateId = stateId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public void setNeighborhoodId(Long neighborhoodId) {
        this.neighborhoodId = neighborhoodId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public String getApartmentNumber() {
        return apartmentNumber;
    }

    public void setApartmentNumber(String apartmentNumber) {
        this.apartmentNumber = apartmentNumber;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public Long getVehicleCategoryId() {
        return vehicleCategoryId;
    }

    public void setVehicleCategoryId(Long vehicleCategoryId) {
        this.vehicleCategoryId = vehicleCategoryId;
    }

    public Long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setReceiveNewsletter(Long receiveNewsletter) {
        this.receiveNewsletter = receiveNewsletter;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getCpf() {
        return cpf;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
