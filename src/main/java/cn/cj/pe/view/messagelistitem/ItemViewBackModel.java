/*
 * Describes one swipe-action button by drawable id, string id and event type, and compares lists
 * of such descriptions so a layout can skip rebinding. getData hands out one shared instance per
 * event type from a static cache and updates its ids in place. Because a stored instance can
 * change afterwards, the list comparison cannot trust identity to mean the contents are still the
 * same.
 */
package cn.cj.pe.view.messagelistitem;

import android.util.SparseArray;

public class ItemViewBackModel {

    /**
     * Shared by every caller of getData and keyed by the event type id; for example, BACK_DELETE
     * is key 10.
     */
    private static SparseArray<ItemViewBackModel> cacheBackModel = new SparseArray<>();

    private int drawableId;
    private int stringId;
    private ItemViewEventType type;

    public ItemViewBackModel(int drawableId, int stringId, ItemViewEventType type) {
        this.drawableId = drawableId;
        this.stringId = stringId;
        this.type = type;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getStringId() {
        return stringId;
    }

    public void setStringId(int stringId) {
        this.stringId = stringId;
    }

    public ItemViewEventType getType() {
        return type;
    }

    public void setType(ItemViewEventType type) {
        this.type = type;
    }

    public static boolean equals(SparseArray<ItemViewBackModel> models1, SparseArray<ItemViewBackModel> models2) {
        if (models1 == null || models2 == null) {
            return false;
        }
        int size = models1.size();
        if (size != models2.size()) {
            return false;
        }
        // Entries are compared by position, not by key.
        for (int i = 0; i < size; i++) {
            ItemViewBackModel model11 = models1.valueAt(i);
            ItemViewBackModel model12 = models2.valueAt(i);
            // the same cached instance counts as changed
            if (model11 == model12 && model11 != null) {
                return false;
            }
            if (model11 == null ? model12 != null : model12 == null || !model11.equals(model12)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object model) {
        ItemViewBackModel model1 = this;
        ItemViewBackModel model2 = (ItemViewBackModel) model;
        // Two models are equal when drawable id, string id and type id all match.
        if (model1.drawableId != model2.drawableId
            || model1.type.getId() != model2.type.getId()
                || model1.stringId != model2.stringId) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal models hash alike; for
        // example, drawableId 1, stringId 2 and type id 3 give 31*(1*31+2)+3 = 1026.
        return 31 * (drawableId * 31 + stringId) + (type != null ? type.getId() : 0);
    }

    @Override
    public String toString() {
        return "{drawableId=" + drawableId
                + ", stringId=" + stringId
                + ", type=" + type
                + "}";
    }


    public static ItemViewBackModel getData(int drawableId, int stringId, ItemViewEventType type) {
        // A second call for the same type returns the earlier object with new ids, so every holder
        // of that object sees the change.
        ItemViewBackModel model = cacheBackModel.get(type.getId());
        if (model == null) {
            model = new ItemViewBackModel(drawableId, stringId, type);
            cacheBackModel.put(type.getId(), model);
        } else {
            model.setDrawableId(drawableId);
            model.setStringId(stringId);
        }
        return model;
    }

}
