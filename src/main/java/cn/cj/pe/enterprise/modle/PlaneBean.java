/*
 * A flight card extending BaseCardBean with departure time, passengers, departure airport, flight
 * number and a nested DetaiBean holding arrival time and airport. Both classes override toString
 * to emit JSON-shaped text, with the nested bean written inline as an object.
 */
package cn.cj.pe.enterprise.modle;

public class PlaneBean extends BaseCardBean{

    private String upTime;
    private String passengers;
    /**
     * Unlike the strings, this nested bean is not created on construction. It stays null until
     * setDetai is called.
     */
    private DetaiBean detai;
    private String depAirport;
    private String fltNum;

    public String getUpTime() {
        return upTime;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public String getPassengers() {
        return passengers;
    }

    public void setPassengers(String passengers) {
        this.passengers = passengers;
    }

    public DetaiBean getDetai() {
        return detai;
    }

    public void setDetai(DetaiBean detai) {
        this.detai = detai;
    }

    public String getDepAirport() {
        return depAirport;
    }

    public void setDepAirport(String depAirport) {
        this.depAirport = depAirport;
    }

    public String getFltNum() {
        return fltNum;
    }

    public void setFltNum(String fltNum) {
        this.fltNum = fltNum;
    }

    @Override
    public String toString() {
        // Builds text such as {"upTime":"08:00","passengers":"2","detai":{...},...}. String fields
        // are always wrapped in quotes, so a null one appears as "null". A null detai is
        // concatenated without quotes and appears as null.
        return "{" +
                "\"upTime\":" +"\"" + upTime + '\"' +
                ",\"passengers\":" +"\"" + passengers + '\"' +
                ",\"detai\":" + detai +
                ",\"depAirport\":" + "\"" + depAirport + '\"' +
                ",\"fltNum\":" +"\"" + fltNum + '\"' +
                '}';
    }

    /**
     * Holds the arrival-side values for the enclosing PlaneBean. Its toString supplies the inline
     * object text used there.
     */
    public static class DetaiBean {

        private String dwTime;
        private String arrAirport;

        public String getDwTime() {
            return dwTime;
        }

        public void setDwTime(String dwTime) {
            this.dwTime = dwTime;
        }

        public String getArrAirport() {
            return arrAirport;
        }

        public void setArrAirport(String arrAirport) {
            this.arrAirport = arrAirport;
        }

        @Override
        public String toString() {
          // Wraps both values in quotes the same way, so an unset value prints as "null".
          return   "{" +
                  "\"dwTime\":\"" + dwTime + '\"' +
                  ",\"arrAirport\":\"" + arrAirport + '\"' +
                  '}';
        }
    }
}
