/*
 * Carries a user's profile and preference settings as a flat, serializable bag of values, with one
 * getter and one setter per field and no logic of its own. Callers fill in whichever settings
 * apply and read them back through the accessors. Nothing here checks ranges, formats or
 * consistency between fields, so any validation has to happen outside this object. Every instance
 * field except firstSimpleStartDate and expressReason starts out null.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

import java.io.Serializable;

/**
 * Because this class implements Serializable, each instance field type (String, long and the boxed
 * numbers) must stay serializable. Adding a field of a non-serializable type would make Java
 * serialization throw NotSerializableException whenever that field is non-null.
 */
public class UpdateUserSettings implements Serializable {
    /**
     * This is the fixed stream version for Java serialization. Bytes written under one value only
     * deserialize into a class that declares the same value. Changing it makes previously
     * serialized instances fail with InvalidClassException, while keeping it lets compatible field
     * additions still load.
     */
    private static final long serialVersionUID = -4825624394196947358L;
    /**
     * Kept as a plain string; no date format is parsed or enforced here, so whatever text the
     * caller passes is stored as is.
     */
    private String birthday;
    /**
     * This field is a primitive, unlike the boxed settings below. It reads 0 when never set and
     * cannot express an unset value the way null can.
     */
    private long firstSimpleStartDate;
    /**
     * Boxed types such as Float and Integer default to null, so an untouched setting can be told
     * apart from an explicit zero. Unboxing a getter's result into a primitive throws
     * NullPointerException when that setting was never set.
     */
    private Float weight;
    private Float height;
    private Integer gender;
    private Float goalWeight;
    private Integer dailyPoint;
    private Integer weeklyPoint;
    private Integer mode;
    private String firstName;
    private String lastName;
    private Integer stateId;
    private Integer cityId;
    private Integer neighborhoodId;
    private String zipCode;
    private String language;
    private String email;
    private Integer showOnlyPowerFood;
    private Integer pointPriority;
    private Integer rememberEmail;
    private Integer rememberLastScreen;

    private Integer nursing;
    private Integer onlyBreastMilk;
    private Integer maintance;
    private Integer firstLoseWeight;
    private Integer meetingDayOfWeek;
    private Integer trackDay;
    /**
     * Starts as an empty string, so getExpressReason is non-null on a fresh instance.
     * setExpressReason stores null as given, though, so callers cannot count on a non-null value
     * after a set.
     */
    private String expressReason = "";

    /**
     * These fields use underscores while their accessors are getFitPointsGoal and
     * getChangeFitPoints. A mapper that reads fields sees fit_points_goal and change_fit_points,
     * while one that reads bean properties sees fitPointsGoal and changeFitPoints.
     */
    private Integer fit_points_goal;
    private Integer change_fit_points;

    /**
     * Stores the raw long unchanged; no unit or epoch is checked here.
     */
    public void setFirstSimpleStartDate(long startDate) {
        this.firstSimpleStartDate = startDate;
    }

    public long getFirstSimpleStartDate() {
        return firstSimpleStartDate;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Float getHeight() {
        return height;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Float getGoalWeight() {
        return goalWeight;
    }

    public void setGoalWeight(Float goalWeight) {
        this.goalWeight = goalWeight;
    }

    public Integer getDailyPoint() {
        return dailyPoint;
    }

    public void setDailyPoint(Integer dailyPoint) {
        this.dailyPoint = dailyPoint;
    }

    public Integer getWeeklyPoint() {
        return weeklyPoint;
    }

    public void setWeeklyPoint(Integer weeklyPoint) {
        this.weeklyPoint = weeklyPoint;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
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

    public Integer getStateId() {
        return stateId;
    }

    public void setStateId(Integer stateId) {
        this.stateId = stateId;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public Integer getNeighborhoodId() {
        return neighborhoodId;
    }

    public void setNeighborhoodId(Integer neighborhoodId) {
        this.neighborhoodId = neighborhoodId;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getTrackDay() {
        return trackDay;
    }

    public void setTrackDay(Integer trackDay) {
        this.trackDay = trackDay;
    }

    public Integer getShowOnlyPowerFood() {
        return showOnlyPowerFood;
    }

    public void setShowOnlyPowerFood(Integer showOnlyPowerFood) {
        this.showOnlyPowerFood = showOnlyPowerFood;
    }

    public Integer getPointPriority() {
        return pointPriority;
    }

    public void setPointPriority(Integer pointPriority) {
        this.pointPriority = pointPriority;
    }

    public Integer getRememberEmail() {
        return rememberEmail;
    }

    public void setRememberEmail(Integer rememberEmail) {
        this.rememberEmail = rememberEmail;
    }

    public Integer getRememberLastScreen() {
        return rememberLastScreen;
    }

    public void setRememberLastScreen(Integer rememberLastScreen) {
        this.rememberLastScreen = rememberLastScreen;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Integer getNursing() {
        return nursing;
    }

    public void setNursing(Integer nursing) {
        this.nursing = nursing;
    }

    public Integer getOnlyBreastMilk() {
        return onlyBreastMilk;
    }

    public void setOnlyBreastMilk(Integer onlyBreastMilk) {
        this.onlyBreastMilk = onlyBreastMilk;
    }

    public Integer getMaintance() {
        return maintance;
    }

    public void setMaintance(Integer maintance) {
        this.maintance = maintance;
    }

    public Integer getFirstLoseWeight() {
        return firstLoseWeight;
    }

    public void setFirstLoseWeight(Integer firstLoseWeight) {
        this.firstLoseWeight = firstLoseWeight;
    }

    public Integer getMeetingDayOfWeek() {
        return meetingDayOfWeek;
    }

    public void setMeetingDayOfWeek(Integer meetingDayOfWeek) {
        this.meetingDayOfWeek = meetingDayOfWeek;
    }

    public String getExpressReason() {
        return expressReason;
    }

    public void setExpressReason(String expressReason) {
        this.expressReason = expressReason;
    }

    public Integer getFitPointsGoal() {
        return fit_points_goal;
    }

    public void setFitPointsGoal(Integer fitPointGoal) {
        this.fit_points_goal = fitPointGoal;
    }

    public Integer getChangeFitPoints() {
        return change_fit_points;
    }

    public void setChangeFitPoints(Integer changeFitPoints) {
        this.change_fit_points = changeFitPoints;
    }

}
