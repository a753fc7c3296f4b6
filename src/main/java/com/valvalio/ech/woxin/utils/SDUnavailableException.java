/*
 * Checked exception that keeps its message in its own field and returns it from getMessage, with
 * the superclass built without one.
 */
package com.valvalio.ech.woxin.utils;

public class SDUnavailableException extends Exception {


	private static final long serialVersionUID = 1350359490802218871L;
	
	 
	 private String msg=null;

	public SDUnavailableException(String msg) {
		super();
		this.msg = msg;
	}
	
    @Override
    public String getMessage(){
        return this.msg;
    }

}
