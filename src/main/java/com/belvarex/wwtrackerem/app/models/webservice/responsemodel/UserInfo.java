/*
 * Holds one user's profile, address, body measurements, point targets and app preference flags as
 * mutable fields. Each field is reached through a getter and setter that do no checks, conversion
 * or defaulting, and toString prints every field. Nothing ties the fields together or fixes an
 * order of calls, so a setter may run at any time and the last write wins. Values come in mixed
 * forms (text, boxed numbers, primitives), so a caller must know each field's type before reading
 * it.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

/**
 * Only the implicit no-argument constructor exists, so every value arrives through a setter; until
 * then boxed fields read as null and primitive fields read as zero.
 */
public class UserInfo{

    /**
     * Kept as text exactly as given; no format or length rule is applied here.
     */
    private String cpf;
    private String email;
    /**
     * Stored as a String, so any date parsing is left to the caller; this class never interprets
     * it.
     */
    private String birthday;
    private String gender;
    /**
     * Weight is the only measurement held as a number (Float). Height and goalWeight below are
     * Strings, so comparing weight with goalWeight needs goalWeight parsed first, and either one
     * may be null.
     */
    private Float weight;
    private String height;
    private String goalWeight;
    /**
     * The point targets are text, not numbers; arithmetic on them needs a parse that copes with
     * null or non-numeric values.
     */
    private String dailyPoint;
    private String weeklyPoint;
    private String firstName;
    private String lastName;
    /**
     * State and city are held as string identifiers, not numeric keys.
     */
    private String stateId;
    private String cityId;
    private String neighborhood;
    /**
     * Written by two setters, setZipCodeId and setZipCode, which both assign this same field, so
     * whichever runs last decides the value.
     */
    private String zipCode;
    /**
     * A boxed Long, so null means no value was set, unlike the primitive long dates further down
     * that read as 0 when unset.
     */
    private Long expirationDate;
    private String mode;
    /**
     * The Integer fields from here to meetingDayOfWeek are boxed and may be null; unboxing one
     * into an int without a null check throws NullPointerException.
     */
    private Integer maintance;
    private Integer trackDay;
    private Long weekDate;
    private Integer firstLoseWeight;
    private Long dateOfWeekDate;
    private Integer showOnlyPowerFood;
    private Integer pointPriority;
    private Integer rememberEmail;
    private Integer rememberLastScreen;
    private String language;
    private Integer meetingDayOfWeek;
    private String expressReason;//快速跟踪的理由
    private long gettingStartFinishDate;//新用户的入门指南结束时间
    /**
     * A primitive long, like gettingStartFinishDate above: it can never be null, and an unset
     * value reads as 0.
     */
    private long firstSimpleStartDate;
    /**
     * The int fields from here to nursing are primitives that default to 0, so a stored 0 and a
     * value that was never set look the same.
     */
    private int askedSelectWeightMode;
    private int dptChanged;//是否激活了dpt模式
    private int onlyBreastMilk;//哺乳模式
    private int nursing;
    /**
     * The underscores carry into the accessor names (getFit_points_goal), so bean-style name
     * binding sees the properties as fit_points_goal and change_fit_points.
     */
    private Integer fit_points_goal;
    private Integer change_fit_points;
    private Integer orderActive;

    /**
     * Returns a primitive int, so it never yields null, only 0 when unset.
     */
    public int getOnlyBreastMilk() {
        return onlyBreastMilk;
    }

    public void setOnlyBreastMilk(int onlyBreastMilk) {
        this.onlyBreastMilk = onlyBreastMilk;
    }

    public int getAskedSelectWeightMode() {
        return askedSelectWeightMode;
    }

    public void setAskedSelectWeightMode(int askedSelectWeightMode) {
        this.askedSelectWeightMode = askedSelectWeightMode;
    }

    public int getDptChanged() {
        return dptChanged;
    }

    public void setDptChanged(int dptChanged) {
        this.dptChanged = dptChanged;
    }

    public long getGettingStartFinishDate() {
        return gettingStartFinishDate;
    }

    public void setGettingStartFinishDate(long gettingStartFinishDate) {
        this.gettingStartFinishDate = gettingStartFinishDate;
    }

    public long getFirstSimpleStartDate() {
        return firstSimpleStartDate;
    }

    public void setFirstSimpleStartDate(long firstSimpleStartDate) {
        this.firstSimpleStartDate = firstSimpleStartDate;
    }

    public Long getDateOfWeekDate() {
        return dateOfWeekDate;
    }

    public void setDateOfWeekDate(Long dateOfWeekDate) {
        this.dateOfWeekDate = dateOfWeekDate;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getGoalWeight() {
        return goalWeight;
    }

    public void setGoalWeight(String goalWeight) {
        this.goalWeight = goalWeight;
    }

    public String getDailyPoint() {
        return dailyPoint;
    }

    public void setDailyPoint(String dailyPoint) {
        this.dailyPoint = dailyPoint;
    }

    public String getWeeklyPoint() {
        return weeklyPoint;
    }

    public void setWeeklyPoint(String weeklyPoint) {
        this.weeklyPoint = weeklyPoint;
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

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * Despite its name, this writes zipCode, the same field that setZipCode writes; no zipCodeId
     * field exists.
     */
    public void setZipCodeId(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) { this.mode = mode; }

    /**
     * May return null; check it before unboxing or comparing with ==.
     */
    public Integer getMaintance() {
        return maintance;
    }

    public void setMaintance(Integer maintance) {
        this.maintance = maintance;
    }

    /**
     * The second writer of zipCode, alongside setZipCodeId above.
     */
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public Integer getTrackDay() {
        return trackDay;
    }

    public void setTrackDay(Integer trackDay) {
        this.trackDay = trackDay;
    }

    public Long getWeekDate() {
        return weekDate;
    }

    public void setWeekDate(Long weekDate) {
        this.weekDate = weekDate;
    }

    public Integer getFirstLoseWeight() {
        return firstLoseWeight;
    }

    public void setFirstLoseWeight(Integer firstLoseWeight) {
        this.firstLoseWeight = firstLoseWeight;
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

    public int getNursing() {
        return nursing;
    }

    public void setNursing(int nursing) {
        this.nursing = nursing;
    }

    /**
     * Returns null when no expiration date was set, so a caller must not unbox it blindly.
     */
    public Long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public Integer getFit_points_goal() {
        return fit_points_goal;
    }

    public void setFit_points_goal(Integer fit_points_goal) {
        this.fit_points_goal = fit_points_goal;
    }

    public Integer getChange_fit_points() {
        return change_fit_points;
    }

    public void setChange_fit_points(Integer change_fit_points) {
        this.change_fit_points = change_fit_points;
    }

    public Integer getOrderActive() {
        return orderActive;
    }

    public void setOrderActive(Integer orderActive) {
        this.orderActive = orderActive;
    }

    /**
     * Builds one line with every field in declaration order. String fields are wrapped in single
     * quotes and numbers are not, so a null firstName prints as firstName='null' while a null
     * weight prints as weight=null.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "cpf='" + cpf + '\'' +
                ", email='" + email + '\'' +
                ", birthday='" + birthday + '\'' +
                ", gender='" + gender + '\'' +
                ", weight=" + weight +
                ", height='" + height + '\'' +
                ", goalWeight='" + goalWeight + '\'' +
                ", dailyPoint='" + dailyPoint + '\'' +
                ", weeklyPoint='" + weeklyPoint + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", stateId='" + stateId + '\'' +
                ", cityId='" + cityId + '\'' +
                ", neighborhood='" + neighborhood + '\'' +
                ", zipCode='" + zipCode + '\'' +
                ", expirationDate=" + expirationDate +
                ", mode='" + mode + '\'' +
                ", maintance=" + maintance +
                ", trackDay=" + trackDay +
                ", weekDate=" + weekDate +
                ", firstLoseWeight=" + firstLoseWeight +
                ", dateOfWeekDate=" + dateOfWeekDate +
                ", showOnlyPowerFood=" + showOnlyPowerFood +
                ", pointPriority=" + pointPriority +
                ", rememberEmail=" + rememberEmail +
                ", rememberLastScreen=" + rememberLastScreen +
                ", language='" + language + '\'' +
                ", meetingDayOfWeek=" + meetingDayOfWeek +
                ", expressReason='" + expressReason + '\'' +
                ", gettingStartFinishDate=" + gettingStartFinishDate +
                ", firstSimpleStartDate=" + firstSimpleStartDate +
                ", askedSelectWeightMode=" + askedSelectWeightMode +
                ", dptChanged=" + dptChanged +
                ", onlyBreastMilk=" + onlyBreastMilk +
                ", nursing=" + nursing +
                ", fit_points_goal=" + fit_points_goal +
                ", change_fit_points=" + change_fit_points +
                ", orderActive=" + orderActive +
                '}';
    }
}
