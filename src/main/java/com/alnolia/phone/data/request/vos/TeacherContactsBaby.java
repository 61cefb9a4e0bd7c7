/*
 * Pairs a name with an ArrayList of ContactsVo entries; the list is null until setBabyKinsfolks
 * runs, and the getter returns that same list.
 */
package com.alnolia.phone.data.request.vos;

import java.util.ArrayList;

public class TeacherContactsBaby {

	private String name;
	private ArrayList<ContactsVo> babyKinsfolks;
	
	public ArrayList<ContactsVo> getBabyKinsfolks() {
		return babyKinsfolks;
	}
	public void setBabyKinsfolks(ArrayList<ContactsVo> babyKinsfolks) {
		this.babyKinsfolks = babyKinsfolks;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	

}
