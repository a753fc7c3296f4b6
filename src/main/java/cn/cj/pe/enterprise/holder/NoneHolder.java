/*
 * Wraps an item view in BaseHolder without binding any content.
 */
package cn.cj.pe.enterprise.holder;

import android.view.View;

public class NoneHolder extends BaseHolder {

    public NoneHolder(View itemView) {
        super(itemView);
    }
}
