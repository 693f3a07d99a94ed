/*
 * Pairs one type label with the mutable list of cheats filed under it; WWTypedCheats creates these
 * and appends directly to the list that getCheats returns. The lock is static, so every instance
 * shares it, and it guards only the swap of the list reference.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet;

import java.util.ArrayList;
import java.util.List;

public class WWCheatType {

	private String type;
	private List<WWCheat> Cheats = null;
	final private static Object mLock = new Object();

  public WWCheatType(String _type) {
    setType(_type);
    setCheats(new ArrayList<WWCheat>());
  }

  public void setType(String type) {
    this.type=type;
  }

  public String getType() {
    return type;
  }

  public void setCheats(List<WWCheat> cheats) {
    synchronized(mLock) {
      this.Cheats=cheats;
    }
  }

  public List<WWCheat> getCheats() {
    List<WWCheat> result;
    synchronized(mLock) {
      result = Cheats;
    }
    return result;
  }

  @Override
  public String toString(){
    return type;
  }
}
