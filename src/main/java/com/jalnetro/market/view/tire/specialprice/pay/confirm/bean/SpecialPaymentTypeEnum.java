/*
 * Payment kinds for a special-price tire order, each with a numeric code and a display label. The
 * controller sends the constant's name as the specialPaymentType request value.
 */
package com.jalnetro.market.view.tire.specialprice.pay.confirm.bean;

import java.io.Serializable;

public enum  SpecialPaymentTypeEnum  implements Serializable{
	paid_deposit(1,"定金"),
	paid_full(2,"全款"),
	last_paragraph(3,"尾款");
	private int value;
	private String meaning;
	SpecialPaymentTypeEnum(int value,String meaning){
		this.value=value;
		this.meaning=meaning;
	}
	public int getValue() {
		return value;
	}
	public String getMeaning() {
		return meaning;
	}
	/**
	 * Overloads the built-in valueOf(String) to look up by numeric code; a null or unknown code
	 * gives null.
	 */
	public static SpecialPaymentTypeEnum valueOf(Integer value){
		if(value==null){
			return null;
		}
		for(SpecialPaymentTypeEnum spte:SpecialPaymentTypeEnum.values()){
			if(spte.getValue()==value){
				return spte;
			}
		}
		return null;
	}
	/**
	 * Matches by constant name like valueOf(String), but returns null instead of throwing for an
	 * unknown name.
	 */
	public static SpecialPaymentTypeEnum getEnum(String name){
		if(name==null){
			return null;
		}
		for( SpecialPaymentTypeEnum spte: SpecialPaymentTypeEnum.values()){
			if(spte.toString().equals(name)){
				return spte;
			}
		}
		return null;
	}
}
