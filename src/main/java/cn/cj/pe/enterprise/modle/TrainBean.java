/*
 * Plain holder of seven string fields for a train card, adding to BaseCardBean only getters and
 * setters, with no parsing or checks.
 */
package cn.cj.pe.enterprise.modle;

/**
 * Every field stays null until set and is never converted, so depTime keeps whatever text format
 * the caller stored.
 */
public class TrainBean extends BaseCardBean {
    private String trainNum;
    private String passengers;
    private String seatNum;
    private String depTime;
    private String depStation;
    private String desStation;
    /**
     * Kept apart from passengers; nothing here links or derives one value from the other.
     */
    private String allPassengers;
    public String getTrainNum() {
        return trainNum;
    }

    public void setTrainNum(String trainNum) {
        this.trainNum = trainNum;
    }

    public String getPassengers() {
        return passengers;
    }

    public void setPassengers(String passengers) {
        this.passengers = passengers;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }

    public String getDepTime() {
        return depTime;
    }

    public void setDepTime(String depTime) {
        this.depTime = depTime;
    }

    public String getDesStation() {
        return desStation;
    }

    public void setDesStation(String desStation) {
        this.desStation = desStation;
    }

    public String getDepStation() {
        return depStation;
    }

    public void setDepStation(String depStation) {
        this.depStation = depStation;
    }

    public String getAllPassengers() {
        return allPassengers;
    }

    public void setAllPassengers(String allPassengers) {
        this.allPassengers = allPassengers;
    }
}
