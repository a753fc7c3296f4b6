/*
 * A flat holder of flight details: numbers, dates, departure and arrival cities, codes, airports,
 * terminals, weather, planned and actual times, state and several other labelled values. Unlike
 * the other card beans in this package it does not extend BaseCardBean. Every field is a String,
 * including the ones whose names suggest minutes, rates, years or times. Any numeric or time
 * handling is therefore left to whoever reads them. Each getter returns exactly what its setter
 * stored, with no trimming, defaulting or validation. Any field never set reads back as null.
 */
package cn.cj.pe.enterprise.modle;

public class FlightTypeBean {
    /**
     * All thirty-one fields start null. Setting one never touches another, so partial records are
     * allowed.
     */
    private String generic;
    private String arrAirport;
    /**
     * Planned and actual times are kept as separate strings. Nothing here compares them or derives
     * a delay.
     */
    private String planUpTime;
    /**
     * Its accessor pair sits at the end of the class rather than in field order, so look there
     * when editing it.
     */
    private String flightMinute;
    /**
     * Stored as text. A value like 85% would need parsing before it can be used arithmetically.
     */
    private String historyOntimeRate;
    private String checkInBar;
    private String depWeatherTemper;
    private String depTerminal;
    private String depWeather;
    private String fltYear;
    private String upBar;
    private String id;
    private String arrCity;
    private String planDwTime;
    private String depAirport;
    private String arrWeatherTemper;
    private String factDwTime;
    private String fltCompany;
    private String fltDate;
    private String dwBar;
    private String arrWeather;
    /**
     * City codes are held next to city names as independent fields. Nothing here keeps the two
     * consistent.
     */
    private String arrCityCode;
    private String depCity;
    private String totalRange;
    private String depCityCode;
    private String fltState;
    private String factUpTime;
    private String fltNo;
    private String arrTerminal;
    private String bagCarousel;
    private String upBarState;

    public String getGeneric() {
        return generic;
    }

    /**
     * Like every setter here, it stores the argument as is, including null or an empty string.
     */
    public void setGeneric(String generic) {
        this.generic = generic;
    }

    public String getArrAirport() {
        return arrAirport;
    }

    public void setArrAirport(String arrAirport) {
        this.arrAirport = arrAirport;
    }

    public String getPlanUpTime() {
        return planUpTime;
    }

    public void setPlanUpTime(String planUpTime) {
        this.planUpTime = planUpTime;
    }

    public String getHistoryOntimeRate() {
        return historyOntimeRate;
    }

    public void setHistoryOntimeRate(String historyOntimeRate) {
        this.historyOntimeRate = historyOntimeRate;
    }

    public String getCheckInBar() {
        return checkInBar;
    }

    public void setCheckInBar(String checkInBar) {
        this.checkInBar = checkInBar;
    }

    public String getDepWeatherTemper() {
        return depWeatherTemper;
    }

    public void setDepWeatherTemper(String depWeatherTemper) {
        this.depWeatherTemper = depWeatherTemper;
    }

    public String getDepTerminal() {
        return depTerminal;
    }

    public void setDepTerminal(String depTerminal) {
        this.depTerminal = depTerminal;
    }

    public String getDepWeather() {
        return depWeather;
    }

    public void setDepWeather(String depWeather) {
        this.depWeather = depWeather;
    }

    public String getFltYear() {
        return fltYear;
    }

    public void setFltYear(String fltYear) {
        this.fltYear = fltYear;
    }

    public String getUpBar() {
        return upBar;
    }

    public void setUpBar(String upBar) {
        this.upBar = upBar;
    }

    /**
     * The id is an ordinary String, with no uniqueness enforced by this class and no role in
     * equality, since equals and hashCode are not overridden.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArrCity() {
        return arrCity;
    }

    public void setArrCity(String arrCity) {
        this.arrCity = arrCity;
    }

    public String getPlanDwTime() {
        return planDwTime;
    }

    public void setPlanDwTime(String planDwTime) {
        this.planDwTime = planDwTime;
    }

    public String getDepAirport() {
        return depAirport;
    }

    public void setDepAirport(String depAirport) {
        this.depAirport = depAirport;
    }

    public String getArrWeatherTemper() {
        return arrWeatherTemper;
    }

    public void setArrWeatherTemper(String arrWeatherTemper) {
        this.arrWeatherTemper = arrWeatherTemper;
    }

    public String getFactDwTime() {
        return factDwTime;
    }

    public void setFactDwTime(String factDwTime) {
        this.factDwTime = factDwTime;
    }

    public String getFltCompany() {
        return fltCompany;
    }

    public void setFltCompany(String fltCompany) {
        this.fltCompany = fltCompany;
    }

    public String getFltDate() {
        return fltDate;
    }

    public void setFltDate(String fltDate) {
        this.fltDate = fltDate;
    }

    public String getDwBar() {
        return dwBar;
    }

    public void setDwBar(String dwBar) {
        this.dwBar = dwBar;
    }

    public String getArrWeather() {
        return arrWeather;
    }

    public void setArrWeather(String arrWeather) {
        this.arrWeather = arrWeather;
    }

    public String getArrCityCode() {
        return arrCityCode;
    }

    public void setArrCityCode(String arrCityCode) {
        this.arrCityCode = arrCityCode;
    }

    public String getDepCity() {
        return depCity;
    }

    public void setDepCity(String depCity) {
        this.depCity = depCity;
    }

    public String getTotalRange() {
        return totalRange;
    }

    public void setTotalRange(String totalRange) {
        this.totalRange = totalRange;
    }

    public String getDepCityCode() {
        return depCityCode;
    }

    public void setDepCityCode(String depCityCode) {
        this.depCityCode = depCityCode;
    }

    public String getFltState() {
        return fltState;
    }

    public void setFltState(String fltState) {
        this.fltState = fltState;
    }

    public String getFactUpTime() {
        return factUpTime;
    }

    public void setFactUpTime(String factUpTime) {
        this.factUpTime = factUpTime;
    }

    public String getFltNo() {
        return fltNo;
    }

    public void setFltNo(String fltNo) {
        this.fltNo = fltNo;
    }

    public String getArrTerminal() {
        return arrTerminal;
    }

    public void setArrTerminal(String arrTerminal) {
        this.arrTerminal = arrTerminal;
    }

    public String getBagCarousel() {
        return bagCarousel;
    }

    public void setBagCarousel(String bagCarousel) {
        this.bagCarousel = bagCarousel;
    }

    public String getUpBarState() {
        return upBarState;
    }

    public void setUpBarState(String upBarState) {
        this.upBarState = upBarState;
    }

    /**
     * Returns the raw text. A caller needing a number must parse it and handle null or malformed
     * input itself.
     */
    public String getFlightMinute() {
        return flightMinute;
    }

    public void setFlightMinute(String flightMinute) {
        this.flightMinute = flightMinute;
    }
}
