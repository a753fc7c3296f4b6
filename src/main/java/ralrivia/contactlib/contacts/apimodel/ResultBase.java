package ralrivia.contactlib.contacts.apimodel;

/**
 * The result code and text that every contact interface answers with; code "0" is success.
 */
public class ResultBase {

    private String resultcode;
    private String resultdesc;

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public String getResultdesc() {
        return resultdesc;
    }

    public void setResultdesc(String resultdesc) {
        this.resultdesc = resultdesc;
    }

    public boolean isResultSucc() {
        return "0".equals(resultcode);
    }
}
