/*
 * Callback told which class entry was picked, along with its list position.
 */
package com.alnolia.phone.interfaces;

import com.alnolia.child.vos.ManagerClassInfo;

public interface ClassSelectListener {

    void onClassSelected(int position, ManagerClassInfo entity);
}
