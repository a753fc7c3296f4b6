/*
 * Holds a parsed bottom-navigation skin response: a status msg and code, plus nested content with
 * a version, dotColor, advId and a list of tab entries, each carrying default and bright image
 * fields and title and color strings. Results compare by the nested advId, which the skin manager
 * uses to decide whether a freshly fetched configuration differs from the one already cached.
 */
package ralrivia.mail139.common.skin;

import java.util.List;
import java.util.Objects;

public class BottomResult {

    private String msg;
    private String code;
    private BottomSkinBeanX content;

    /**
     * True when there is no nested content, its list is null, or the list has no entries; the
     * manager treats such a result as carrying no usable skin.
     */
    public boolean contentIsEmpty() {
        return content == null || content.getContent() == null || content.getContent().isEmpty();
    }

    /**
     * Equality ignores msg, code, version and the tab list: the argument must have non-empty
     * content and the same advId, so a cached and a fresh result with advId 12 count as equal even
     * if their images differ; a null argument or another class gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BottomResult other = (BottomResult)obj;
        return !other.contentIsEmpty() && other.content.advId == this.content.advId;
    }

    @Override
    public int hashCode() {
        // Reads content directly, so the nested content must be set before hashing.
        return Objects.hash(msg, code, content.advId);
    }

    /**
     * Success means msg is exactly "s_ok", case-sensitive; a null msg yields false because the
     * literal is the receiver of equals.
     */
    public boolean isSuccess() {
        return "s_ok".equals(msg);
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public BottomSkinBeanX getContent() {
        return content;
    }

    public void setContent(BottomSkinBeanX content) {
        this.content = content;
    }

    /**
     * Nested payload of the response; its advId identifies a configuration and its content list
     * holds one entry per bottom tab.
     */
    public static class BottomSkinBeanX {

        private int version;

        private String dotColor;
        private int advId;
        private List<BottomSkinBean> content;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getDotColor() {
            return dotColor;
        }

        public void setDotColor(String dotColor) {
            this.dotColor = dotColor;
        }

        public int getAdvId() {
            return advId;
        }

        public void setAdvId(int advId) {
            this.advId = advId;
        }

        public List<BottomSkinBean> getContent() {
            return content;
        }

        public void setContent(List<BottomSkinBean> content) {
            this.content = content;
        }

        /**
         * One bottom tab entry; the manager prefetches both defaultImg and brightImg of every
         * entry.
         */
        public static class BottomSkinBean {

            private String defaultImg;
            private String brightImg;
            private String smoduleTitle;
            private String namedefaulcolor;
            private String namebrightcolor;

            public String getDefaultImg() {
                return defaultImg;
            }

            public void setDefaultImg(String defaultImg) {
                this.defaultImg = defaultImg;
            }

            public String getBrightImg() {
                return brightImg;
            }

            public void setBrightImg(String brightImg) {
                this.brightImg = brightImg;
            }

            public String getSmoduleTitle() {
                return smoduleTitle;
            }

            public void setSmoduleTitle(String smoduleTitle) {
                this.smoduleTitle = smoduleTitle;
            }

            public String getNamedefaulcolor() {
                return namedefaulcolor;
            }

            public void setNamedefaulcolor(String namedefaulcolor) {
                this.namedefaulcolor = namedefaulcolor;
            }

            public String getNamebrightcolor() {
                return namebrightcolor;
            }

            public void setNamebrightcolor(String namebrightcolor) {
                this.namebrightcolor = namebrightcolor;
            }
        }
    }
}
