package ralrivia.mail139.common.skin;

/**
 * One item of a skin description: the resource name, its default and pressed image paths
 * (path[0], path[1]), the density level of the images, whether it is bound to the skin and
 * whether it is a nine-patch.
 */
public class ResourePath {

    private String name;
    private float level;
    private boolean bind;
    private boolean ninepatch;
    private String[] path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getLevel() {
        return level;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public boolean isNinepatch() {
        return ninepatch;
    }

    public void setNinepatch(boolean ninepatch) {
        this.ninepatch = ninepatch;
    }

    public String[] getPath() {
        return path;
    }

    public void setPath(String[] path) {
        this.path = path;
    }
}
