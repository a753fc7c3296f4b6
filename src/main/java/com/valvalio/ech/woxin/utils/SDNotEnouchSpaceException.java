/*
 * Checked exception that keeps its message in its own field, because the superclass constructor
 * receives none; getMessage returns that field.
 */
package com.valvalio.ech.woxin.utils;

public class SDNotEnouchSpaceException extends Exception {

	private static final long serialVersionUID = 8929467479423603373L;

	 private String msg=null;
	    
	    public SDNotEnouchSpaceException (String msg){
	        super();
	        this.msg = msg;
	    }

	    @Override
	    public String getMessage(){
	        return this.msg;
	    }

}
