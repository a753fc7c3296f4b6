package ralrivia.mail139.common.view.recyclerview.adapter;

/**
 * An item of a list that shows more than one kind of row; the type selects the row.
 */
public interface MultiItemEntity {
    int getItemType();
}
