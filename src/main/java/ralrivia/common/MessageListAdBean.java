/*
 * Wraps a list of MessageListAd entries and one position number. It has no logic beyond getters
 * and setters.
 */
package ralrivia.common;

import java.util.List;

public class MessageListAdBean {

    private List<MessageListAd> content;

    private int place_postion;

    public int getPlace_postion() {
        return place_postion;
    }

    public void setPlace_postion(int place_postion) {
        this.place_postion = place_postion;
    }

    public List<MessageListAd> getContent() {
        return content;
    }

    public void setContent(List<MessageListAd> content) {
        this.content = content;
    }
}
