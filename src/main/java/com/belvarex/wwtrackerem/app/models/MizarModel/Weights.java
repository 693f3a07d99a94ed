/*
 * Represents one weigh-in row in the weights table: a date that must be unique, the weight as text
 * plus whole and fractional parts, milestone and measure types, a note and related dates. Besides
 * plain accessors, it turns a row into chart values. getYValue parses the stored total as a float,
 * and getXValue formats the row's tracking day as day/month. getXValue uses the tracking-day
 * helpers in CustomAppUtils and the week-end date that TrackerFragment holds at that moment.
 * getMilestoneType and getTotalValue both fall back to "0" for empty text, but only
 * getMilestoneType writes it back into the field.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;
import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

@Table(name = "weights")
public class Weights extends IdEntity {

    @Unique
    public Date date;

    public Date dateEntered;

    public String weighInLocation;

    public String dirty;

    public String note;

    public String milestoneType;

    public String type;

    public Integer measureType;

    /**
     * The weight as text. wholeValue and fractionalValue are separate fields and are not derived
     * from it here.
     */
    public String totalValue;

    public Integer wholeValue;

    public String fractionalValue;

    public Date dateOfWeekDate;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getDateEntered() {
        return dateEntered;
    }

    public void setDateEntered(Date dateEntered) {
        this.dateEntered = dateEntered;
    }

    public String getWeighInLocation() {
        return weighInLocation;
    }

    public void setWeighInLocation(String weighInLocation) {
        this.weighInLocation = weighInLocation;
    }

    public String getDirty() {
        return dirty;
    }

    public void setDirty(String dirty) {
        this.dirty = dirty;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getMilestoneType() {
        // Writes "0" back into the field when it is null or empty, so calling this getter changes
        // the object's state before it is saved.
        if(StringUtils.isEmpty(milestoneType)){
            milestoneType = "0";
        }
        return milestoneType;
    }

    public void setMilestoneType(String milestoneType) {
        this.milestoneType = milestoneType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getMeasureType() {
        return measureType;
    }

    public void setMeasureType(Integer measureType) {
        this.measureType = measureType;
    }

    public String getTotalValue() {
        // Unlike getMilestoneType, only the returned value falls back to "0"; the field keeps its
        // null or empty text.
        return StringUtils.isEmpty(totalValue) ? "0"  : totalValue;
    }

    public void setTotalValue(String totalValue) {
        this.totalValue = totalValue;
    }

    public Integer getWholeValue() {
        return wholeValue;
    }

    public void setWholeValue(Integer wholeValue) {
        this.wholeValue = wholeValue;
    }

    public String getFractionalValue() {
        return fractionalValue;
    }

    public void setFractionalValue(String fractionalValue) {
        this.fractionalValue = fractionalValue;
    }

    public Date getDateOfWeekDate() {
        return dateOfWeekDate;
    }

    public void setDateOfWeekDate(Date dateOfWeekDate) {
        this.dateOfWeekDate = dateOfWeekDate;
    }

    /**
     * Day/month pattern, so 5 March prints as 05/03. Each Weights object owns its own formatter
     * instance.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM");
    DateUtils dateUtils = new DateUtils();

    public float getYValue(){

       // -1 marks a total that could not be read as a number.
       float y = -1;
        try{
            // Parses the raw field rather than getTotalValue. Null, empty or non-numeric text
            // throws, the exception is caught and y stays -1, while "72.5" yields 72.5f.
            y = Float.valueOf(totalValue);
        }catch (Exception e){
        }

        return y;
    }


    public String getXValue(){

        Date xValue_Date;

        // Which branch runs depends on static state in TrackerFragment, so the same row can give a
        // different x value depending on what that class last set.
        if (TrackerFragment.weekendDate != null) {
            LogUtils.e("[x] TrackerFragment.weekendDate = " + dateFormat.format(TrackerFragment.weekendDate));
            Date currentTrackDate = CustomAppUtils.getTrackingDayFromWeekEnd(TrackerFragment.weekendDate, Constants.TRACKING_DAY);
            LogUtils.e("[x] currentTrackDate = " + dateFormat.format(currentTrackDate));
            Date currentDate = new Date();
            LogUtils.e("[x] currentDate = " + dateFormat.format(currentDate));
            int adddays = 0;
            // This comparison only logs. adddays stays 0, so the date below is the tracking day of
            // this row's date.
            if(currentDate.before(currentTrackDate)){
                LogUtils.e("[x] currentDate.before true ,adddays = -7 ");
            }
            xValue_Date = DateUtils.addDays(CustomAppUtils.getTrackingDayFromWeekEnd(date, Constants.TRACKING_DAY),adddays);
            LogUtils.e("[x] date = " + dateFormat.format(date));

            LogUtils.e("[x] xValue_Date -7 = " + dateFormat.format(xValue_Date));

        } else {
            // Without a week-end date, the x value is the tracking day that CustomAppUtils derives
            // from this row's date and Constants.TRACKING_DAY.
            xValue_Date = CustomAppUtils.getTrackingDayFromWeekEnd(date,Constants.TRACKING_DAY);
            LogUtils.e("[x] xValue_Date - = " + dateFormat.format(xValue_Date));
        }

        // Keeps only day and month, so rows exactly a year apart format the same.
        String xValue =  dateFormat.format(xValue_Date);
        return xValue;
    }

    public int getMilestone_Type(){
        int type = 0;
        try {
            // Parses the raw field. Null, empty or non-numeric text is caught and leaves 0,
            // matching the "0" fallback of getMilestoneType without writing it back.
            type = Integer.valueOf(milestoneType);
        }catch (Exception e){

        }
        return type;
    }

    public boolean beforeNow(){
        // date must be set, or this throws NullPointerException. The comparison uses the current
        // clock time, including the time of day.
        return date.before(new Date());
    }

    /**
     * Two-digit month pattern, so March gives "03". The month comes from the custom tracking day,
     * not directly from date.
     */
    SimpleDateFormat format = new SimpleDateFormat("MM");
    public String getMonth(){
        return format.format(CustomAppUtils.getCustomTrackingDay(date, Constants.TRACKING_DAY));
    }

}
