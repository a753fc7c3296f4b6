/*
 * A mobile-bill card extending BaseCardBean with seven string fields: name, number, time, consum,
 * blance, intergal and period. It can be built empty or with all seven at once.
 */
package cn.cj.pe.enterprise.modle;

public class MobileBean extends  BaseCardBean {

    /**
     * These fields have package access, so other classes in this package can read or write them
     * directly, without going through the accessors.
     */
    String name;
    String number;
    String time;
    String consum;
    String blance;
    String intergal;
    String period;

    public MobileBean() {
    }

    /**
     * Arguments follow the field declaration order. Swapping two adjacent strings compiles but
     * stores the values in the wrong fields.
     */
    public MobileBean(String name, String number, String time, String consum, String blance, String intergal, String period) {
        this.name = name;
        this.number = number;
        this.time = time;
        this.consum = consum;
        this.blance = blance;
        this.intergal = intergal;
        this.period = period;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getConsum() {
        return consum;
    }

    public void setConsum(String consum) {
        this.consum = consum;
    }

    public String getBlance() {
        return blance;
    }

    public void setBlance(String blance) {
        this.blance = blance;
    }

    public String getIntergal() {
        return intergal;
    }

    public void setIntergal(String intergal) {
        this.intergal = intergal;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }
}
