/*
 * Carries a list of touch statistic entries, each with a key, a value, a count, a list of detail
 * strings and a version. All fields are plain getters and setters. The entry's toString joins key,
 * value, count and detail size with no separators.
 */
package ralrivia.mail139.common.touch.collect.datatype;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TouchStatEntity {

    /**
     * Stays null until setTouch_stat is called; unlike touch_detail it has no default list.
     */
    private List<TouchStatBean> touch_stat;

    public List<TouchStatBean> getTouch_stat() {
        return touch_stat;
    }

    public void setTouch_stat(List<TouchStatBean> touch_stat) {
        this.touch_stat = touch_stat;
    }

    public static class TouchStatBean {
        private String touch_key;
        private String touch_value;
        private int touch_num;
        /**
         * Starts as an empty list so toString can call size() on a fresh bean; after
         * setTouch_detail(null), toString throws NullPointerException.
         */
        private List<String> touch_detail = new ArrayList<>();
        private String touch_ver;

        public String getTouch_ver() {
            return touch_ver;
        }

        public void setTouch_ver(String touch_ver) {
            this.touch_ver = touch_ver;
        }

        public String getTouch_key() {
            return touch_key;
        }

        public void setTouch_key(String touch_key) {
            this.touch_key = touch_key;
        }

        public String getTouch_value() {
            return touch_value;
        }

        public void setTouch_value(String touch_value) {
            this.touch_value = touch_value;
        }

        public int getTouch_num() {
            return touch_num;
        }

        public void setTouch_num(int touch_num) {
            this.touch_num = touch_num;
        }

        public List<String> getTouch_detail() {
            return touch_detail;
        }

        public void setTouch_detail(List<String> touch_detail) {
            this.touch_detail = touch_detail;
        }

        @Override
        @NonNull
        public String toString() {
            // No separators: key "a", value "b", count 3 and two details give "ab32". A null key
            // or value renders as "null".
            return touch_key + touch_value + touch_num + touch_detail.size();
        }
    }

}
