/*
 * Row holder with no bound views; it only wraps the given view, unparameterized.
 */
package ralrivia.contactlib.company.adapter.holder;

import android.view.View;

import ralrivia.contactlib.company.activity.common.BaseHolder;

public class NoneViewHolder extends BaseHolder{

    public  NoneViewHolder(View view){
        super(view);
    }
}
