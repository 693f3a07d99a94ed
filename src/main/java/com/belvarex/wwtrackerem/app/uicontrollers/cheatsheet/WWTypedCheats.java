/*
 * Groups cheats into WWCheatType buckets keyed by an exact type string, keeping buckets in the
 * order their type was first seen. Only the list-reference setter and getter take the static
 * shared lock; size, get, addCheat and getCheats use the list directly.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet;

import java.util.ArrayList;
import java.util.List;

public class WWTypedCheats {

	private List<WWCheatType> CheatTypes = null;	
	final private static Object mLock = new Object();
	
	public WWTypedCheats() {
		setCheatTypes(new ArrayList<WWCheatType>());
	}
	
	/**
	  * Set the CheatTypes for this WWTypedCheats
	  * @param CheatTypes The list of <code>CheatType</code>s.
	  */
	public void setCheatTypes(List<WWCheatType> CheatTypes) {
	    synchronized(mLock) {
	    	this.CheatTypes=CheatTypes;
	    }
	  }

	/**
	  * Get the CheatTypes for this WWTypedCheats
	  * @return The List of <code>CheatType</code>s
	  */
	public List<WWCheatType> getCheatTypes() {
		List<WWCheatType> result;
	    synchronized(mLock) {
	      result = CheatTypes;
	    }
	    return result;
	}
	
	public int size(){
		return this.CheatTypes.size();
	}
	
	public WWCheatType get(int position){		
		return this.CheatTypes.get(position);
	}
	
	/**
	 * Appends to the first bucket whose type equals inType, or creates a new bucket at the end;
	 * adding "Fruit", "Veg", "Fruit" yields two buckets, with Fruit holding two cheats.
	 */
	public void addCheat( String inType, WWCheat inCheat){
		
		boolean added = false;
		
		for( int i = 0; i < this.CheatTypes.size(); i++){
			if(this.CheatTypes.get(i).getType().equals(inType)){
				this.CheatTypes.get(i).getCheats().add(inCheat);
				added = true;
				break;
			}
		}
		
		if(!added){
			WWCheatType wrkChtTyp = new WWCheatType( inType);
			wrkChtTyp.getCheats().add(inCheat);
			this.CheatTypes.add(wrkChtTyp);
		}
	}
	
	/**
	 * Returns the bucket's live list, so changes to it show in the bucket, or null when no bucket
	 * has that exact type.
	 */
	public  List<WWCheat> getCheats(String getType){
		List<WWCheat>  wrkCheats = null;
		
		for( int i = 0; i < this.CheatTypes.size(); i++){
			if(this.CheatTypes.get(i).getType().equals(getType)){
				wrkCheats = this.CheatTypes.get(i).getCheats();
				break;
			}
		}
		
		return wrkCheats;
	}
}
