/*
 * Holds account figures for one mobile user as strings, with accessors, a copy constructor and a
 * toString for logging. Values such as balance and score are kept as text, so any parsing or
 * arithmetic is left to callers.
 */
package com.valvalio.ech.woxin.model;

public class MyMobileEntity {
    private String startLevel;
    private String balance;
    private String score;
    private String usedflow;
    private String userAge;
    private String currMonth;
    private String totalFlow;
    private String stateDesc;

    /**
     * Leaves every field null so values can be filled in through the setters.
     */
    public MyMobileEntity(){
        
    }
    
    /**
     * Reads startLevel, balance, score, usedflow, userAge and currMonth from the source through
     * its getters; a null source throws NullPointerException at the first getter call.
     */
    public MyMobileEntity(MyMobileEntity orgMyMobileEntity){
        this.startLevel = orgMyMobileEntity.getStartLevel();
        this.balance = orgMyMobileEntity.getBalance();
        this.score = orgMyMobileEntity.getScore();
        this.usedflow = orgMyMobileEntity.getUsedflow();
        this.userAge = orgMyMobileEntity.getUserAge();
        this.currMonth = orgMyMobileEntity.getCurrMonth();
        
    }
    
    public void setStartLevel(String startLevel) {
        this.startLevel = startLevel;
    }

    public String getStartLevel() {
        return startLevel;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }

    public void setUsedflow(String usedflow) {
        this.usedflow = usedflow;
    }

    public String getUsedflow() {
        return usedflow;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setCurrMonth(String currMonth) {
        this.currMonth = currMonth;
    }

    public String getCurrMonth() {
        return currMonth;
    }

	public String getTotalFlow() {
		return totalFlow;
	}

	public void setTotalFlow(String totalFlow) {
		this.totalFlow = totalFlow;
	}

	public String getStateDesc() {
		return stateDesc;
	}

	public void setStateDesc(String stateDesc) {
		this.stateDesc = stateDesc;
	}

    @Override
    public String toString() {
        // Joins six fields, with runs of separators between them, into one line for debug output;
        // through string concatenation, null fields print as the word null.
        return "=====startlevel =" + startLevel + "==================balance=" + balance + " scroce=  " + score + "  usedflow===" + usedflow + "========usedage==" + userAge + "=============currmonth=" + currMonth;
    }
    
    
}
