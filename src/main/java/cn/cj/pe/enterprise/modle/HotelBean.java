/*
 * A hotel card extending BaseCardBean that stores check-in and check-out times, hotel name and
 * address, a personnels value and a customer number, all as unparsed strings with plain getters
 * and setters.
 */
package cn.cj.pe.enterprise.modle;

public class HotelBean extends BaseCardBean{

    private String checkOutTime;
    private String checkInTime;
    private String hotelAddress;
    private String personnels;
    private String hotelName;
    /**
     * The field name starts with a capital letter. The setter below therefore assigns it without
     * this., because the lowercase parameter name customerNum does not shadow it.
     */
    private String CustomerNum;

    public String getCustomerNum() {
        return CustomerNum;
    }

    public void setCustomerNum(String customerNum) {
        CustomerNum = customerNum;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public void setHotelAddress(String hotelAddress) {
        this.hotelAddress = hotelAddress;
    }

    public String getPersonnels() {
        return personnels;
    }

    public void setPersonnels(String personnels) {
        this.personnels = personnels;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }
}
