/*
 * Plain holder for one default search entry, a type, a title and a URL, each stored and returned
 * unchanged through its own setter and getter.
 */
package com.obletec.sdk.web.websearch.model;

public class WebSearchDefaultData {
	
	String searchType;
	String searchTitle;
	String searchUrl;
	
	public void setSearchType(String searchType){
		this.searchType = searchType;
	}
	
	public void setSearchTitle(String searchTitle){
		this.searchTitle = searchTitle;
	}
	
	public void setSearchUrl(String searchUrl){
		this.searchUrl = searchUrl;
	}
	
	public String getSearchType(){
		return searchType;
	}
	
	public String getSearchTitle(){
		return searchTitle;
	}
	
	public String getSearchUrl(){
		return searchUrl;
	}
}
