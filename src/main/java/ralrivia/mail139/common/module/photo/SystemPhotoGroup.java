/*
 * Groups image file paths by the name of their parent folder and builds one summary item per
 * folder. intoGroup fills three shared structures: the folder-name to path-list map, the folder
 * names in first-seen order, and the summary list. The getters return these same live instances.
 * Call clear before each new intoGroup, because it only adds to the existing state.
 */
package ralrivia.mail139.common.module.photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 负责相册的按照文件夹分组操作
 */
public class SystemPhotoGroup {

    private HashMap<String, List<String>> allPhotoGroup;
    private List<String> photoDirectory;
    private List<PictureItemObject> groupList;

    private Pattern photoGroupPattern;

    public SystemPhotoGroup() {
        allPhotoGroup = new HashMap<>();
        photoDirectory = new ArrayList<>();
        groupList = new ArrayList<>();
        // The greedy first part makes group 1 the last folder name: "/storage/0/DCIM/Camera/a.jpg"
        // yields "Camera". A path with fewer than two slashes does not match.
        photoGroupPattern = Pattern.compile(".*/(.*)/");

    }

    public void clear() {
        allPhotoGroup.clear();
        photoDirectory.clear();
        groupList.clear();
    }

    public List<PictureItemObject> intoGroup(List<String> picPaths) {
        // Reverses the caller's list in place. The last path of the input therefore comes first in
        // its group and becomes the cover.
        Collections.reverse(picPaths);
        for (String path : picPaths) {
            Matcher matcher = photoGroupPattern.matcher(path);
            if (matcher.find()) {
                // Keys are bare folder names, so "/a/Camera/x.jpg" and "/b/Camera/y.jpg" land in
                // one group.
                String key = matcher.group(1);
                List<String> photos;
                if (!photoDirectory.contains(key)) {
                    photos = new ArrayList<>();
                    photoDirectory.add(key);
                } else {
                    photos = allPhotoGroup.get(key);
                }
                photos.add(path);
                allPhotoGroup.put(key, photos);
            }
        }

        for (String dir : photoDirectory) {
            PictureItemObject itemObject = new PictureItemObject();
            itemObject.directoryName = dir;
            int size = allPhotoGroup.get(dir).size();
            itemObject.count = size;
            itemObject.picPath = allPhotoGroup.get(dir).get(0);
            groupList.add(itemObject);
        }

        return groupList;
    }

    public String getDirectory(String path) {
        Matcher matcher = photoGroupPattern.matcher(path);
        if (matcher.find()) {
            String key = matcher.group(1);
            return key;
        }

        return "";
    }

    public List<String> getPhotoListByDirectoryName(String name) {
        List<String> result = allPhotoGroup.get(name);
        // Returns null both for an unknown name and for an empty group.
        return (result == null || result.isEmpty()) ? null : result;
    }

    public List<String> getPhotoDirectory() {
        return photoDirectory;
    }

    public List<PictureItemObject> getGroupList() {
        return groupList;
    }
}
