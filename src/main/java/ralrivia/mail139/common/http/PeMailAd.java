package ralrivia.mail139.common.http;

/**
 * The mail list advert a page is opened for: its id, its authentication (token) type and its
 * module.
 */
public class PeMailAd {

    private int id;
    private int authentication;
    private String modularId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAuthentication() {
        return authentication;
    }

    public void setAuthentication(int authentication) {
        this.authentication = authentication;
    }

    public String getModularId() {
        return modularId;
    }

    public void setModularId(String modularId) {
        this.modularId = modularId;
    }
}
