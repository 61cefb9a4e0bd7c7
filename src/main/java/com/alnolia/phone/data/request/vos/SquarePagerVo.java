/*
 * Data holder for a picture, a link and an integer weight that also acts as its own Comparator,
 * ordering items by weight in ascending order.
 */
package com.alnolia.phone.data.request.vos;

import java.util.Comparator;

public class SquarePagerVo implements Comparator{

	private String picture;
	private int weight;//排序设置
	private String link;
	
	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	/**
	 * Casts both arguments to SquarePagerVo, so any other type throws ClassCastException; weights
	 * 3 and 5 give -1, and equal weights give 0.
	 */
	@Override
	public int compare(Object lhs, Object rhs) {
		SquarePagerVo activity1 = (SquarePagerVo) lhs;  
		SquarePagerVo activity2 = (SquarePagerVo) rhs;  
		return activity1.getWeight() > activity2.getWeight() ? 1 : (activity1.getWeight() < activity2.getWeight() ? -1 : 0);  
	}

}
