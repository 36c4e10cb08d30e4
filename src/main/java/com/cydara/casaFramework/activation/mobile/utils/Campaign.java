/*
 * Mutable holder for one campaign's identifiers, its Chinese and English titles, long descriptions
 * and terms text, and a service value, all public fields set by the constructor.
 */
package com.cydara.casaFramework.activation.mobile.utils;

public class Campaign {
	
	public String id;
	public String code;
	public String description;
	public String titleChi;
	public String titleEng;
	public String longDescriptionChi;
	public String longDescriptionEng;
	public String tncChi;
	public String tncEng;
	public String serviceMean;
	
	/**
	 * The long description arguments come English first, then Chinese, and callers must pass them
	 * in this order.
	 */
	public Campaign(String id, String code, String description, String titleChi, String titleEng, String longDescriptionEng, String longDescriptionChi, String tncChi, String tncEng, String serviceMean){
		
		this.id = id;
		this.code = code;
		this.description = description;
		this.titleChi = titleChi;
		this.titleEng = titleEng;
		this.longDescriptionEng = longDescriptionEng;
		this.longDescriptionChi = longDescriptionChi;
		this.tncChi = tncChi;
		this.tncEng = tncEng;
		this.serviceMean = serviceMean;	
	}

}
