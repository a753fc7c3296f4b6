/*
 * Single-method callback interface handing an implementer an integer position.
 */
package com.valvalio.ech.woxin.ui.widget.flowandphonebill;

public interface OnMenuClick {
    void onClick(int position);
}
