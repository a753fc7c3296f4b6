package ralrivia.mail139.common.view.pathview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.cj.pe.R;

/**
 * One step of a PathView: the item's layout with its name in the TextView path_name.
 */
public class PathItemView extends FrameLayout {

    public interface OnPathClickListener {
        void onItemClick(PathView.BasePathItem item);
    }

    private final PathView.BasePathItem mItem;

    public PathItemView(Context context, PathView.BasePathItem item) {
        super(context);
        mItem = item;
        View view = LayoutInflater.from(context).inflate(item.layoutId, this, true);
        TextView name = (TextView) view.findViewById(R.id.path_name);
        if (name != null) {
            name.setText(item.name);
        }
    }

    public PathView.BasePathItem getItem() {
        return mItem;
    }
}
