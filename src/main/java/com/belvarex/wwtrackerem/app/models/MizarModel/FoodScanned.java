/*
 * Maps a row of food_scanned: a barcode id and the date it was recorded, plus the id, last-modify
 * date and archived columns from LastModifyDate.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Date;

@SuppressWarnings("serial")
@Table(name = "food_scanned")
public class FoodScanned extends LastModifyDate{

	@Column(column = "barcode_id")
	public Long barcodeId;
	
	@Column(column = "record_date")
	private Date recordDate;

	public Long getBarcodeId() {
		return barcodeId;
	}

	public void setBarcodeId(Long barcodeId) {
		this.barcodeId = barcodeId;
	}

	public Date getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(Date recordDate) {
		this.recordDate = recordDate;
	}

	@Override
	public String toString() {
		// Prints only this class's two fields; the inherited id and dates are left out.
		return "FoodScanned [barcodeId=" + barcodeId + ", recordDate="
				+ recordDate + "]";
	}	
	
}
