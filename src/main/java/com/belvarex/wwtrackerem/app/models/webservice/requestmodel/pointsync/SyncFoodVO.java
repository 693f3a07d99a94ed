/*
 * Describes one catalogue food and its portions as a single nested record. The food's own
 * attributes sit in boxed fields, and its portions hang off it as a list of SyncPortionVO. Every
 * field has a plain getter and setter, so the object can be filled field by field and read back
 * whole. Nothing is computed or checked. A reader takes the food's attributes first, then walks
 * its portion list.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync;

import java.util.List;

/**
 * A catalogue food with its portions in a base-data sync. Dates are epoch milliseconds as text.
 */
public class SyncFoodVO {

    private Long id;

    private String name;

    /**
     * Brand, category, sub-category, cuisine and supplier are held as Integer ids only. Resolving
     * them into anything else happens outside this class.
     */
    private Integer brandId;

    private Integer categoryId;

    private Integer subCategoryId;

    /**
     * Color is an Integer code, and no mapping to an actual colour is applied here.
     */
    private Integer color;

    private Integer cuisineId;

    private Integer cupboardIngredient;

    /**
     * This field and the other integer markers that follow are Integers rather than booleans. Each
     * can also be null when absent, and this class gives their values no meaning.
     */
    private Integer genericFlag;

    private Integer superGeneric;

    private Integer supplierId;

    /**
     * The image URL is stored exactly as given; it is not parsed or checked here.
     */
    private String imageUrl;

    private Integer isPower;

    private Integer isZeroPoint;

    private Integer obsolete;

    private Integer archived;

    private String createdDate;

    private String lastModifiedDate;

    /**
     * The setter stores the caller's list itself, not a copy, and the getter hands back that same
     * list. Adding to the returned list therefore changes this food's portions. The list is null
     * until it is set.
     */
    private List<SyncPortionVO> portions;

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

    public Integer getBrandId() {
        return brandId;
    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(Integer subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public Integer getCuisineId() {
        return cuisineId;
    }

    public void setCuisineId(Integer cuisineId) {
        this.cuisineId = cuisineId;
    }

    public Integer getCupboardIngredient() {
        return cupboardIngredient;
    }

    public void setCupboardIngredient(Integer cupboardIngredient) {
        this.cupboardIngredient = cupboardIngredient;
    }

    public Integer getGenericFlag() {
        return genericFlag;
    }

    public void setGenericFlag(Integer genericFlag) {
        this.genericFlag = genericFlag;
    }

    public Integer getSuperGeneric() {
        return superGeneric;
    }

    public void setSuperGeneric(Integer superGeneric) {
        this.superGeneric = superGeneric;
    }

    public Integer getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(Integer supplierId) {
        this.supplierId = supplierId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getIsPower() {
        return isPower;
    }

    public void setIsPower(Integer isPower) {
        this.isPower = isPower;
    }

    public Integer getIsZeroPoint() {
        return isZeroPoint;
    }

    public void setIsZeroPoint(Integer isZeroPoint) {
        this.isZeroPoint = isZeroPoint;
    }

    public Integer getObsolete() {
        return obsolete;
    }

    public void setObsolete(Integer obsolete) {
        this.obsolete = obsolete;
    }

    public Integer getArchived() {
        return archived;
    }

    public void setArchived(Integer archived) {
        this.archived = archived;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public List<SyncPortionVO> getPortions() {
        return portions;
    }

    public void setPortions(List<SyncPortionVO> portions) {
        this.portions = portions;
    }
}
