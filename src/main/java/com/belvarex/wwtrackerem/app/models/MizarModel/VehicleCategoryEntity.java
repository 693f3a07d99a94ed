/*
 * Maps a category row with an inherited id and a name column, which is only read, never set.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Table;

/**
 * A "how did you hear of us" category in reginrelatedinfo.db; callers filter on name.
 */
@Table(name = "vehicle_category")
public class VehicleCategoryEntity extends IdEntity {

	private String name;

	public String getName() {
		return name;
	}
}
